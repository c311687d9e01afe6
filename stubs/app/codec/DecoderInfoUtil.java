// Stand-in for media3's MediaCodecUtil (media3 is not served by the registry): the decoder queries that app.codec
// makes. The platform's decoders are listed by ExoPlayer 2's MediaCodecUtil, which the registry serves.
package app.codec;

import androidx.media3.common.Format;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.List;

public final class DecoderInfoUtil {

  /** Thrown when the platform's decoders cannot be queried. */
  public static class DecoderQueryException extends Exception {
    DecoderQueryException(Throwable cause) {
      super("Failed to query underlying media codecs", cause);
    }
  }

  private DecoderInfoUtil() {}

  /**
   * Returns the decoders for mimeType, in the platform's order of preference; with requiresSecureDecoder or
   * requiresTunnelingDecoder, only those that support secure decryption or tunneling.
   */
  public static List<DecoderInfo> getDecoderInfos(
      String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
      throws DecoderQueryException {
    List<MediaCodecInfo> codecInfos;
    try {
      codecInfos =
          MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
    } catch (MediaCodecUtil.DecoderQueryException e) {
      throw new DecoderQueryException(e);
    }
    List<DecoderInfo> decoderInfos = new ArrayList<>(codecInfos.size());
    for (MediaCodecInfo codecInfo : codecInfos) {
      decoderInfos.add(new DecoderInfo(codecInfo.capabilities));
    }
    return decoderInfos;
  }

  /** Returns the decoders that loader lists for the format's sample MIME type. */
  @SuppressWarnings("unchecked")
  public static List<DecoderInfo> getDecoderInfosSoftMatch(
      CodecInfoLoader loader,
      Format format,
      boolean requiresSecureDecoder,
      boolean requiresTunnelingDecoder)
      throws DecoderQueryException {
    // Looks up only the sample MIME type, unlike media3's soft match, which also appends decoders
    // for the format's alternative codec MIME type.
    return loader.loadCodecs(format.sampleMimeType, requiresSecureDecoder, requiresTunnelingDecoder);
  }
}
