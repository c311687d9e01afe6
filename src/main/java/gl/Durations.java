package gl;

import kotlin.ranges.RangesKt;
import kotlin.time.DurationUnit;

import kotlin.jvm.internal.Intrinsics;

public abstract class Durations {

    public static final long accessDurationOf(long normalValue, int unitFlag) {
        return durationOf(normalValue, unitFlag);
    }

    public static final long accessDurationOfMillis(long normalValue) {
        return durationOfMillis(normalValue);
    }

    public static final long accessMillisToNanos(long millis) {
        return millisToNanos(millis);
    }

    // The value is shifted left and its low bit marks the unit: 0 for nanoseconds, 1 for milliseconds.
    private static final long durationOf(long value, int unitFlag) {
        long rawValue = (value << 1) + unitFlag;
        return DurationConstructor.create(rawValue);
    }

    private static final long durationOfMillis(long value) {
        // Low bit 1 marks milliseconds.
        long rawValue = (value << 1) + 1L;
        return DurationConstructor.create(rawValue);
    }

    private static final long durationOfNanos(long value) {
        // Low bit 0 marks nanoseconds.
        long rawValue = (value << 1);
        return DurationConstructor.create(rawValue);
    }

    private static final long millisToNanos(long millis) {
        // Converts milliseconds to nanoseconds, so 3 becomes 3,000,000. There is no overflow
        // check.
        return millis * 1000000;
    }

    public static final long intToDuration(int $this$toDuration, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // Relies on DurationUnit ordering finer units before SECONDS. An int count of seconds is at most
        // about 2.15e18 ns, which still fits after the shift.
        if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
            long valueInNanos = DurationUnits.convertDurationUnitOverflow($this$toDuration, unit, DurationUnit.NANOSECONDS);
            return durationOfNanos(valueInNanos);
        } else {
            return longToDuration($this$toDuration, unit);
        }
    }

    public static final long longToDuration(long $this$toDuration, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // Largest count in unit whose nanoseconds stay within the bound. TimeUnit.convert
        // truncates, so for SECONDS this is 4611686018.
        long maxNsInUnit = DurationUnits.convertDurationUnitOverflow(4611686018426999999L, DurationUnit.NANOSECONDS, unit);
        if (-maxNsInUnit <= $this$toDuration && $this$toDuration <= maxNsInUnit) {
            long valueInNanos = DurationUnits.convertDurationUnitOverflow($this$toDuration, unit, DurationUnit.NANOSECONDS);
            return durationOfNanos(valueInNanos);
        } else {
            // The count is too large for nanoseconds, so it is stored as milliseconds, bounded by
            // ±4611686018427387903 so the shift still fits in a long.
            long valueInMillis = RangesKt.coerceIn(DurationUnits.convertDurationUnit($this$toDuration, unit, DurationUnit.MILLISECONDS), (-4611686018427387903L), 4611686018427387903L);
            return durationOfMillis(valueInMillis);
        }
    }

}
