/*
 * Root of the descriptor kinds. Its two nested singletons, StructureKind and PrimitiveKind, and
 * every subclass elsewhere reach the private constructor through the marker one. toString yields
 * the runtime class's simple name, and hashCode hashes that string, so instances of one class
 * share a hash while equals stays identity-based. An anonymous subclass has no simple name, so
 * checkNotNull throws in toString and in hashCode.
 */
package ul;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SerialDescriptorBase {
    public SerialDescriptorBase(DefaultConstructorMarker marker) {
        this();
    }

    private SerialDescriptorBase() {
    }

    public static final class StructureKind extends SerialDescriptorBase {
        public static final StructureKind INSTANCE = new StructureKind();

        private StructureKind() {
            super(null);
        }
    }

    public static final class PrimitiveKind extends SerialDescriptorBase {
        public static final PrimitiveKind INSTANCE = new PrimitiveKind();

        private PrimitiveKind() {
            super(null);
        }
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        String simpleName = Reflection.getOrCreateKotlinClass(getClass()).getSimpleName();
        Intrinsics.checkNotNull(simpleName);
        return simpleName;
    }
}
