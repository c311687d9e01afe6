/*
 * Defines four singleton kinds, ListKind, MapKind, RecordKind and InlineKind, each exposed as
 * INSTANCE behind a private constructor. They follow the same constructor chain as AbstractKind:
 * super(null) reaches the marker constructor, which delegates to the private one. Inherited
 * toString names each by its simple class name, so ListKind.INSTANCE prints as "ListKind".
 */
package ul;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class StructuredKindBase extends SerialDescriptorBase {
    public StructuredKindBase(DefaultConstructorMarker marker) {
        this();
    }

    private StructuredKindBase() {
        super(null);
    }

    public static final class ListKind extends StructuredKindBase {
        public static final ListKind INSTANCE = new ListKind();

        private ListKind() {
            super(null);
        }
    }

    public static final class MapKind extends StructuredKindBase {
        public static final MapKind INSTANCE = new MapKind();

        private MapKind() {
            super(null);
        }
    }

    public static final class RecordKind extends StructuredKindBase {
        public static final RecordKind INSTANCE = new RecordKind();

        private RecordKind() {
            super(null);
        }
    }

    public static final class InlineKind extends StructuredKindBase {
        public static final InlineKind INSTANCE = new InlineKind();

        private InlineKind() {
            super(null);
        }
    }
}
