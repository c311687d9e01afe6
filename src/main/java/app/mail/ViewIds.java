/*
 * Exposes view ids from the core R class as public static int fields, so code in this package
 * looks views up through one holder. The fields are not final, so any class can reassign an id and
 * later reads see the change.
 */
package app.mail;

import fpt.vnexpress.core.R;

/**
 * Abstract and without instance members, so it is used only through its static fields.
 */
public abstract class ViewIds {
  /**
   * toolBar here and toolbar further down are separate fields bound to two different ids.
   */
  public static int toolBar = R.id.toolBar;
  public static int ivError = R.id.iv_error;
  public static int tiEmailOrPhoneNumber = R.id.ti_EmailOrPhoneNumber;
  public static int btnPost = R.id.btn_Post;
  public static int btnRight = R.id.btn_Right;
  public static int btnLeft = R.id.btn_Left;
  public static int editTextBackground = R.id.editTextBackground;
  public static int editTextErrorDelete = R.id.editTextErrorDelete;
  public static int editTextErrorInserted = R.id.editTextErrorInserted;
  /**
   * The field name drops the trailing A of the id it holds; progressBar does the same with
   * progressBarA.
   */
  public static int imageButtonDrawable = R.id.imageButtonDrawableA;
  public static int exoBasicControls = R.id.exoBasicControls;
  public static int ivAlarm = R.id.iv_alarm;
  public static int ivMore = R.id.iv_more;
  public static int ivProfile = R.id.iv_profile;
  public static int layoutBackground = R.id.layoutBackground;
  public static int layoutInternet = R.id.layoutInternet;
  public static int layoutImageBg = R.id.layoutImageBg;
  public static int layoutEdit = R.id.layoutEdit;
  /**
   * myExo holds the all-lower-case id myexo.
   */
  public static int myExo = R.id.myexo;
  public static int progressBar = R.id.progressBarA;
  public static int rvHistory = R.id.rv_History;
  public static int recyclerView = R.id.recyclerView;
  public static int recyclerViewAttach = R.id.recyclerViewAttach;
  public static int sliderImages = R.id.sliderImages;
  public static int textViewEditAttachHeader = R.id.textViewEditAttachHeader;
  public static int textViewEditClear = R.id.textViewEditClear;

  /**
   * The field is spelled textViewTitle while the id it holds is texViewTitle.
   */
  public static int textViewTitle = R.id.texViewTitle;
  public static int txtThanks = R.id.txtThanks;
  public static int txtTitle = R.id.txtTitle;
  public static int txtVersion = R.id.txtVersion;

  // members the callers read: the resources of the same names
  public static int attachmentGrid = R.id.attachmentGrid;
  public static int attachmentLabel = R.id.attachmentLabel;
  public static int attachmentSize = R.id.attachmentSize;
  public static int attachmentThumb = R.id.attachmentThumb;
  public static int contactNote = R.id.contactNote;
  public static int contentInput = R.id.contentInput;
  public static int contentLabel = R.id.contentLabel;
  public static int galleryButton = R.id.galleryButton;
  public static int galleryIcon = R.id.galleryIcon;
  public static int galleryText = R.id.galleryText;
  public static int miniPlayer = R.id.miniPlayer;
  public static int photoButton = R.id.photoButton;
  public static int photoIcon = R.id.photoIcon;
  public static int photoText = R.id.photoText;
  public static int readerRadio = R.id.readerRadio;
  public static int recipientLabel = R.id.recipientLabel;
  public static int removeButton = R.id.removeButton;
  public static int root = R.id.root;
  public static int scrollView = R.id.scrollView;
  public static int sendButton = R.id.sendButton;
  public static int senderInput = R.id.senderInput;
  public static int senderLabel = R.id.senderLabel;
  public static int titleText = R.id.titleText;
  public static int toolbar = R.id.toolbar;
  public static int videoButton = R.id.videoButton;
  public static int videoIcon = R.id.videoIcon;
  public static int videoRadio = R.id.videoRadio;
  public static int videoText = R.id.videoText;
  public static int webmasterRadio = R.id.webmasterRadio;
}
