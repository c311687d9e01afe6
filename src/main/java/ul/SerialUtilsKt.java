package ul;

import wl.x_2;

import kotlin.jvm.internal.Intrinsics;

public abstract class SerialUtilsKt {
    /**
     * An x_2 descriptor is unwrapped through l() and checked again. Any other descriptor gives
     * null.
     */
    public static final dl.b_2 getKClassOrNull(SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
        if (serialDescriptor instanceof x_2) {
            return getKClassOrNull(((x_2) serialDescriptor).l());
        }
        return null;
    }

    /**
     * Returns null when no class is found or the module lookup yields no serializer.
     */
    public static final SerialDescriptor resolveDescriptor(zl.b_2 module, SerialDescriptor serialDescriptor) {
        sl.b_2 serializer;
        Intrinsics.checkNotNullParameter(module, "<this>");
        Intrinsics.checkNotNullParameter(serialDescriptor, "descriptor");
        dl.b_2 kClassOrNull = getKClassOrNull(serialDescriptor);
        if (kClassOrNull != null && (serializer = zl.b_2.b(module, kClassOrNull, null, 2, null)) != null) {
            return serializer.a();
        }
        return null;
    }
}
