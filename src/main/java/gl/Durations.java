/*
 * Packs a count and its unit into one long for DurationConstructor.create: the count is shifted
 * left by one, and the low bit is set for milliseconds and clear for nanoseconds. longToDuration
 * picks the unit by size. Counts whose nanoseconds fit the bound are stored as nanoseconds, and
 * larger ones as milliseconds clamped to the millisecond bound. intToDuration takes the nanosecond
 * path directly for units up to seconds. The access methods expose the private helpers.
 */
package gl;

import kotlin.ranges.RangesKt;
import kotlin.time.DurationKt;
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
        // unitFlag is added, not masked in, so it must be 0 or 1. Example: 5 with flag 1 gives 11.
        return DurationConstructor.create((value << 1) + unitFlag);
    }

    private static final long durationOfMillis(long value) {
        // Low bit 1 marks milliseconds.
        return DurationConstructor.create((value << 1) + 1L);
    }

    private static final long durationOfNanos(long value) {
        // Low bit 0 marks nanoseconds.
        return DurationConstructor.create((value << 1));
    }

    private static final long millisToNanos(long millis) {
        // Converts milliseconds to nanoseconds, so 3 becomes 3,000,000. There is no overflow
        // check.
        return millis * DurationKt.NANOS_IN_MILLIS;
    }

    public static final long intToDuration(int value, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // Relies on DurationUnit ordering finer units before SECONDS. An int count of seconds is at most
        // about 2.15e18 ns, which still fits after the shift.
        if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
            // Example: 7 SECONDS becomes 7,000,000,000 ns and is stored as 14,000,000,000.
            long valueInNanos = DurationUnits.convertDurationUnitOverflow(value, unit, DurationUnit.NANOSECONDS);
            return durationOfNanos(valueInNanos);
        } else {
            // Larger units can leave the nanosecond range even for an int count, so they go
            // through the range check.
            return longToDuration(value, unit);
        }
    }

    public static final long longToDuration(long value, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // Largest count in unit whose nanoseconds stay within the bound. TimeUnit.convert
        // truncates, so for SECONDS this is 4611686018.
        long maxNsInUnit = DurationUnits.convertDurationUnitOverflow(DurationKt.MAX_NANOS, DurationUnit.NANOSECONDS, unit);
        // Example: 5000 SECONDS is within ±4611686018, so it becomes 5,000,000,000,000 ns.
        // 5,000,000,000 SECONDS is outside that range and takes the millisecond branch as
        // 5,000,000,000,000 ms.
        if (-maxNsInUnit <= value && value <= maxNsInUnit) {
            long valueInNanos = DurationUnits.convertDurationUnitOverflow(value, unit, DurationUnit.NANOSECONDS);
            return durationOfNanos(valueInNanos);
        } else {
            // The count is too large for nanoseconds, so it is stored as milliseconds, bounded by
            // ±4611686018427387903 so the shift still fits in a long.
            long valueInMillis = RangesKt.coerceIn(DurationUnits.convertDurationUnit(value, unit, DurationUnit.MILLISECONDS), (-DurationKt.MAX_MILLIS), DurationKt.MAX_MILLIS);
            return durationOfMillis(valueInMillis);
        }
    }

}
