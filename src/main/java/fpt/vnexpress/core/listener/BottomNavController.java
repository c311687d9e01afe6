/*
 * Lets a caller ask its host to hide or show the bottom navigation.
 */
package fpt.vnexpress.core.listener;

public interface BottomNavController {
    void hideBottomNav();

    void showBottomNav();
}
