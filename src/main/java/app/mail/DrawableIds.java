package app.mail;

import fpt.vnexpress.core.R;

/**
 * Static copies of drawable resource ids taken from the core module's R class.
 */
public abstract class DrawableIds {
  public static int icWarning24px = R.drawable.ic_warning_24px;
  public static int icClose24px = R.drawable.ic_close_24px;
  public static int icInfo24px = R.drawable.ic_info_24px;
  public static int icArrowRight = R.drawable.ic_arrow_right;
  public static int icAttachment = R.drawable.ic_attachment;
  public static int icAvatar = R.drawable.ic_avatar;
  public static int icArrowLeft = R.drawable.ic_arrow_left;
  public static int icArrowBack = R.drawable.ic_arrow_back;
}
