/*
 * Element-wise reading contract: each decode*Element call takes the structure's descriptor and an
 * element index, and nested values also take a strategy and a previous value; endStructure closes
 * the structure. DecoderDefaults holds static fallback bodies that an implementation calls with
 * itself as the decoder. One of them resolves default-argument calls to decodeSerializableElement
 * from a mask and a marker.
 */
package codec;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;

public interface CompositeDecoder {

    public static abstract class DecoderDefaults {

        public static int findElementCount(CompositeDecoder decoder, SerialDescriptor descriptor) {
            return -1;
        }

        public static boolean decodeSequentially(CompositeDecoder decoder) {
            return false;
        }

        /**
         * When bit 8 of mask is set, previousValue is replaced by null before decoding. A non-null
         * marker throws UnsupportedOperationException.
         */
        public static Object decodeSerializableElement(CompositeDecoder decoder, SerialDescriptor descriptor, int index, DeserializationStrategy deserializationStrategy, Object previousValue, int mask, Object marker) {
            // For example, mask 9 gives 9 & 8 = 8, so previousValue is replaced by null; mask 7
            // gives 7 & 8 = 0, so previousValue is passed on.
            Object previousValue2;
            if (marker == null) {
                if ((mask & 8) != 0) {
                    previousValue2 = null;
                } else {
                    previousValue2 = previousValue;
                }
                return decoder.decodeSerializableElement(descriptor, index, deserializationStrategy, previousValue2);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: decodeSerializableElement");
        }
    }

    void endStructure(SerialDescriptor serialDescriptor);

    int findElementCount(SerialDescriptor serialDescriptor);

    /**
     * AbstractDecoder does not define this, so every concrete decoder must supply it.
     */
    int decodeCollectionSize(SerialDescriptor serialDescriptor);

    boolean decodeSequentially();

    int decodeIntElement(SerialDescriptor serialDescriptor, int index);

    long decodeLongElement(SerialDescriptor serialDescriptor, int index);

    Object decodeNullableSerializableElement(SerialDescriptor serialDescriptor, int index, DeserializationStrategy deserializationStrategy, Object previousValue);

    Object decodeSerializableElement(SerialDescriptor serialDescriptor, int index, DeserializationStrategy deserializationStrategy, Object previousValue);

    String decodeStringElement(SerialDescriptor serialDescriptor, int index);
}
