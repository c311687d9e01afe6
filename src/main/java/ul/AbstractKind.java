/*
 * Defines five singleton kinds, ObjectKind, PolymorphicKind, SealedKind, ContextualKind and
 * EnumKind, each exposed as INSTANCE behind a private constructor. Each one calls super(null),
 * which reaches the marker constructor; that constructor ignores its argument and delegates to the
 * private one, which passes null up to SerialDescriptorBase. Since equals is not overridden, kinds
 * compare by identity, while hashCode and toString come from the simple class name.
 */
package ul;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AbstractKind extends SerialDescriptorBase {
    /**
     * The marker argument is never read. It only gives the singletons a constructor they can
     * reach, since the no-argument one is private.
     */
    public AbstractKind(DefaultConstructorMarker marker) {
        this();
    }

    public static final class ObjectKind extends AbstractKind {
        public static final ObjectKind INSTANCE = new ObjectKind();

        private ObjectKind() {
            super(null);
        }
    }

    private AbstractKind() {
        super(null);
    }

    public static final class PolymorphicKind extends AbstractKind {
        public static final PolymorphicKind INSTANCE = new PolymorphicKind();

        private PolymorphicKind() {
            super(null);
        }
    }

    public static final class SealedKind extends AbstractKind {
        public static final SealedKind INSTANCE = new SealedKind();

        private SealedKind() {
            super(null);
        }
    }

    public static final class ContextualKind extends AbstractKind {
        public static final ContextualKind INSTANCE = new ContextualKind();

        private ContextualKind() {
            super(null);
        }
    }

    public static final class EnumKind extends AbstractKind {
        public static final EnumKind INSTANCE = new EnumKind();

        private EnumKind() {
            super(null);
        }
    }
}
