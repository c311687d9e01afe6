/*
 * Wraps an enum constant array, rejected if null, in a list without copying it.
 */
package app.enumentries;

import kotlin.jvm.internal.Intrinsics;

public abstract class EnumEntriesKt {
    public static final <T extends Enum<T>> EnumEntries<T> enumEntries(T[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        return new EnumEntriesList<T>(entries);
    }
}
