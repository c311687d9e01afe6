/*
 * Abstract base that implements both Encoder and CompositeEncoder. Every *Element method asks
 * shouldEncodeElement(descriptor, index) first and only then calls the single-value encode method,
 * so a false answer skips that element and writes nothing. beginCollection, encodeNotNullMark and
 * encodeNullableSerializableValue delegate to Encoder.EncoderDefaults, passing this encoder in.
 * Subclasses supply the primitive and string writers, encodeSerializableValue and
 * shouldEncodeElement.
 */
package codec;

import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class AbstractEncoder implements Encoder, CompositeEncoder {
    public abstract void encodeString(String value);

    /**
     * Gate for every *Element method in this class. For example, returning false for index 2 makes
     * encodeStringElement(d, 2, value) write nothing at all.
     */
    public abstract boolean shouldEncodeElement(SerialDescriptor descriptor, int index);

    /**
     * collectionSize is dropped: the defaults call beginStructure(descriptor), so a subclass that
     * needs the size has to override this.
     */
    public CompositeEncoder beginCollection(SerialDescriptor descriptor, int collectionSize) {
        return Encoder.EncoderDefaults.beginCollection(this, descriptor, collectionSize);
    }

    public abstract void encodeInt(int value);

    public final void encodeIntElement(SerialDescriptor descriptor, int index, int value) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeInt(value);
        }
    }

    public abstract void encodeLong(long value);

    public final void encodeLongElement(SerialDescriptor descriptor, int index, long value) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeLong(value);
        }
    }

    /**
     * A no-op through the defaults, so non-null values carry no mark unless a subclass overrides
     * this.
     */
    public void encodeNotNullMark() {
        Encoder.EncoderDefaults.encodeNotNullMark(this);
    }

    public void encodeNullableSerializableElement(SerialDescriptor descriptor, int index, SerializationStrategy serializationStrategy, Object value) {
        // The gate runs before null handling, so a skipped index writes neither encodeNull nor a
        // mark, even for a null value.
        if (shouldEncodeElement(descriptor, index)) {
            encodeNullableSerializableValue(serializationStrategy, value);
        }
    }

    /**
     * With the defaults, null becomes encodeNull, and a non-null value gets encodeNotNullMark
     * before the value, unless the strategy's descriptor isNullable().
     */
    public void encodeNullableSerializableValue(SerializationStrategy serializationStrategy, Object value) {
        Encoder.EncoderDefaults.encodeNullableSerializableValue(this, serializationStrategy, value);
    }

    public abstract void encodeSerializableValue(SerializationStrategy serializationStrategy, Object value);

    public void encodeSerializableElement(SerialDescriptor descriptor, int index, SerializationStrategy serializationStrategy, Object value) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeSerializableValue(serializationStrategy, value);
        }
    }

    public final void encodeStringElement(SerialDescriptor descriptor, int index, String value) {
        if (shouldEncodeElement(descriptor, index)) {
            encodeString(value);
        }
    }
}
