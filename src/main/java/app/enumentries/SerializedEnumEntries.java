package app.enumentries;

import java.io.Serializable;

import xk.h_2;
import xk.p_2;

/**
 * The serial form stores only the enum class, never the entries themselves.
 */
public final class SerializedEnumEntries<T extends Enum<T>> implements Serializable {
    private static final long serialVersionUID = 0L;

    private static final class Sentinel {
        public Sentinel(h_2 marker) {
            this();
        }

        private Sentinel() { }
    }

    private static final Sentinel dummy = new Sentinel(null);

    private final Class<T> enumClass;

    public SerializedEnumEntries(T[] entries) {
        p_2.e(entries, "entries");
        // The array's component type is the enum class. For example, a Color[] yields Color.class.
        Class<?> componentType = entries.getClass().getComponentType();
        p_2.b(componentType);
        this.enumClass = (Class<T>) componentType;
    }

    /**
     * On deserialization this returns a new list built from the class's current constants, so it
     * reflects the enum as loaded.
     */
    private final Object readResolve() {
        T[] enumConstants = enumClass.getEnumConstants();
        p_2.d(enumConstants, "getEnumConstants(...)");
        return EnumEntriesKt.enumEntries((T[]) enumConstants);
    }
}
