package fpt.vnexpress.core.item;

/**
 * Tab ids share the int space with SpecialItemId; 501 and 502 also appear there as NORBEZA ids.
 */
public class FragmentTabId {
    public static final int EURO_FRAGMENT_RESULTS_TEAM = 501;
    public static final int EURO_FRAGMENT_PLAYLIST_PLAYER = 502;
}
