/*
 * Runs submitted tasks one at a time in submission order, using a thread pool only to supply the
 * thread. execute wraps each task so that, when it finishes or throws, scheduleNext polls the next
 * pending task and hands it to the pool; the chain is started only when no task is active.
 * activeRunnable and the pending queue are shared between callers and worker threads and are
 * guarded by the instance lock.
 */
package app.async;

import com.taboola.android.utils.Logger;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SerialTaskExecutor {

    private static final String logTag = "c";

    private final SerialPoolExecutor executor;
    private Runnable activeRunnable;
    /**
     * Unbounded; waiting tasks build up here rather than in the pool's 256-slot queue, since the
     * pool is given one task at a time.
     */
    private final Queue<Runnable> pendingRunnables = new ArrayDeque<Runnable>();

    public SerialTaskExecutor() {
        this.executor = new SerialPoolExecutor(
                ExecutorConfig.corePoolSize, ExecutorConfig.maximumPoolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256),
                new ThreadFactory() {
                    private final AtomicInteger threadCounter = new AtomicInteger(1);

                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable, "AsyncTask #" + threadCounter.getAndIncrement());
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    static String getLogTag() {
        return logTag;
    }

    public synchronized void execute(final Runnable task) {
        pendingRunnables.add(new Runnable() {
            @Override public void run() {
                try {
                    task.run();
                } finally {
                    // The finally keeps the chain moving when a task throws.
                    scheduleNext();
                }
            }
        });

        // Only an idle executor starts the chain; otherwise the running task's finally picks this
        // one up.
        if (activeRunnable == null) {
            scheduleNext();
        }
    }

    /**
     * Synchronized with execute so activeRunnable and the queue change together; if the queue is
     * empty, activeRunnable becomes null and the next execute restarts the chain.
     */
    protected synchronized void scheduleNext() {
        if ((activeRunnable = pendingRunnables.poll()) != null) {
            executor.execute(activeRunnable);
        }
    }

    class SerialPoolExecutor extends ThreadPoolExecutor {
        /**
         * Combines the outer class's tag with this class's simple name.
         */
        private final String logTag = SerialTaskExecutor.getLogTag() + SerialPoolExecutor.class.getSimpleName();

        public SerialPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        }

        @Override
        public void execute(Runnable task) {
            try {
                super.execute(task);
            } catch (Exception ex) {
                Logger.e(logTag, "" + ex.getMessage());
            }
        }
    }
}
