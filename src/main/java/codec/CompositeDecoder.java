package codec;

public interface CompositeDecoder {

    public static abstract class DecoderDefaults {

        public static int findElementCount(CompositeDecoder decoder, ul.d_2 descriptor) {
            // -1 means the element count is not known in advance.
            return -1;
        }

        public static boolean decodeSequentially(CompositeDecoder decoder) {
            // false by default, so callers must not assume sequential element order.
            return false;
        }

        /**
         * When bit 8 of mask is set, previousValue is replaced by null before decoding. A non-null
         * obj throws UnsupportedOperationException.
         */
        public static Object decodeSerializableElement(CompositeDecoder decoder, ul.d_2 descriptor, int index, sl.a_2 deserializationStrategy, Object previousValue, int mask, Object obj) {
            Object previousValue2;
            if (obj == null) {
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

    void endStructure(ul.d_2 serialDescriptor);

    int findElementCount(ul.d_2 serialDescriptor);

    int decodeCollectionSize(ul.d_2 serialDescriptor);

    boolean decodeSequentially();

    int decodeIntElement(ul.d_2 serialDescriptor, int index);

    long decodeLongElement(ul.d_2 serialDescriptor, int index);

    Object decodeNullableSerializableElement(ul.d_2 serialDescriptor, int index, sl.a_2 deserializationStrategy, Object obj);

    Object decodeSerializableElement(ul.d_2 serialDescriptor, int index, sl.a_2 deserializationStrategy, Object obj);

    String decodeStringElement(ul.d_2 serialDescriptor, int index);
}
