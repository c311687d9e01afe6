package codec;

/**
 * Every element write first asks shouldEncodeElement. When that returns false, nothing is written
 * for that index.
 */
public abstract class AbstractEncoder implements Encoder, CompositeEncoder {
    public abstract void encodeString(String str);

    public abstract boolean shouldEncodeElement(ul.d_2 descriptor, int index);

    public CompositeEncoder beginCollection(ul.d_2 descriptor, int collectionSize) {
        return Encoder.EncoderDefaults.beginCollection(this, descriptor, collectionSize);
    }

    public abstract void encodeInt(int value);

    public final void encodeIntElement(ul.d_2 descriptor, int index, int value) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeInt(value);
        }
    }

    public abstract void encodeLong(long value);

    public final void encodeLongElement(ul.d_2 descriptor, int index, long value) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeLong(value);
        }
    }

    /**
     * The default writes nothing for the not-null mark.
     */
    public void encodeNotNullMark() {
        Encoder.EncoderDefaults.encodeNotNullMark(this);
    }

    public void encodeNullableSerializableElement(ul.d_2 descriptor, int index, sl.e_2 serializationStrategy, Object obj) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeNullableSerializableValue(serializationStrategy, obj);
        }
    }

    /**
     * With the defaults, null becomes encodeNull, and a non-null value gets encodeNotNullMark
     * before the value, unless the strategy's a().c() holds.
     */
    public void encodeNullableSerializableValue(sl.e_2 serializationStrategy, Object obj) {
        Encoder.EncoderDefaults.encodeNullableSerializableValue(this, serializationStrategy, obj);
    }

    public abstract void encodeSerializableValue(sl.e_2 serializationStrategy, Object obj);

    /**
     * Skipped entirely when shouldEncodeElement is false for this index.
     */
    public void encodeSerializableElement(ul.d_2 descriptor, int index, sl.e_2 serializationStrategy, Object obj) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeSerializableValue(serializationStrategy, obj);
        }
    }

    public final void encodeStringElement(ul.d_2 descriptor, int index, String value) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeString(value);
        }
    }
}
