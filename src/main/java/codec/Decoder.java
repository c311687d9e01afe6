/*
 * Single-value reading contract for primitives, strings, nulls and nested values read through a
 * strategy; beginStructure returns the CompositeDecoder used for element-wise reads.
 */
package codec;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;

public interface Decoder {
    Void decodeNull();

    CompositeDecoder beginStructure(SerialDescriptor serialDescriptor);

    boolean decodeBoolean();

    double decodeDouble();

    int decodeInt();

    long decodeLong();

    Object decodeSerializableValue(DeserializationStrategy deserializationStrategy);

    String decodeString();

    boolean decodeNotNullMark();
}
