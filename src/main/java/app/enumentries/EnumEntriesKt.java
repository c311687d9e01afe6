package app.enumentries;

import xk.p_2;

public abstract class EnumEntriesKt {
    /**
     * The returned list reads straight from this array, which is not copied.
     */
    public static final <T extends Enum<T>> EnumEntries<T> enumEntries(T[] entries) {
        p_2.e(entries, "entries");
        return new EnumEntriesList<T>(entries);
    }
}
