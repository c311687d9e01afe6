package app.ui.base;

/**
 * Holds a single zero-valued resource identifier.
 */
public abstract class NoResourceIds {


    /**
     * Final and compile-time constant, so it can serve as a switch case label.
     */
    public static final int NO_RESOURCE
            = 0;


}
