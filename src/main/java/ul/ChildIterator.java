/*
 * Walks a descriptor's element descriptors in index order by counting the remaining elements down
 * from getElementsCount. The walk is read-only, so remove always throws.
 */
package ul;

import java.util.Iterator;

public final class ChildIterator implements Iterator<SerialDescriptor>, kotlin.jvm.internal.markers.KMappedMarker {
    final SerialDescriptor descriptor;
    // Number of element descriptors still to be returned.
    private int index;

    ChildIterator(SerialDescriptor serialDescriptor) {
        this.descriptor = serialDescriptor;
        this.index = serialDescriptor.getElementsCount();
    }

    @Override
    public SerialDescriptor next() {
        SerialDescriptor serialDescriptor = this.descriptor;
        // The old value of index picks the element, then index drops. For example, with 3
        // elements, the calls return positions 0, 1 and 2, after which hasNext reports false.
        return serialDescriptor.getElementDescriptor(serialDescriptor.getElementsCount() - this.index--);
    }

    @Override
    public boolean hasNext() {
        return this.index > 0;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
