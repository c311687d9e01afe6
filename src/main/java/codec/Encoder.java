/*
 * Single-value writing contract that mirrors Decoder, with beginStructure and beginCollection
 * returning a CompositeEncoder for element-wise writes. EncoderDefaults holds static fallback
 * bodies that an implementation calls with itself as the encoder, as AbstractEncoder does.
 */
package codec;

import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;

public interface Encoder {
    CompositeEncoder beginCollection(SerialDescriptor descriptor, int collectionSize);

    CompositeEncoder beginStructure(SerialDescriptor descriptor);

    void encodeBoolean(boolean value);

    void encodeDouble(double value);

    void encodeInt(int value);

    void encodeLong(long value);

    void encodeNotNullMark();

    void encodeNull();

    void encodeSerializableValue(SerializationStrategy serializationStrategy, Object value);

    void encodeString(String value);

    public static abstract class EncoderDefaults {
        public static CompositeEncoder beginCollection(Encoder encoder, SerialDescriptor descriptor, int collectionSize) {
            // collectionSize is ignored, so a collection opens exactly like a plain structure.
            return encoder.beginStructure(descriptor);
        }

        /**
         * The body is empty, so under these defaults no marker is written before a non-null value.
         */
        public static void encodeNotNullMark(Encoder encoder) {
        }

        public static void encodeNullableSerializableValue(Encoder encoder, SerializationStrategy serializationStrategy, Object value) {
            // When the strategy's descriptor isNullable(), the value passes through with no null handling.
            // Otherwise null writes encodeNull, and non-null writes the mark then the value.
            if (serializationStrategy.getDescriptor().isNullable()) {
                encoder.encodeSerializableValue(serializationStrategy, value);
            } else if (value == null) {
                encoder.encodeNull();
            } else {
                // For a non-nullable descriptor and a value "x", the writes are encodeNotNullMark
                // (a no-op by default) and then encodeSerializableValue with "x".
                encoder.encodeNotNullMark();
                encoder.encodeSerializableValue(serializationStrategy, value);
            }
        }
    }
}
