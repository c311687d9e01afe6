package ul;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface SerialDescriptor {

    /**
     * Fallbacks an implementation can delegate to. They report not nullable and not inline,
     * whatever the descriptor.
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

    /**
     * ChildIterator asks for indices 0 through getElementsCount() - 1, in that order.
     */
    SerialDescriptor getElementDescriptor(int i);

    int getElementIndex(String str);

    List getElementAnnotations(int i);

    int getElementsCount();

    String getElementName(int i);

    SerialDescriptorBase getKind();

    String getSerialName();

    boolean isInline();

    boolean isNullable();

    boolean isElementOptional(int i);
}
