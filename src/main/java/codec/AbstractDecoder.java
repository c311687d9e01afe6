/*
 * Abstract base that implements both the single-value Decoder and the element-wise
 * CompositeDecoder by forwarding each per-element read to the matching single-value method.
 * Subclasses supply decodeString, decodeInt, decodeLong and decodeSerializableValue.
 * findElementCount and decodeSequentially fall back to CompositeDecoder.DecoderDefaults, giving -1
 * and false. The interface members not defined here, such as beginStructure, endStructure,
 * decodeNull, decodeNotNullMark, decodeBoolean, decodeDouble and decodeCollectionSize, are left to
 * subclasses.
 */
package codec;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class AbstractDecoder implements Decoder, CompositeDecoder {
    public abstract String decodeString();

    /**
     * descriptor and index are not used, so the result depends only on what decodeLong reads next;
     * the int and string element methods below work the same way.
     */
    public final long decodeLongElement(SerialDescriptor descriptor, int index) {
        return decodeLong();
    }

    public int findElementCount(SerialDescriptor descriptor) {
        return CompositeDecoder.DecoderDefaults.findElementCount(this, descriptor);
    }

    /**
     * previousValue is ignored, so each value is decoded fresh.
     */
    public Object decodeValue(DeserializationStrategy deserializationStrategy, Object previousValue) {
        return decodeSerializableValue(deserializationStrategy);
    }

    public abstract int decodeInt();

    public abstract long decodeLong();

    public Object decodeSerializableElement(SerialDescriptor descriptor, int index, DeserializationStrategy deserializationStrategy, Object previousValue) {
        // Goes through decodeValue, so previousValue is dropped here too and descriptor and index
        // play no part.
        return decodeValue(deserializationStrategy, previousValue);
    }

    public abstract Object decodeSerializableValue(DeserializationStrategy deserializationStrategy);

    public boolean decodeSequentially() {
        return CompositeDecoder.DecoderDefaults.decodeSequentially(this);
    }

    public final Object decodeNullableSerializableElement(SerialDescriptor descriptor, int index, DeserializationStrategy deserializationStrategy, Object previousValue) {
        // Decodes the value when the strategy's descriptor isNullable() or decodeNotNullMark returns true.
        // Otherwise it returns decodeNull.
        return (deserializationStrategy.getDescriptor().isNullable() || decodeNotNullMark()) ? decodeValue(deserializationStrategy, previousValue) : decodeNull();
    }

    public final int decodeIntElement(SerialDescriptor descriptor, int index) {
        return decodeInt();
    }

    public final String decodeStringElement(SerialDescriptor descriptor, int index) {
        return decodeString();
    }
}
