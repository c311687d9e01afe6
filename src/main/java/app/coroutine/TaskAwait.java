/*
 * Suspends a Kotlin coroutine until a Play services Task finishes, following the
 * continuation-passing calling convention. A finished task is answered at once: its exception is
 * thrown, a cancelled task raises CancellationException, and otherwise its result is returned. An
 * unfinished task gets a cancellable continuation that a completion listener resumes with the
 * result, a failure or a cancellation. The method then returns either the value or the suspended
 * marker.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public abstract class TaskAwait {
    public static final Object await(final Task task, Continuation continuation) {

        return awaitInternal(task, null, continuation);
    }

    private static final Object awaitInternal(final Task task,
                                              final CancellationTokenSource cancellationSource,
                                              Continuation continuation) {

        try {
            // If the task has already completed, extract the result directly
            if (task.isComplete()) {
                final Exception exception = task.getException();
                // The exception is checked before cancellation, so a failed task reports its
                // exception rather than a cancellation.
                if (exception != null) throw exception;

                if (task.isCanceled()) {
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                }
                return task.getResult();
            }

            // Otherwise, suspend and register the continuation to be resumed when the task completes
            final CancellableContinuationImpl continuation_ =
                    new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
            continuation_.initCancellability();
            final Task task_ = task;
            OnCompleteListener continuation2 = new OnCompleteListener() {
                @Override
                public final void onComplete(Task finishedTask) {
                    Exception exception = finishedTask.getException();
                    if (exception == null) {
                        if (finishedTask.isCanceled()) {
                            // A cancelled task with no exception cancels the awaiting coroutine.
                            continuation_.cancel(null);
                        } else {
                            Continuation continuation__ = continuation_;
                            Result.Companion companion = Result.Companion;
                            // The raw result is passed as is, which Kotlin's Result representation
                            // reads as success.
                            continuation__.resumeWith(finishedTask.getResult());
                        }
                    } else {
                        Continuation continuation__ = continuation_;
                        Result.Companion companion = Result.Companion;
                        // createFailure wraps the exception, so the awaiting coroutine resumes by
                        // throwing it.
                        continuation__.resumeWith(ResultKt.createFailure(exception));
                    }
                }
            };

            // Resume the continuation when the task completes
            task_.addOnCompleteListener(DirectExecutor.INSTANCE, continuation2);

            if (cancellationSource != null) {
                // Set up a callback to cancel the task if cancellation is requested
                continuation_.invokeOnCancellation(new Function1() {
                    public final void onCancel(Throwable throwable) {
                        cancellationSource.cancel();
                    }

                    @Override
                    public Object invoke(Object o) {
                        onCancel((Throwable) o);
                        return Unit.INSTANCE;
                    }

                });
            }

            // Return the result of the suspension
            final Object result = continuation_.getResult();
            // getResult gives the suspended marker while the task is still running, or the value
            // if the listener already resumed; the debug probe records only a real suspension.
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) DebugProbesKt.probeCoroutineSuspended(continuation);

            return result;
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unchanged from a method that declares none.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the return type only
        // lets callers write "throw".
        throw (T) thrown;
    }
}
