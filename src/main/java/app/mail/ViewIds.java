package app.mail;

import fpt.vnexpress.core.R;

/**
 * Static copies of view ids from the core R class. The fields aren't final, so assigning one
 * changes the id every later reader sees.
 */
public abstract class ViewIds {
  public static int toolBar = R.id.toolBar;
  public static int ivError = R.id.iv_error;
  public static int tiEmailOrPhoneNumber = R.id.ti_EmailOrPhoneNumber;
  public static int btnPost = R.id.btn_Post;
  public static int btnRight = R.id.btn_Right;
  public static int btnLeft = R.id.btn_Left;
  public static int editTextBackground = R.id.editTextBackground;
  public static int editTextErrorDelete = R.id.editTextErrorDelete;
  public static int editTextErrorInserted = R.id.editTextErrorInserted;
  public static int imageButtonDrawable = R.id.imageButtonDrawableA;
  public static int exoBasicControls = R.id.exoBasicControls;
  public static int ivAlarm = R.id.iv_alarm;
  public static int ivMore = R.id.iv_more;
  public static int ivProfile = R.id.iv_profile;
  public static int layoutBackground = R.id.layoutBackground;
  public static int layoutInternet = R.id.layoutInternet;
  public static int layoutImageBg = R.id.layoutImageBg;
  public static int layoutEdit = R.id.layoutEdit;
  public static int myExo = R.id.myexo;
  public static int progressBar = R.id.progressBarA;
  public static int rvHistory = R.id.rv_History;
  public static int recyclerView = R.id.recyclerView;
  public static int recyclerViewAttach = R.id.recyclerViewAttach;
  public static int sliderImages = R.id.sliderImages;
  public static int textViewEditAttachHeader = R.id.textViewEditAttachHeader;
  public static int textViewEditClear = R.id.textViewEditClear;

  /**
   * The field name and the resource id are spelled differently, and renaming one doesn't rename
   * the other.
   */
  public static int textViewTitle = R.id.texViewTitle;
  public static int txtThanks = R.id.txtThanks;
  public static int txtTitle = R.id.txtTitle;
  public static int txtVersion = R.id.txtVersion;
}
