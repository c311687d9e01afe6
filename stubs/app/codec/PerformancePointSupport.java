// Stand-in for the step that the original build's shrinker split off from creating a
// MediaCodecInfo.VideoCapabilities.PerformancePoint: loading the class, which the platform has from API 29 on. On an
// older platform the class is missing and the step fails, as loading it would.
package app.codec;

import android.os.Build;

import com.google.android.exoplayer2.util.Util;

final class PerformancePointSupport {

  private PerformancePointSupport() {}

  static void check() {
    if (Util.SDK_INT < Build.VERSION_CODES.Q) {
      throw new NoClassDefFoundError("android/media/MediaCodecInfo$VideoCapabilities$PerformancePoint");
    }
  }
}
