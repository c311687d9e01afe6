// Stand-in for Jetpack Compose's Composer (the composition engine, which is not rebuilt here and whose Android
// runtime the registry does not serve; the served desktop runtime's Composer has neither startGroup(int) nor
// recordRead()): the two calls app.state.BlockHolder makes on it. Nothing in the app composes, so nothing implements
// it.
package composition;

public interface Composer {
    /** Starts the group of the given key. */
    void startGroup(int key);

    /** Records that the current scope read the lambda, so that replacing it recomposes that scope. */
    void recordRead();
}
