/*
 * Presents an enum constant array as a fixed-size, read-only List whose lookups use each
 * constant's ordinal rather than a scan. contains and indexOf treat non-enum arguments as absent.
 * Serialization swaps the list for a SerializedEnumEntries that holds only the enum class.
 */
package app.enumentries;

import java.io.Serializable;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

final class EnumEntriesList<T extends Enum<T>> extends java.util.AbstractList<T> implements EnumEntries<T>, Serializable {

    private final T[] entries;

    public EnumEntriesList(T[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    /**
     * Java serialization writes the proxy in place of this list and its array.
     */
    private final Object writeReplace() {
        return new SerializedEnumEntries<>(entries);
    }

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        }
        return containsEntry((T) element);
    }

    public boolean containsEntry(T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Another enum type can share the ordinal, so the stored constant is compared by identity;
        // an ordinal past the end gives null from getOrNull, hence false.
        return ((Enum) ArraysKt.getOrNull(entries, element.ordinal())) == element;
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        return indexOfEntry((T) element);
    }

    public int indexOfEntry(T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        return ((Enum) ArraysKt.getOrNull(entries, ordinal)) != element ? -1 : ordinal;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        return lastIndexOfEntry((T) element);
    }

    public int lastIndexOfEntry(T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Only the slot at the element's ordinal is ever checked, so first and last index
        // coincide.
        return indexOf(element);
    }

    @Override
    public int size() {
        return entries.length;
    }

    @Override
    public T get(int index) {
        // An index outside 0 until size is rejected before the array read.
        kotlin.collections.AbstractList.Companion.checkElementIndex$kotlin_stdlib(index, entries.length);
        return entries[index];
    }
}
