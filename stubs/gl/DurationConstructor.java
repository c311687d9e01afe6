// Stand-in for the constructor of kotlin.time.Duration (kotlin-stdlib is served, but the constructor of that value
// class compiles to a method Java cannot name). A Duration is its raw long: the value shifted left by one, the low
// bit 0 for nanoseconds and 1 for milliseconds. With gl.DurationJvm's duration assertions on, a value out of its unit's range
// (or a millisecond value small enough to be nanoseconds) fails.
package gl;

import kotlin.time.DurationKt;

public abstract class DurationConstructor {

    public static final long create(long rawValue) {
        if (DurationJvm.getDurationAssertionsEnabled()) {
            long value = rawValue >> 1;
            if ((((int) rawValue) & 1) == 0) {
                if (value < -DurationKt.MAX_NANOS || value > DurationKt.MAX_NANOS) {
                    throw new AssertionError(value + " ns is out of nanoseconds range");
                }
            } else {
                if (value < -DurationKt.MAX_MILLIS || value > DurationKt.MAX_MILLIS) {
                    throw new AssertionError(value + " ms is out of milliseconds range");
                }
                if (value >= -(DurationKt.MAX_NANOS / DurationKt.NANOS_IN_MILLIS) && value <= DurationKt.MAX_NANOS / DurationKt.NANOS_IN_MILLIS) {
                    throw new AssertionError(value + " ms is denormalized");
                }
            }
        }
        return rawValue;
    }
}
