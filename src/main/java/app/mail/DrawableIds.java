/*
 * Exposes drawable resource ids from the core R class as public static int fields, so code in this
 * package reaches icons and dark-theme backgrounds through one holder. The fields are not final,
 * so any class can reassign an id and later reads see the new value.
 */
package app.mail;

import fpt.vnexpress.core.R;

/**
 * Abstract and without instance members, so it is used only through its static fields.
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

  // members the callers read: the resources of the same names
  public static int buttonTextColorDark = R.drawable.button_text_color_dark;
  public static int galleryIconDark = R.drawable.gallery_icon_dark;
  public static int iconBackgroundDark = R.drawable.icon_background_dark;
  public static int inputBackgroundDark = R.drawable.input_background_dark;
  public static int photoIconDark = R.drawable.photo_icon_dark;
  public static int radioBackgroundDark = R.drawable.radio_background_dark;
  public static int radioTextColorDark = R.drawable.radio_text_color_dark;
  public static int videoIconDark = R.drawable.video_icon_dark;
}
