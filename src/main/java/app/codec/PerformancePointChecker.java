/*
 * Decides whether a video decoder's performance points cover a requested size and frame rate: 0
 * means unspecified or ignored, 1 not covered, 2 covered. From Android Q the query runs on the
 * codec's supported points; below Q it always gives 0. The first uncovered result triggers a
 * one-time probe of the AVC decoders at 1280x720 and 60 fps. That probe decides whether this
 * device's points are trusted at all, and its answer is cached in a static flag that later calls
 * read.
 */
package app.codec;

import android.media.MediaCodecInfo;
import android.os.Build;

import androidx.media3.common.Format;

import java.util.List;

import com.google.android.exoplayer2.util.Util;

/**
 * Utility class for checking whether the performance points reported by video decoders cover
 * a given video size and frame rate.
 */
abstract class PerformancePointChecker {
  /**
   * Null until the first uncovered result runs the probe; once true, every later query returns 0.
   */
  private static Boolean ignorePerformancePoints;

  /** Gets the performance point level: 0 when unspecified, 1 when not covered, 2 when covered. */
  public static int getPerformancePointLevel(
      MediaCodecInfo.VideoCapabilities videoCapabilities, int width, int height, double frameRate) {
    if (Util.SDK_INT >= Build.VERSION_CODES.Q && (ignorePerformancePoints == null || !ignorePerformancePoints)) {
      return PerformancePointQuery.queryLevel(videoCapabilities, width, height, frameRate);
    } else {
      return 0;
    }
  }

  private abstract static class PerformancePointQuery {

    public static int queryLevel(
        MediaCodecInfo.VideoCapabilities videoCapabilities, int width, int height, double frameRate) {
      List<MediaCodecInfo.VideoCapabilities.PerformancePoint> list =
          videoCapabilities.getSupportedPerformancePoints();
      // A codec that lists no points leaves the answer unspecified.
      if (list == null || list.isEmpty()) {
        return 0;
      }

      PerformancePointSupport.check();
      // The frame rate is truncated to int, so 29.97 fps is checked as 29.
      MediaCodecInfo.VideoCapabilities.PerformancePoint perfPoint =
          new MediaCodecInfo.VideoCapabilities.PerformancePoint(
              width, height, (int) frameRate);
      int coverLevel = coverLevel(list, perfPoint);

      // When not covered, decide once whether the reported points are to be ignored
      if (coverLevel == 1
          && PerformancePointChecker.ignorePerformancePoints == null) {
        // Only the first uncovered query reaches this call; later ones see a non-null flag.
        ignorePerformancePoints = PerformancePointQuery.checkDecoderFallback();

        // Ignored points turn this query into unspecified rather than uncovered.
        return ignorePerformancePoints ? 0 : 1;
      }

      return coverLevel;
    }

    /**
     * Checks 1280x720 at 60 fps against the first AVC decoder, secure or not as asked, that
     * reports any points; gives 0 when none reports points or the decoder query throws.
     */
    private static int queryAvcLevel(boolean requiresSecureDecoder) {
      List<DecoderInfo> list = null;
      int coverLevel = 0;
      int width = 1280;
      int height = 720;
      int frameRate = 60;
      MediaCodecInfo.VideoCapabilities.PerformancePoint perfPoint;

      try {
        Format avcFormat =
            new Format.Builder()
                .setSampleMimeType("video/avc")
                .build();

        if (avcFormat.sampleMimeType != null) {
          list =
              DecoderInfoUtil.getDecoderInfosSoftMatch(
                  CodecInfoLoader.DEFAULT_LOADER,
                  avcFormat,
                  requiresSecureDecoder,
                  false);

          for (int i = 0; i < list.size(); i++) {
            if (list.get(i).capabilities == null
                || list.get(i).capabilities.getVideoCapabilities() == null) {
              continue;
            }
            List<MediaCodecInfo.VideoCapabilities.PerformancePoint> pointList =
              list.get(i).capabilities.getVideoCapabilities()
                  .getSupportedPerformancePoints();

            if (pointList == null || pointList.isEmpty()) {
              continue;
            }

            PerformancePointSupport.check();
            perfPoint = new MediaCodecInfo.VideoCapabilities.PerformancePoint(
                  width, height, frameRate);

            coverLevel = coverLevel(pointList, perfPoint);
            // Only the first decoder with points decides the level.
            break;
          }
        }

        return coverLevel;
      } catch (DecoderInfoUtil.DecoderQueryException e) {
        return coverLevel;
      }
    }

    // Returns whether the AVC decoders, normal and secure, fail to report points covering
    // 1280x720 at 60 fps, in which case reported points are ignored. Always false from API 35.
    private static boolean checkDecoderFallback() {
      if (Util.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        return false;
      }

      int avcLevel = queryAvcLevel(false);
      int avcSecureLevel = queryAvcLevel(true);
      
      // With no AVC points at all, points are ignored; without a secure level, the normal decoder
      // alone must cover, and otherwise both must, e.g. levels 2 and 0 give false while 1 and 2
      // give true.
      if (avcLevel == 0) {
        return true;
      } else if (avcSecureLevel == 0) {
        return avcLevel != 2;
      } else {
        return avcLevel != 2
            || avcSecureLevel != 2;
      }
    }

    private static int coverLevel(
        List<MediaCodecInfo.VideoCapabilities.PerformancePoint> list, MediaCodecInfo.VideoCapabilities.PerformancePoint perfPoint) {
      
      // One covering point is enough for 2; a list with none gives 1.
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).covers(perfPoint)) {
          return 2;
        }
      }

      return 1;
    }
  }
}
