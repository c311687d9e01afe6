package app.codec;

import android.media.MediaCodecInfo;

/** A decoder that the platform lists for a MIME type, with the capabilities it reports for that type. */
public final class DecoderInfo {
  /** The decoder's capabilities for the MIME type; null when the platform reports none. */
  public final MediaCodecInfo.CodecCapabilities capabilities;

  DecoderInfo(MediaCodecInfo.CodecCapabilities capabilities) {
    this.capabilities = capabilities;
  }
}
