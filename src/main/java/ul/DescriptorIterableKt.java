package ul;

import java.util.Iterator;

import xk.p_2;

public abstract class DescriptorIterableKt {
    public static final Iterable getChildren(SerialDescriptor serialDescriptor) {
        p_2.e(serialDescriptor, "<this>");
        // Every iterator() call builds a fresh ChildIterator, so the children can be walked
        // repeatedly, each pass starting at element 0.
        final class ChildrenIterable implements Iterable<SerialDescriptor>, yk.a_2 {
            public ChildrenIterable() {
            }

            @Override
            public Iterator<SerialDescriptor> iterator() {
                return new ChildIterator(serialDescriptor);
            }
        }
        return new ChildrenIterable();
    }
}
