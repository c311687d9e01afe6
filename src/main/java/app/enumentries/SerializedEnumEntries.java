/*
 * A serialization proxy that stores just the enum class, taken from the array's component type. On
 * deserialization it rebuilds the entries list from that class's constants.
 */
package app.enumentries;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SerializedEnumEntries<T extends Enum<T>> implements Serializable {
    private static final long serialVersionUID = 0L;

    private static final class Sentinel {
        public Sentinel(DefaultConstructorMarker marker) {
            this();
        }

        private Sentinel() { }
    }

    private static final Sentinel dummy = new Sentinel(null);

    private final Class<T> enumClass;

    public SerializedEnumEntries(T[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        Class<?> componentType = entries.getClass().getComponentType();
        Intrinsics.checkNotNull(componentType);
        this.enumClass = (Class<T>) componentType;
    }

    private final Object readResolve() {
        // Constants come from the class at read time rather than from the stream, so the rebuilt
        // list follows the enum's current declaration.
        T[] enumConstants = enumClass.getEnumConstants();
        Intrinsics.checkNotNullExpressionValue(enumConstants, "getEnumConstants(...)");
        return EnumEntriesKt.enumEntries(enumConstants);
    }
}
