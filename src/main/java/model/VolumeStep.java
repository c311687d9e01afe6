/*
 * Ladder of volume levels 0 to 10, where odd levels are selectable, plus a selectable twin of
 * level 10. next and previous move between these fixed instances by indexing LEVELS.
 */
package model;

public class VolumeStep {
    public static final VolumeStep LEVEL_0 = new VolumeStep(0, false);
    public static final VolumeStep LEVEL_1 = new VolumeStep(1, true);
    public static final VolumeStep LEVEL_2 = new VolumeStep(2, false);
    public static final VolumeStep LEVEL_3 = new VolumeStep(3, true);
    public static final VolumeStep LEVEL_4 = new VolumeStep(4, false);
    public static final VolumeStep LEVEL_5 = new VolumeStep(5, true);
    public static final VolumeStep LEVEL_6 = new VolumeStep(6, false);
    public static final VolumeStep LEVEL_7 = new VolumeStep(7, true);
    public static final VolumeStep LEVEL_8 = new VolumeStep(8, false);
    public static final VolumeStep LEVEL_9 = new VolumeStep(9, true);
    public static final VolumeStep LEVEL_10 = new VolumeStep(10, false);
    public static final VolumeStep LEVEL_10_SELECTABLE = new VolumeStep(10, true);

    public static final VolumeStep[] LEVELS = {LEVEL_0, LEVEL_1,
            LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5,
            LEVEL_6, LEVEL_7, LEVEL_8, LEVEL_9,
            LEVEL_10, LEVEL_10_SELECTABLE};

    public final int level;
    public final boolean selectable;

    private VolumeStep(int level, boolean selectable) {
        this.level = level;
        this.selectable = selectable;
    }

    public boolean isAtOrBefore(VolumeStep step) {
        // A lower level always comes first; on a tie this step counts as at-or-before only if it
        // is non-selectable or LEVEL_9, so LEVEL_10 is before LEVEL_10_SELECTABLE but not the
        // reverse.
        return (this.level < step.level) || ((!this.selectable || LEVEL_9 == this) && this.level == step.level);
    }

    public VolumeStep next() {
        if (!selectable) {
            // This works because each level's index in LEVELS equals its value; LEVEL_10 steps to
            // index 11, its selectable twin.
            return LEVELS[this.level + 1];
        }

        return this;
    }

    public VolumeStep previous() {
        if (selectable) {
            VolumeStep prev = LEVELS[this.level - 1];
            if (!prev.selectable) {
                return prev;
            }

            // Only reached from LEVEL_10_SELECTABLE, whose predecessor LEVEL_9 is selectable, so
            // it drops to LEVEL_0.
            return LEVEL_0;
        }

        return this;
    }
}
