package codec;

/**
 * Element reads ignore the descriptor and index and delegate to the plain value reads. Elements
 * must therefore be read in the order they were written.
 */
public abstract class AbstractDecoder implements Decoder, CompositeDecoder {
    public abstract String decodeString();

    public final long decodeLongElement(ul.d_2 descriptor, int index) {
        return decodeLong();
    }

    public int findElementCount(ul.d_2 descriptor) {
        return CompositeDecoder.DecoderDefaults.findElementCount(this, descriptor);
    }

    /**
     * The previous value obj is ignored, so each value is decoded fresh.
     */
    public Object decodeValue(sl.a_2 deserializationStrategy, Object obj) {
        return decodeSerializableValue(deserializationStrategy);
    }

    public abstract int decodeInt();

    public abstract long decodeLong();

    public Object decodeSerializableElement(ul.d_2 descriptor, int index, sl.a_2 deserializationStrategy, Object obj) {
        return decodeValue(deserializationStrategy, obj);
    }

    public abstract Object decodeSerializableValue(sl.a_2 deserializationStrategy);

    public boolean decodeSequentially() {
        return CompositeDecoder.DecoderDefaults.decodeSequentially(this);
    }

    public final Object decodeNullableSerializableElement(ul.d_2 descriptor, int index, sl.a_2 deserializationStrategy, Object obj) {
        // Decodes the value when the strategy's a().c() holds or decodeNotNullMark returns true.
        // Otherwise it returns decodeNull.
        return (deserializationStrategy.a().c() || decodeNotNullMark()) ? decodeValue(deserializationStrategy, obj) : decodeNull();
    }

    public final int decodeIntElement(ul.d_2 descriptor, int index) {
        return decodeInt();
    }

    public final String decodeStringElement(ul.d_2 descriptor, int index) {
        return decodeString();
    }
}
