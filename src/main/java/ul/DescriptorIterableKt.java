/*
 * Wraps a descriptor, which must not be null, as an Iterable. Each iterator() call builds a fresh
 * ChildIterator over that same descriptor, so its element descriptors can be walked any number of
 * times, each walk starting at index 0.
 */
package ul;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public abstract class DescriptorIterableKt {
    public static final Iterable getChildren(SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
        final class ChildrenIterable implements Iterable<SerialDescriptor>, kotlin.jvm.internal.markers.KMappedMarker {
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
