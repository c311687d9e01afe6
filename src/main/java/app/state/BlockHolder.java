/*
 * Adapts a composition group to every Kotlin function arity from 2 to 20. Each invoke casts its
 * composer argument, unboxes its runtime flag and starts the group for the fixed key on that
 * composer. The historic flag controls both the read notification and the flushing of pending
 * entries. setBlock keeps the current block and flushes the pending list when a new block replaces
 * an earlier, different one.
 */
package app.state;

import composition.Composer;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BlockHolder implements CompositeCallbacks
{
    /**
     * Group key passed to Composer.startGroup on every invoke.
     */
    private final int key;
    /**
     * When false, both the read notification and flushPending do nothing.
     */
    private final boolean historic;

    /**
     * Entries processed by flushPending; a null list is skipped.
     */
    private List pending;
    /**
     * Current block, null until the first setBlock call.
     */
    private Object block;

    /**
     * @param key the group key passed to the composer
     * @param historic whether the composer is notified and pending entries are flushed
     */
    public BlockHolder(int key, boolean historic)
    {
        this.key = key;
        this.historic = historic;
    }


    /**
     * Starts the group for the key on the composer, then throws a NullPointerException.
     * @param c1 the first argument
     * @param composer the composer
     * @param runtimeFlag the runtime flag
     */
    public Object invoke(Object c1, Composer composer, int runtimeFlag)
    {
        Intrinsics.checkNotNullParameter(composer, "c");

        // Opens the group under this holder's key on the composer that was passed in.
        composer.startGroup(this.key);

        this.dispatchIfEnabled(null);

        throw null;
    }

    /**
     * Starts the group for the key on the composer, then throws a NullPointerException.
     * @param composer the composer
     * @param runtimeFlag the runtime flag
     */
    public Object invoke(Composer composer, int runtimeFlag)
    {
        // Same steps as the three-argument form, without a leading argument.
        Intrinsics.checkNotNullParameter(composer, "c");
        composer.startGroup(this.key);
        this.dispatchIfEnabled(null);

        throw null;
    }


    /**
     * Erased Function3 entry point: the boxed arguments are cast and unboxed, then handed to the
     * typed three-argument invoke.
     */
    @Override
    public Object invoke(Object arg0, Object composer, Object runtimeFlag) {
        android.support.v4.media.session.RemovedClassCast.cast(composer);
        // runtimeFlag must be a Number, or the cast throws ClassCastException. composer is not
        // stored.
        return invoke(arg0, (Composer) composer, ((Number) runtimeFlag)
                .intValue());
    }

    /**
     * Function2 entry point: an Integer flag of 0 becomes int 0 through Number.intValue before the
     * typed two-argument invoke runs.
     */
    @Override
    public Object invoke(Object composer, Object runtimeFlag) {
        android.support.v4.media.session.RemovedClassCast.cast(composer);
        // A runtimeFlag that is not a Number throws ClassCastException here.
        return invoke((Composer) composer, ((Number) runtimeFlag).intValue());
    }

    // The wider arities of the lambda interfaces: each casts its composer and starts the group like the
    // one-parameter form, which receives the first parameter; the others are not passed on.
    @Override
    public Object invoke(Object p1, Object p2, Object c, Object changed) {
        // The argument just before the composer is dropped: invoke(a, b, c, f) behaves like
        // invoke(a, c, f).
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object c,
            Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object p9, Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object p9, Object p10, Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object p9, Object p10, Object p11, Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object p9, Object p10, Object p11, Object p12, Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object p9, Object p10, Object p11, Object p12, Object p13, Object c,
            Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object p9, Object p10, Object p11, Object p12, Object p13, Object p14, Object c,
            Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object p9, Object p10, Object p11, Object p12, Object p13, Object p14, Object p15,
            Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object p9, Object p10, Object p11, Object p12, Object p13, Object p14, Object p15,
            Object p16, Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object p9, Object p10, Object p11, Object p12, Object p13, Object p14, Object p15,
            Object p16, Object p17, Object c, Object changed) {
        return invoke(p1, c, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7,
            Object p8, Object p9, Object p10, Object p11, Object p12, Object p13, Object p14, Object p15,
            Object p16, Object p17, Object p18, Object c, Object changed) {
        // In the largest arity, twenty parameters in all, only p1 and the last two are passed on;
        // p2 through p18 are dropped.
        return invoke(p1, c, changed);
    }

    /**
     * The composer is touched only for historic holders; otherwise the argument is never read.
     */
    private final void dispatchIfEnabled(Composer composer) {
        if (this.historic) {
            composer.recordRead();
        }
    }

    /**
     * A non-null block is required. An equal block changes nothing, and the first block is stored
     * without flushing. Each later, different block replaces it and then flushes: null→A stores
     * only, A→A does nothing, A→B stores and flushes.
     */
    public final void setBlock(Object block) {
        Intrinsics.checkNotNullParameter(block, "block");

        // areEqual uses equals, so a distinct but equal block counts as unchanged.
        if (!Intrinsics.areEqual(this.block, block)) {
            boolean isInitial = this.block == null;
            this.block = block;
            if (!isInitial) flushPending();
        }
    }

    private final void flushPending() {
        // Runs only for historic holders; otherwise pending entries are left untouched.
        if (historic) {
            List list = pending;
            if (list != null) {
                if (list.size() > 0) {
                    android.support.v4.media.session.RemovedClassCast.cast(list.get(0));
                    throw null;
                }
                list.clear();
            }
        }
    }
}
