/*
 * Holds a constant false flag behind a getter, plus four per-thread slots created in the static
 * block.
 */
package gl;

public abstract class DurationJvm {

    private final static boolean durationAssertionsEnabled = false;

    /**
     * Four ThreadLocal slots, created once when the class loads.
     */
    private static final ThreadLocal[] precisionFormats = new ThreadLocal[4];

    static {
        // Each slot gets its own ThreadLocal, so every thread sees null in it until that thread
        // sets a value.
        for (int i = 0; i < 4; i++) {
            precisionFormats[i] = new ThreadLocal();
        }
    }

    /**
     * Always returns false.
     */
    public static final boolean getDurationAssertionsEnabled() { return durationAssertionsEnabled; }

}
