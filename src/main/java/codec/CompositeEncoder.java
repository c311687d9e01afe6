package codec;

/**
 * Each element write takes the descriptor and the element's index within it. endStructure closes
 * what beginStructure or beginCollection opened.
 */
public interface CompositeEncoder {
    void encodeIntElement(ul.d_2 serialDescriptor, int index, int value);

    void encodeLongElement(ul.d_2 serialDescriptor, int index, long value);

    void encodeNullableSerializableElement(ul.d_2 serialDescriptor, int index, sl.e_2 serializationStrategy, Object obj);

    void encodeSerializableElement(ul.d_2 serialDescriptor, int index, sl.e_2 serializationStrategy, Object obj);

    void encodeStringElement(ul.d_2 serialDescriptor, int index, String value);

    void endStructure(ul.d_2 serialDescriptor);

    boolean shouldEncodeElementByDefault(ul.d_2 serialDescriptor, int index);
}
