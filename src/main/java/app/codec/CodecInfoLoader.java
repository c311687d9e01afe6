package app.codec;

import java.util.List;

/** Interface for loading a list of decoders. */
public interface CodecInfoLoader {
  /**
   * Default implementation for {@link CodecInfoLoader}, using
   * {@link DecoderInfoUtil#getDecoderInfos}.
   */
  CodecInfoLoader DEFAULT_LOADER =
      DecoderInfoUtil::getDecoderInfos;

  /**
   * Returns a, possibly empty, list of decoders for the given {@code mimeType}.
   *
   * @param mimeType The requested MIME type.
   * @param requiresSecureDecoder Whether a decoder that supports secure decryption is required.
   * @param requiresTunnelingDecoder Whether a decoder that supports tunneling is required.
   */
  List loadCodecs(
          String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
      throws DecoderInfoUtil.DecoderQueryException;
}
