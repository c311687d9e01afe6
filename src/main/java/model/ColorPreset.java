/*
 * Fixed set of five color presets, each an index with enabled and highlighted flags; PRESETS lists
 * them in index order.
 */
package model;

public class ColorPreset {
    public static final ColorPreset PRESET_0 = new ColorPreset(0, true, false);
    /**
     * Only this preset is highlighted, and PRESET_2 is the only one disabled.
     */
    public static final ColorPreset PRESET_1 = new ColorPreset(1, true, true);
    public static final ColorPreset PRESET_2 = new ColorPreset(2, false, false);
    public static final ColorPreset PRESET_3 = new ColorPreset(3, true, false);
    public static final ColorPreset PRESET_4 = new ColorPreset(4, true, false);

    public static final ColorPreset[] PRESETS = {PRESET_0, PRESET_1,
            PRESET_2, PRESET_3, PRESET_4};

    public final int index;
    public final boolean enabled;
    public final boolean highlighted;

    protected ColorPreset(int index, boolean enabled, boolean highlighted) {
        this.index = index;
        this.enabled = enabled;
        this.highlighted = highlighted;
    }
}
