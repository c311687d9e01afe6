/*
 * Element-wise writing contract: each encode*Element call takes the structure's descriptor, the
 * element index and the value, and endStructure closes the structure. AbstractEncoder gates its
 * element writes with its own shouldEncodeElement rather than shouldEncodeElementByDefault.
 */
package codec;

import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;

public interface CompositeEncoder {
    void encodeIntElement(SerialDescriptor serialDescriptor, int index, int value);

    void encodeLongElement(SerialDescriptor serialDescriptor, int index, long value);

    void encodeNullableSerializableElement(SerialDescriptor serialDescriptor, int index, SerializationStrategy serializationStrategy, Object value);

    void encodeSerializableElement(SerialDescriptor serialDescriptor, int index, SerializationStrategy serializationStrategy, Object value);

    void encodeStringElement(SerialDescriptor serialDescriptor, int index, String value);

    void endStructure(SerialDescriptor serialDescriptor);

    boolean shouldEncodeElementByDefault(SerialDescriptor serialDescriptor, int index);
}
