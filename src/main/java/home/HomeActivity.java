package home;

/**
 * The main screens (ActivityMain, EVnEActivityMain) as their tab fragments see them: which bottom
 * tab is showing, and whether the screen was drawn in night mode.
 */
public interface HomeActivity {
    int getCurrentTabPosition();

    boolean isNightModeApplied();
}
