/*
 * Converts a count between Kotlin DurationUnit values through the java.util.concurrent.TimeUnit
 * that each unit wraps. Both methods check their unit arguments for null first, so a null unit
 * throws before any conversion.
 */
package gl;

import kotlin.jvm.internal.Intrinsics;
import kotlin.time.DurationUnit;

abstract class DurationUnits {

    /**
     * Uses TimeUnit.convert, which truncates toward zero when going to a coarser unit and
     * saturates at Long.MIN_VALUE or Long.MAX_VALUE on overflow.
     */
    public static final long convertDurationUnit(long sourceDuration, DurationUnit sourceUnit, DurationUnit targetUnit) {
        Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
        Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
        // The target TimeUnit converts from the source TimeUnit. For example, 1500 MILLISECONDS
        // gives 1 in SECONDS and 1,500,000,000 in NANOSECONDS.
        return targetUnit.getTimeUnit$kotlin_stdlib().convert(sourceDuration, sourceUnit.getTimeUnit$kotlin_stdlib());
    }

    /**
     * Performs the same conversion as convertDurationUnit, with the same truncation and saturation.
     */
    public static final long convertDurationUnitOverflow(long sourceDuration, DurationUnit sourceUnit, DurationUnit targetUnit) {
        Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
        Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
        return targetUnit.getTimeUnit$kotlin_stdlib().convert(sourceDuration, sourceUnit.getTimeUnit$kotlin_stdlib());
    }

}
