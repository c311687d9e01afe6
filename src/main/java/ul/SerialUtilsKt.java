/*
 * Works on the library's own descriptor type, not the SerialDescriptor interface of this package.
 * resolveDescriptor finds the Kotlin class a descriptor was captured for, unwrapping a nullable
 * wrapper first through getKClassOrNull. It then asks the serializers module for a contextual
 * serializer of that class and returns that serializer's descriptor. If no class is found or no
 * serializer is registered, the result is null rather than the input descriptor.
 */
package ul;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.SerialDescriptorForNullable;
import kotlinx.serialization.modules.SerializersModule;

import kotlin.jvm.internal.Intrinsics;

public abstract class SerialUtilsKt {
    /**
     * A nullable wrapper is unwrapped to its original and checked again. Any other descriptor gives
     * its captured class, or null when it has none.
     */
    public static final kotlin.reflect.KClass getKClassOrNull(SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
        if (serialDescriptor instanceof SerialDescriptorForNullable) {
            return getKClassOrNull(((SerialDescriptorForNullable) serialDescriptor).getOriginal$kotlinx_serialization_core());
        }
        return kotlinx.serialization.descriptors.ContextAwareKt.getCapturedKClass(serialDescriptor);
    }

    public static final SerialDescriptor resolveDescriptor(SerializersModule module, SerialDescriptor serialDescriptor) {
        KSerializer serializer;
        Intrinsics.checkNotNullParameter(module, "<this>");
        Intrinsics.checkNotNullParameter(serialDescriptor, "descriptor");
        kotlin.reflect.KClass kClassOrNull = getKClassOrNull(serialDescriptor);
        // Both steps must succeed: a class has to be found, and the module must have a contextual
        // serializer for it, looked up with an empty list of type-argument serializers. If either
        // is missing, control falls through to return null.
        if (kClassOrNull != null && (serializer = module.getContextual(kClassOrNull, kotlin.collections.CollectionsKt.emptyList())) != null) {
            return serializer.getDescriptor();
        }
        return null;
    }
}
