package ul;

import xk.b0_2;
import xk.h_2;
import xk.p_2;

public abstract class SerialDescriptorBase {
    public SerialDescriptorBase(h_2 marker) {
        this();
    }

    private SerialDescriptorBase() {
    }

    /**
     * Singleton kinds, each with a private constructor and one INSTANCE.
     */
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

    /**
     * toString depends only on getClass(), so every instance of a class shares one hash. Equals
     * stays identity, which keeps the hashCode contract.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        String simpleName = b0_2.b(getClass()).a();
        p_2.b(simpleName);
        return simpleName;
    }
}
