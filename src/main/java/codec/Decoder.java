package codec;

public interface Decoder {
    Void decodeNull();

    CompositeDecoder beginStructure(ul.d_2 serialDescriptor);

    boolean decodeBoolean();

    double decodeDouble();

    int decodeInt();

    long decodeLong();

    Object decodeSerializableValue(sl.a_2 deserializationStrategy);

    String decodeString();

    /**
     * Checked before a nullable value. When it returns false, decodeNull is returned instead of
     * the value.
     */
    boolean decodeNotNullMark();
}
