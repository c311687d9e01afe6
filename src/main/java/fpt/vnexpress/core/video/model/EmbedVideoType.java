package fpt.vnexpress.core.video.model;

/**
 * Định nghĩa những vị trí nhúng video.
 */
public class EmbedVideoType {

  /**
   * Integer codes for where a video is embedded; values 1 to 5.
   */
  public static final int EMBED_DETAIL = 1;
  public static final int EMBED_HOME = 2;
  public static final int EMBED_TAB_VIDEO = 3;
  public static final int EMBED_DETAIL_PIN_TOP = 4;
  public static final int EMBED_FOLDER=5;

}
