/*
 * Declares the queries a descriptor answers: its name, kind, flags, annotations, and per-element
 * names, indices, descriptors, annotations and optionality. ChildIterator relies only on
 * getElementsCount and getElementDescriptor.
 */
package ul;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface SerialDescriptor {

    /**
     * These static fallbacks take the descriptor but ignore it, answering not nullable, not
     * inline, and an empty annotation list.
     */
    abstract class DefaultDescriptor {
        public static boolean defaultIsNullable(SerialDescriptor serialDescriptor) {
            return false;
        }

        public static boolean defaultIsInline(SerialDescriptor serialDescriptor) {
            return false;
        }

        public static List defaultAnnotations(SerialDescriptor serialDescriptor) {
            return CollectionsKt.emptyList();
        }
    }

    List getAnnotations();

    SerialDescriptor getElementDescriptor(int index);

    int getElementIndex(String name);

    List getElementAnnotations(int index);

    int getElementsCount();

    String getElementName(int index);

    SerialDescriptorBase getKind();

    String getSerialName();

    boolean isInline();

    boolean isNullable();

    boolean isElementOptional(int index);
}
