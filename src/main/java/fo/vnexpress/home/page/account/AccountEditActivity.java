/*
 * Runs an account-editing screen built from one RecyclerView of InfoListItem rows, where the
 * cellTag id picks the row type and at most one row at a time has its actived flag set and shows
 * an edit panel. Country and province lists load asynchronously into the nested adapter, which
 * uses them both for the location text and for the location spinners. A new avatar goes through
 * image picker, uCrop, a confirm dialog, a multipart upload with OkHttp and then an account update
 * carrying the returned image link. Field saves, email resends, password checks and account
 * deletion go through ApiAdapter callbacks that toggle the activity's loading overlay and each
 * row's save state. Podcast mini-player events arrive over EventBus while the activity is started,
 * and each handler removes its sticky event once it has run.
 */
package fo.vnexpress.home.page.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.yalantis.ucrop.UCrop;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.http.model.PushHolder;
import fpt.vnexpress.core.http.model.RequestName;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Location;
import fpt.vnexpress.core.model.account.InfoEdit;
import fpt.vnexpress.core.model.account.InfoListItem;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.page.ActivityForgotPassword;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.task.Action;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.Task;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.RefreshView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ResourceIdSetOne;
import app.ui.base.StringIds;
import app.ui.base.ViewIds;

/**
 * Full-screen page for viewing and editing the signed-in user's account.
 *
 * RecyclerView item types (by CellTag id):
 *   100 = Avatar section
 *   101 = Editable info item
 *   102 = Section title
 *   103 = Policy text
 *   104 = Delete account
 */
public class AccountEditActivity extends BaseActivity {

    /**
     * Toolbar whose navigation click calls onBackPressed; refreshTheme recolors its background and
     * re-tints its navigation icon for day or night mode.
     */
    private MaterialToolbar     toolbar;
    /**
     * Root container whose background is switched between the day and night colors by both
     * onChangeStatusBar and refreshTheme.
     */
    private ConstraintLayout  rootLayout;
    /**
     * Pull-to-refresh container with load-more turned off in onCreate; a pull only rebinds the
     * list and updates the header text, it does not reload anything from the network.
     */
    private RefreshView       refreshView;
    /**
     * Header created inline inside the setRefreshHeader call in onCreate; refreshData writes the
     * last-update time into it, so refreshData cannot run before onCreate has assigned it.
     */
    private com.scwang.smart.refresh.header.ClassicsHeader refreshHeader;
    /**
     * List holding every row built by buildInfoItems; scrollToPosition and the keyboard-hiding
     * scroll listener both act on it.
     */
    private RecyclerView      recyclerView;
    private View              divider;
    private TextView          titleView;
    /**
     * Full-screen overlay shown during save, resend, password-check and delete calls;
     * setLoadingVisible toggles it and its empty click listener keeps taps from reaching the rows
     * underneath.
     */
    private LinearLayout loadingLayout;

    /**
     * Stays null until onCreate creates it, which is why every network callback and avatar helper
     * checks it for null before touching it.
     */
    private AccountInfoAdapter adapter;
    /**
     * Built once by buildInfoItems and handed to the adapter as the same list object, so setting
     * actived on an element in the adapter is the state both sides see.
     */
    private ArrayList<InfoListItem> items;
    /**
     * Created lazily inside the upload's onRunning the first time an avatar is uploaded and reused
     * for later uploads.
     */
    private OkHttpClient httpClient;
    /**
     * Holds -1 until a country is chosen or preselected by setupSpinners; submitEdit sends edit id
     * 1009 only when it is not -1.
     */
    private int selectedCountryId = -1;
    /**
     * Holds -1 until a city is chosen or preselected by setupSpinners; submitEdit sends edit id
     * 1010 only when it is not -1, even when the city spinner is hidden.
     */
    private int selectedCityId    = -1;

    /** Launches uCrop and receives the cropped image. */
    private final ActivityResultLauncher<Intent> cropLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCropResult);

    /** Launches the image picker and receives the picked image. */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::onImagePicked);

    /* ================================================================ */
    /*  Data loaders                                                     */
    /* ================================================================ */

    private void loadCountries() {
        // Requests the country list; setCountries only stores the array and its names and does not
        // notify the list, so rows already on screen show the new location text or spinner entries
        // on their next bind.
        ApiAdapter.getCountry(this, new Callback<Location[]>() {
            @Override
            public void onResponse(Location[] data, String message) {
                // A null or empty result leaves any earlier country data in the adapter as it was.
                if (data != null && data.length > 0 && adapter != null) {
                    adapter.setCountries(data);
                }
            }
        });
    }

    /**
     * Requests the province list, which the adapter keeps as its city data for the location text
     * and the city spinner.
     */
    private void loadProvinces() {
        ApiAdapter.getProvince(this, new Callback<Location[]>() {
            @Override
            public void onResponse(Location[] data, String message) {
                if (data != null && data.length > 0 && adapter != null) {
                    // Like setCountries, this stores data without a notify; a pull-to-refresh or
                    // an expand tap triggers the rebind that uses it.
                    adapter.setCities(data);
                }
            }
        });
    }

    /** Builds the full list of items for the edit page. */
    private ArrayList<InfoListItem> buildInfoItems() {
        // Builds the fixed row list, whose order other code depends on: position 0 must be the
        // avatar row because updateAvatar refreshes item 0, and position 2 must be the Email row
        // because showEmailChangeHint tests for adapter position 2. Header rows use id -1, for
        // which getUserValueText returns an empty string.
        ArrayList<InfoListItem> items = new ArrayList<>();

        // Avatar
        items.add(InfoListItem.newInfoListItem(-1, 0, "Avatar", "", DrawableResourceIds.drawableUpperM, new CellTag(100), false));

        // Section: account
        items.add(InfoListItem.newInfoListItem(-1, 0, "Tài khoản", "", DrawableResourceIds.drawableUpperM, new CellTag(102), false));

        // Email row, id 1000, at position 2 after the avatar and the first section title.
        items.add(InfoListItem.newInfoListItem(1000, DrawableResourceIds.drawableUpperR, "Email",      "", DrawableResourceIds.drawableUpperM, new CellTag(101)           , false));
        // Password row, id 1001; onBindViewHolder recognises it by its title text and shows the
        // masked passwordValue field instead of the plain value text.
        items.add(InfoListItem.newInfoListItem(1001, DrawableResourceIds.drawableUpperQ, "Mật khẩu",   "", DrawableResourceIds.drawableUpperM, new CellTag(101)           , false));
        // Phone row, id 1002; when active, its edit panel reuses the shared value field with a
        // numeric input type.
        items.add(InfoListItem.newInfoListItem(1002, DrawableResourceIds.drawableUpperN, "Số điện thoại", "", DrawableResourceIds.drawableUpperM, new CellTag(101)           , false));

        // Section: personal info
        items.add(InfoListItem.newInfoListItem(-1, 0, "Thông tin cá nhân", "", DrawableResourceIds.drawableUpperM, new CellTag(102), false));

        // Name row, id 1003; shares its icon with the gender row below.
        items.add(InfoListItem.newInfoListItem(1003, DrawableResourceIds.drawableUpperO, "Họ và tên",  "", DrawableResourceIds.drawableUpperM, new CellTag(101)           , false));
        // Gender row, id 1004; submitEdit encodes the chosen radio as "1", "2" or "0", matching
        // the sex values getUserValueText reads.
        items.add(InfoListItem.newInfoListItem(1004, DrawableResourceIds.drawableUpperO, "Giới tính", "", DrawableResourceIds.drawableUpperM, new CellTag(101)           , false));
        // Location row, id 1005; its value text is built from the loaded country and city arrays
        // and its edit panel uses the two spinners.
        items.add(InfoListItem.newInfoListItem(1005, DrawableResourceIds.drawableUpperP, "Địa điểm", "", DrawableResourceIds.drawableUpperM, new CellTag(101)           , false));

        // Policy text and delete account
        items.add(InfoListItem.newInfoListItem(-1, 0, "VnExpress cam kết bảo mật thông tin của bạn.", "", 0, new CellTag(103), false));
        // Delete row with cellTag 104, which getItemViewType routes to AccountDeleteViewHolder and
        // whose taps open the delete dialog.
        items.add(InfoListItem.newInfoListItem(1008, DrawableResourceIds.drawableSlotRAlt, "Xóa tài khoản", "", DrawableResourceIds.drawableUpperM, new CellTag(104)           , false));

        return items;
    }

    /* ================================================================ */
    /*  Avatar                                                           */
    /* ================================================================ */

    /** Saves the uploaded avatar URL to the account (param 1011). No password needed. */
    private void updateAvatar(String avatarUrl) {
        // Sends a single edit with id 1011 carrying the uploaded link, and an empty password
        // string because no password is asked for here.
        ArrayList<InfoEdit> infoEdits = new ArrayList<>();
        infoEdits.add(InfoEdit.newInfoEdit(1011, avatarUrl));
        ApiAdapter.updateUserV2(this, infoEdits, "", new Callback<UserHolder>() {
            @Override
            public void onResponse(UserHolder data, String message) {
                if (data != null) {
                    // A non-zero error code is a server refusal; its message is shown only when it
                    // is non-blank, otherwise the failure is silent apart from the spinner being
                    // cleared below.
                    if (data.error != 0) {
                        if (data.message != null && !data.message.trim().equals("")) {
                            AppMessageUtils.showAlertMessage(AccountEditActivity.this, data.message, "error", "snackbar_type_negative", false);
                        }
                    } else {
                        // On success an info message is shown, then a token fetch runs and only
                        // its callback starts the session update, so the session refresh always
                        // follows the token request.
                        AppMessageUtils.showAlertMessage(AccountEditActivity.this,
                                SystemDesignUtils.getMessageReviewAccount(AccountEditActivity.this,
                                        SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/info/review-account")),
                                "contact_info", "snackbar_type_info", false);
                        // refresh user cache + session
                        ApiAdapter.getJwtToken(AccountEditActivity.this, new Callback<UserHolder>() {
                            @Override
                            public void onResponse(UserHolder data, String message) {
                                // The token callback ignores its own result, so the session update
                                // runs whether or not the token fetch returned data.
                                ApiAdapter.updateSession(get(), new Callback<UserHolder>() {
                                    @Override
                                    public void onResponse(UserHolder data, String message) {
                                        if (data != null && data.user != null) {
                                            // Replaces the cached user so that later binds, which
                                            // re-read the user from storage, see the new avatar
                                            // field.
                                            MyVnExpress.updateUser(data.user, get());
                                        }
                                        if (adapter != null) {
                                            // Rebinds only position 0, the avatar row; since
                                            // avatarUri stays set, that bind keeps preferring the
                                            // locally cropped image over the new server path.
                                            adapter.notifyItemChanged(0); // refresh avatar
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // With no UserHolder at all, the callback's message argument is the only error
                    // text available and is shown when non-blank.
                    if (message != null && !message.trim().equals("")) {
                        AppMessageUtils.showAlertMessage(AccountEditActivity.this, message, "error", "snackbar_type_negative", false);
                    }
                }
                // Runs for every outcome of the update call, including success, so the avatar
                // spinner is cleared before the nested token and session requests finish.
                if (adapter != null) {
                    adapter.setLoading(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /* ================================================================ */
    /*  Avatar upload with crop                                         */
    /* ================================================================ */

    /** Handles the result returned by uCrop. */
    private void onCropResult(ActivityResult result) {
        // A successful crop returns an intent from which UCrop.getOutput reads the destination URI
        // set in startCrop; a cancelled crop matches neither branch and is ignored.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Uri resultUri = UCrop.getOutput(result.getData());
            if (resultUri != null) {
                showAvatarConfirmDialog(resultUri);
            }
        } else if (result.getResultCode() == UCrop.RESULT_ERROR) {
            // The error branch pulls the Throwable uCrop placed in the result intent and only
            // prints its stack trace; the user gets no message.
            Throwable e = UCrop.getError(result.getData());
            if (e != null) e.printStackTrace();
        }
    }

    /** Handles the image picker result. */
    private void onImagePicked(Uri imageUri) {
        // The picker hands back null when the user leaves without choosing, in which case no crop
        // starts.
        if (imageUri != null) {
            startCrop(imageUri);
        }
    }

    /** Shows the local image in the avatar item, then uploads it to the server. */
    private void confirmAvatarUpload(Uri uri, MaterialDialog dialog, DialogAction action) {
        // Order matters: the spinner and local preview appear first, then the cropped image is
        // copied into a cache file and handed to the background upload, whose result eventually
        // reaches updateAvatar.
        if (adapter != null) {
            adapter.setLoading(true);
            adapter.notifyDataSetChanged();
        }
        showAvatarPreview(uri);
        try {
            // Copies into upload_avatar.jpg in the cache directory, overwriting any earlier upload
            // file.
            File avatarFile = copyUriToFile(uri);
            uploadAvatar(this, avatarFile);
        } catch (IOException e) {
            // A copy failure is rethrown unchecked, so it propagates out of the dialog's confirm
            // callback instead of being shown to the user.
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE so the hidden overlay takes no space; it dereferences
     * loadingLayout, so it must only be called after onCreate.
     */
    final void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the system photo picker restricted to images; its result arrives in onImagePicked,
     * which starts the crop.
     */
    private void launchImagePicker() {
        pickImageLauncher.launch(
                new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build()
        );
    }

    /** Shows the local image on the avatar item right after the crop is confirmed. */
    private void showAvatarPreview(Uri uri) {
        // Sets the local URI the avatar bind prefers over the server path, then rebinds the whole
        // list so the preview shows before the upload has finished.
        if (adapter != null) {
            adapter.setAvatarUri(uri);
            adapter.notifyDataSetChanged();
        }
    }

    /** Asks the user whether the cropped image should become the avatar. */
    private void showAvatarConfirmDialog(Uri uri) {
        // Only the positive button triggers the upload; the negative one just closes the dialog,
        // leaving the cropped file in the cache unused.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content("Bạn muốn sử dụng ảnh này làm ảnh đại diện?")
                .negativeText("HỦY")
                .positiveText("XÁC NHẬN")
                .onPositive((dialog, action) -> {
                    confirmAvatarUpload(uri, dialog, action);
                });
        builder.show();
    }

    /** Launches uCrop with a square aspect ratio. */
    private void startCrop(Uri sourceUri) {
        // The crop output always goes to the same cache file, so each crop overwrites the previous
        // one.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped_avatar.jpg"));
        UCrop.Options options = new UCrop.Options();
        // Keeps uCrop's bottom controls visible; with free-style cropping off below, the 1:1 ratio
        // set later cannot be changed by the user.
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarTitle("Cắt ảnh");
        // Toolbar and status bar of the crop screen use the app's night-mode background color
        // regardless of the current theme.
        options.setToolbarColor(ContextCompat.getColor(this, R.color.back_night_mode));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.back_night_mode));
        options.setToolbarWidgetColor(Color.WHITE);

        // A 1:1 aspect ratio produces a square crop, which the avatar bind then shows through
        // Glide's circle crop.
        Intent cropIntent = UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .getIntent(this);
        // The crop result comes back to onCropResult through the launcher registered as a field.
        cropLauncher.launch(cropIntent);
    }

    /**
     * onRunning performs a blocking multipart upload and returns the extracted image link, a
     * reason phrase or null; onResponse passes a string containing .png or .jpg on to updateAvatar
     * and otherwise only clears the avatar spinner.
     */
    private void uploadAvatar(Context context, File file) {
        Task.submit(new Action<Object>() {
            @Override
            public void onPrepared() {

            }

            @Override
            public Object onRunning() {
                // The cached user is read here; when there is none, the request is sent without a
                // user_id part.
                User user = MyVnExpress.getUser(AccountEditActivity.this);
                // The upload endpoint is assembled from the UPLOAD_AVATAR request holder and its
                // push-holder entry.
                String urlUpload = ApiAdapter.buildUrl(ApiAdapter.getHolder(context, RequestName.UPLOAD_AVATAR), PushHolder.get(RequestName.UPLOAD_AVATAR));
                try {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // The file part is named avatar and declared as image/png whatever the file's
                    // actual content type.
                    builder.addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
                    if (user != null) {
                        builder.addFormDataPart("user_id", user.id);
                    }

                    Request.Builder buildRequest = new Request.Builder()
                            .url(urlUpload);
                    buildRequest.post(builder.build());

                    // Built on first use with 30-second connect, read and write timeouts and a
                    // pool that keeps at most one idle connection for 30 seconds.
                    if (AccountEditActivity.this.httpClient == null) {
                        AccountEditActivity.this.httpClient = new OkHttpClient.Builder()
                                .connectTimeout(30, TimeUnit.SECONDS)
                                .readTimeout(30, TimeUnit.SECONDS)
                                .writeTimeout(30, TimeUnit.SECONDS)
                                .connectionPool(new ConnectionPool(1, 30, TimeUnit.SECONDS))
                                .build();
                    }

                    // When no network is available, the request is skipped and null is returned,
                    // which only clears the spinner.
                    if (AppUtils.isNetworkAvailable(context)) {
                        Response response = AccountEditActivity.this.httpClient.newCall(buildRequest.build()).execute();
                        if (response != null) {
                            // Logs the HTTP reason phrase at error level for every response.
                            LogUtils.error("API", "Message: " + response.message());
                            if (response.isSuccessful()) {
                                ResponseBody responseBody = response.body();
                                // An empty body returns the reason phrase, which normally contains
                                // neither .png nor .jpg, so onResponse treats it as a failure and
                                // only clears the spinner.
                                if (responseBody == null) return response.message();
                                // Reads the whole body as a string; OkHttp closes the body once
                                // string() has read it.
                                String result = responseBody.string();
                                if (result != null) {
                                    LogUtils.error("onResponse", "onResponse -->" + result);
                                    // Extract the uploaded image link from the returned script.
                                    if (result.contains("parent.postMessage") && result.contains("link")) {
                                        int positionStart = result.toString().lastIndexOf("\"link\":\"");
                                        int positionEnd = -1;
                                        // .jpg is tested first, so a reply containing both
                                        // extensions is cut at the last .jpg.
                                        if (result.contains(".jpg")) {
                                            positionEnd = result.toString().lastIndexOf(".jpg");
                                        } else if (result.contains(".png")) {
                                            // For PNG the match requires .png directly followed by
                                            // a quote and closing brace, so a .png elsewhere in
                                            // the text is not taken as the end.
                                            positionEnd = result.toString().lastIndexOf(".png\"}");
                                        }

                                        // When neither end marker is found, the method falls
                                        // through to return null.
                                        if (positionEnd != -1) {
                                            String data = result.toString().substring(positionStart + 8, positionEnd + 4);
                                            if (data != null) {
                                                return data;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reached when the HTTP status is not successful; nothing is
                                // returned here, so the method ends with null.
                                LogUtils.error("API", "Message: response = null");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a timeout, shows a generic error alert and then
                    // falls through to return null.
                    AppMessageUtils.showAlertMessage(AccountEditActivity.this, "Đã có lỗi xảy ra, hãy thử lại.", "error", "snackbar_type_negative", false);
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onResponse(Object data) {
                try {
                    LogUtils.error("onResponse", "onResponse " + data);
                    if (data != null) {
                        if (data instanceof String) {
                            // Only a string containing an image extension counts as an uploaded
                            // link; a reason phrase or any other text just clears the avatar
                            // spinner.
                            if (((String) data).contains(".png") || ((String) data).contains(".jpg")) {
                                // updateAvatar clears the spinner itself once the account update
                                // answers.
                                updateAvatar((String) data);
                            } else {
                                if (adapter != null) {
                                    adapter.setLoading(false);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            if (adapter != null) {
                                adapter.setLoading(false);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (adapter != null) {
                            adapter.setLoading(false);
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /** Copies a content:// URI into a cache File so multipart upload works. */
    private File copyUriToFile(Uri uri) throws IOException {
        // Copies the picked content through the content resolver into a fixed cache file so the
        // multipart body can be built from a File.
        android.content.ContentResolver resolver = getContentResolver();
        InputStream in = resolver.openInputStream(uri);
        File tempFile = new File(getCacheDir(), "upload_avatar.jpg");
        OutputStream out = new FileOutputStream(tempFile);
        byte[] buf = new byte[4096];
        int len;
        // read returns -1 at end of stream; each pass writes only the len bytes actually read,
        // which may be fewer than the 4096-byte buffer.
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
        return tempFile;
    }

    /* ================================================================ */
    /*  Refresh                                                          */
    /* ================================================================ */

    protected void refreshData() {
        // Only stamps the header with the current time in FormatUtils.DATE_FORMAT and ends the
        // refresh animation; the rebind itself happens in the refresh listener just before this is
        // called.
        refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
        refreshView.finishRefresh();
    }

    /* ================================================================ */
    /*  Lifecycle                                                        */
    /* ================================================================ */

    @Override
    protected void checkNavigationBar(int height) {
    }

    /**
     * Results from the forgot-password screen started with CodeUtils.FORGOT_PASSWORD arrive here
     * and are only passed to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In day mode both the light status-bar and light navigation-bar flags are set so the system
     * draws dark icons; in night mode only the navigation-bar flag is kept.
     */
    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();
        if (ConfigUtils.isNightMode(this) == false) {
            rootLayout.setBackgroundColor(getColor(R.color.back_normal));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            rootLayout.setBackgroundColor(getColor(R.color.back_night_mode));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // Panning instead of resizing keeps the list layout fixed while the keyboard is open over
        // an edit panel.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Order matters: the row list exists before the adapter, the views are found before the
     * refresh header and listeners are attached, and the adapter is set before the loaders start
     * so their callbacks find a non-null adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityAccountEdit);

        // Builds the shared row list before anything binds to it.
        items = buildInfoItems();

        // This snapshot is given to the adapter constructor; bind code mostly re-reads the user
        // from storage, but the new-email duplicate check compares against this snapshot.
        User user = MyVnExpress.getUser(this);
        toolbar         = findViewById(ViewIds.viewIdZ7);
        rootLayout      = findViewById(ViewIds.viewIdC4);
        refreshView     = findViewById(ViewIds.viewIdZ5);
        recyclerView    = findViewById(ViewIds.viewIdLowerF4);
        divider         = findViewById(ViewIds.viewIdV3);
        titleView       = findViewById(ViewIds.viewIdU4);
        loadingLayout= findViewById(ViewIds.viewIdD4);
        // Only pull-to-refresh is wanted; the list has a fixed set of rows and nothing to page in.
        refreshView.setEnableLoadMore(false);
        // The header is assigned to the field inside the call so refreshData can later update its
        // text; the dots are shown until the first refresh.
        refreshView.setRefreshHeader(refreshHeader = new com.scwang.smart.refresh.header.ClassicsHeader(this).setLastUpdateText("......"));
        // A pull rebinds every row, which re-reads the stored user and any location data loaded
        // since the last bind, then lets refreshData close the refresh.
        refreshView.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                refreshData();
            }
        });

        // Hide the keyboard once the list scrolls noticeably.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View scrollView, int scrollX, int yPosition, int oldScrollX, int oldScrollY) {
                // Hides the keyboard whenever the reported old vertical scroll value is outside
                // -20 to 20; for example 25 hides it while 10 does not.
                if (oldScrollY > 20 || oldScrollY < -20) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
                }
            }
        });

        // Setup RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same list object built above, so both sides share each row's
        // actived flag.
        adapter = new AccountInfoAdapter(items, user);
        recyclerView.setAdapter(adapter);

        // Load API data.
        loadProvinces();
        // Country and province requests run independently; whichever answers first fills its part
        // of the adapter, and the location row shows the combined text only after a rebind.
        loadCountries();

        // Toolbar back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon behaves like the system back button.
                onBackPressed();
            }
        });

        // Swallow clicks while the loading overlay is shown.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        loadAfterInit();
        MerriweatherFontUtils.validateFontsSans(titleView);
    }

    /**
     * Sticky main-thread subscriber that acts only on events targeted at this screen; when
     * auto-next is off or the episode is flagged as ended, the mini-player's play icon becomes a
     * replay icon one second later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast bus) {
        if (bus.isTarget("AccountEditActivity.class")
                && (!PodcastUtils.isAutoNext(this) || PodcastUtils.getPodcastIsEndEpisode(this))) {
            if (getPodcastsMiniPlayer() != null) {
                // The one-second delay runs the icon change after the player's own state update
                // rather than alongside it.
                getPodcastsMiniPlayer().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPodcastsMiniPlayer().getIconPlay().setImageDrawable(getDrawable(R.drawable.ic_mini_replay));
                    }
                }, 1000);
            }
        }
        // Removed whether or not it was targeted here, so a sticky end event is consumed by
        // whichever registered subscriber handles it first.
        EventBus.getDefault().removeStickyEvent(bus);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer bus) {
        // Only the event's type matters: any Boolean payload hides a visible mini-player,
        // including false.
        if (bus.isTarget("AccountEditActivity.class")) {
            if (bus.data instanceof Boolean) {
                if (getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
                    getPodcastsMiniPlayer().setVisibility(View.GONE);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(bus);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast bus) {
        // Acts when auto-next is on and the episode has not ended, or when the current podcast is
        // a summary article.
        if (bus.isTarget("AccountEditActivity.class")
                && ((PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) || (getCurrentPodcast() != null && getCurrentPodcast().isSummaryArticle()))) {
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the one-second delay the mini-player is refreshed only if audio is
                        // still playing, so a stop in the meantime leaves it untouched.
                        if (getAudioPlayer() != null) {
                            if (getAudioPlayer().isPlaying()) {
                                getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
                                getPodcastsMiniPlayer().setIconPlay();
                                getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                            }
                        }
                    }
                }, 1000);

            }
        }
        EventBus.getDefault().removeStickyEvent(bus);
    }

    /**
     * Code 100 reads grantResults[0] as the camera result and grantResults[1] as the storage
     * result; code 200 reads a single storage result. Either granted case opens the image picker,
     * otherwise a toast asks for the permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted && writeStorage) {
                        launchImagePicker();
                    } else {
                        Toast.makeText(AccountEditActivity.this, "Please Enable Camera and Storage Permissions", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 200:
                if (grantResults.length > 0) {
                    boolean writeStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (writeStorage) {
                        launchImagePicker();
                    } else {

                        Toast.makeText(AccountEditActivity.this, "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();

                    }
                    break;
                }
        }
    }

    /**
     * Each return to the screen counts a page open, marks this activity as current, syncs or hides
     * the podcast mini-player and sends screen tracking.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.ACCOUNT_EDIT_ACTIVITY);
        // With an active audio player the mini-player gets the current podcast, the player, a
        // fresh thumbnail and the play icon; otherwise it is hidden.
        if (getAudioPlayer() != null) {
            Article article = getCurrentPodcast();
            getPodcastsMiniPlayer().setDataPodcastMini(article);
            getPodcastsMiniPlayer().setAudioPlayer(getAudioPlayer());
            getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
            getPodcastsMiniPlayer().setIconPlay();
            onShowPodcastMiniplayer();
        } else {
            getPodcastsMiniPlayer().setVisibility(View.GONE);
        }
        // The stored source is read here and blanked two statements later, so it is reported for
        // this screen view only once.
        VnExpress.refreshViewScreen(this, "SuaTaiKhoan", TrackUtils.getVnSourceTracking(this), "", "");
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "");
        // Records this screen's tracking name so the next screen can report it as its previous
        // view.
        TrackUtils.savePreviousView(this, "SuaTaiKhoan");
    }

    /**
     * Subscribing in onStart and unsubscribing in onStop limits event handling to the visible
     * period; sticky events posted while stopped are delivered on the next registration.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the mini-player only for a Boolean payload of true aimed at this screen; other
     * payloads are ignored but still removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave bus){
        if (bus.isTarget("AccountEditActivity.class")) {
            if(bus.data instanceof Boolean){
                if((boolean)bus.data){
                    onShowPodcastMiniplayer();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(bus);
    }

    /**
     * The event's data field carries the duration and positionSeconds the current position, both
     * cast to int before updating the mini-player's seek bar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing bus){
        if (bus.isTarget("AccountEditActivity.class")) {
            int duration = (int) bus.data;
            int process = (int) bus.positionSeconds;
            if(getPodcastsMiniPlayer()!=null){
                getPodcastsMiniPlayer().setUpdateSeekbar(duration,process);
            }
        }
        EventBus.getDefault().removeStickyEvent(bus);
    }

    /**
     * Recolors only the activity-level views; rows pick up the new mode when they are next bound
     * and read the night-mode setting again.
     */
    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        boolean isNightMode = ConfigUtils.isNightMode(this);
        // Root background.
        rootLayout.setBackgroundColor(getColor(
                isNightMode ? R.color.back_night_mode : R.color.back_normal));

        // Divider line.
        divider.setBackgroundColor(getColor(
                isNightMode ? R.color.line_nm : R.color.line));

        // Toolbar title.
        titleView.setTextColor(getColor(
                isNightMode ? R.color.text_night_dark : R.color.text_normal));

        // Toolbar.
        toolbar.setBackgroundColor(getColor(
                isNightMode ? R.color.back_night_mode : R.color.back_normal));
        toolbar.getNavigationIcon().setTint(Color.parseColor(
                isNightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }

    /** Smoothly scrolls the list to a position after a short delay. */
    public void scrollToPosition(int position) {
        // Posting with a 300 ms delay places the scroll after the rebind requested just before it
        // in the expand click.
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(position);
                }
            }, 300);
        }
    }

    /* ================================================================ */
    /*  ViewHolders                                                      */
    /* ================================================================ */

    static class AccountAvatarViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the avatar image, the edit button, icon and text, which all start the permission
         * request that opens the picker, and the spinner shown while the adapter's loading flag is
         * set.
         */
        private LinearLayout editButton;
        private ImageView    editIcon;
        private ImageView     avatarImage;
        private TextView     editText;
        private SpinKitView loadingView;
        AccountAvatarViewHolder(View itemView) {
            super(itemView);
            editButton  = itemView.findViewById(ViewIds.viewIdQ);
            editIcon    = itemView.findViewById(ViewIds.viewIdLowerR2);
            avatarImage = itemView.findViewById(ViewIds.viewIdLowerR);
            editText    = itemView.findViewById(ViewIds.viewIdLowerL7);
            loadingView = itemView.findViewById(ViewIds.viewIdLowerI4);
        }
    }

    /**
     * One layout serves every editable row; emailEdit is the shared value field for email, phone
     * and name, passwordEdit holds the current password, and the new and confirm fields serve the
     * password change. updateEditState decides which containers show for the active row.
     */
    static class AccountInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView      titleText, valueText;
        /**
         * Masked display shown instead of valueText only on the password row, filled with the
         * fixed placeholder from getUserValueText.
         */
        private EditText      passwordValue;
        private LinearLayout  viewLayout, actionLayout;
        private ImageView     iconView, actionIcon;
        private View          dividerView;
        private LinearLayout  editContainer, saveContainer;
        private TextView      editTitle, subtitleText;
        private LinearLayout  editButton, cancelContainer;
        private TextView      forgotPasswordText;
        private LinearLayout  passwordInputLayout;
        /**
         * Current-password field; its text is sent with every save from submitEdit, and its
         * watcher drives passwordValid.
         */
        private EditText      passwordEdit;
        TextView lengthErrorText;
        private LinearLayout  passwordEyeLayout;
        private ImageView     passwordEyeIcon;
        /**
         * Shown by updateEditState in the email, phone and name edit modes and hidden in password
         * and gender modes.
         */
        private LinearLayout  phoneContainer;
        private TextView      hintText;
        private LinearLayout  passwordContainer;
        /**
         * Shared value field for new email, phone number or name; updateEditState changes its
         * input type and hint per row, and submitEdit reads it for ids 1000, 1002 and 1003.
         */
        private EditText      emailEdit;
        TextView emailErrorText;
        /**
         * Shown by updateEditState only in password edit mode.
         */
        private LinearLayout  nameContainer;
        private LinearLayout  newPasswordContainer;
        private EditText      newPasswordEdit;
        private LinearLayout  newPasswordEyeLayout;
        private ImageView     newPasswordEyeIcon;
        private EditText      confirmPasswordEdit;
        private LinearLayout  confirmEyeLayout;
        private ImageView     confirmEyeIcon;
        private TextView      confirmErrorText;
        private View          dividerTop;
        private LinearLayout  genderContainer;
        private RadioButton   maleRadio, femaleRadio, otherRadio;
        private View          firstDivider, secondDivider;
        private LinearLayout  countryContainer;
        private Spinner       countrySpinner, citySpinner;
        private LinearLayout  extraContainer;
        private LinearLayout  cityContainer;
        /**
         * Clickable state and look are driven only through enableSave and disableSave.
         */
        LinearLayout saveButton;
        private TextView      saveText;
        /**
         * Overlay on the save area holding the progress bar, success icon and status text during
         * and after a save.
         */
        private LinearLayout  progressContainer;
        private ProgressBar   progressBar;
        private ImageView     successIcon;
        private TextView      statusText;
        /**
         * Pending email-change notice with its resend control, shown only on the email row at
         * position 2 when a change is pending.
         */
        private LinearLayout  resendContainer;
        private TextView      changeEmailText;
        private LinearLayout  changeEmailContainer;
        private ProgressBar   resendProgress;
        private TextView      changeEmailHint;
        private TextView      errorHintText;
        private TextView      resendText;

        /**
         * Finds every view once and applies theme colors once; because bindTheme runs only here,
         * holders created before a night-mode switch keep their old colors for these edit widgets.
         */
        AccountInfoViewHolder(View itemView) {
            super(itemView);
            titleText         = itemView.findViewById(ViewIds.viewIdS7);
            valueText         = itemView.findViewById(ViewIds.viewIdG0);
            passwordValue     = itemView.findViewById(ViewIds.viewIdE0);
            viewLayout        = itemView.findViewById(ViewIds.viewIdLowerL1);
            actionLayout     = itemView.findViewById(ViewIds.viewIdLowerC2);
            iconView          = itemView.findViewById(ViewIds.viewIdLowerB2);
            actionIcon      = itemView.findViewById(ViewIds.viewIdLowerE2);
            dividerView       = itemView.findViewById(ViewIds.viewIdN3);
            editContainer    = itemView.findViewById(ViewIds.viewIdLowerOa);
            saveContainer     = itemView.findViewById(ViewIds.viewIdLowerUb);
            editTitle         = itemView.findViewById(ViewIds.viewIdI7);
            subtitleText      = itemView.findViewById(ViewIds.viewIdLowerM7);
            editButton        = itemView.findViewById(ViewIds.viewIdLowerCa);
            cancelContainer  = itemView.findViewById(ViewIds.viewIdLowerEa);
            forgotPasswordText = itemView.findViewById(ViewIds.viewIdLowerX1);
            passwordInputLayout = itemView.findViewById(ViewIds.viewIdLowerQa);
            passwordEdit     = itemView.findViewById(ViewIds.viewIdLowerK1);
            lengthErrorText  = itemView.findViewById(ViewIds.viewIdH8);
            passwordEyeLayout = itemView.findViewById(ViewIds.viewIdLowerKb);
            passwordEyeIcon  = itemView.findViewById(ViewIds.viewIdY1);
            // The forgot-password link text is underlined once here through HTML; its click target
            // is set on every bind.
            forgotPasswordText.setText(Html.fromHtml("<u>Quên mật khẩu</u>"));
            phoneContainer   = itemView.findViewById(ViewIds.viewIdLowerTa);
            hintText          = itemView.findViewById(ViewIds.viewIdN4);
            passwordContainer = itemView.findViewById(ViewIds.viewIdLowerPa);
            emailEdit         = itemView.findViewById(ViewIds.viewIdLowerI1);
            emailErrorText    = itemView.findViewById(ViewIds.viewIdLowerY8);
            nameContainer     = itemView.findViewById(ViewIds.viewIdLowerBa);
            newPasswordContainer = itemView.findViewById(ViewIds.viewIdLowerRa);
            newPasswordEdit     = itemView.findViewById(ViewIds.viewIdLowerJ1);
            newPasswordEyeLayout = itemView.findViewById(ViewIds.viewIdLowerJb);
            newPasswordEyeIcon  = itemView.findViewById(ViewIds.viewIdLowerA2);
            confirmPasswordEdit = itemView.findViewById(ViewIds.viewIdLowerH1);
            confirmEyeLayout  = itemView.findViewById(ViewIds.viewIdLowerIb);
            confirmEyeIcon    = itemView.findViewById(ViewIds.viewIdZ1);
            confirmErrorText   = itemView.findViewById(ViewIds.viewIdA8);
            dividerTop       = itemView.findViewById(ViewIds.viewIdR3);
            genderContainer  = itemView.findViewById(ViewIds.viewIdLowerAa);
            maleRadio        = itemView.findViewById(ViewIds.viewIdLowerW5);
            femaleRadio      = itemView.findViewById(ViewIds.viewIdLowerY5);
            otherRadio       = itemView.findViewById(ViewIds.viewIdLowerX5);
            firstDivider     = itemView.findViewById(ViewIds.viewIdC3);
            secondDivider    = itemView.findViewById(ViewIds.viewIdD3);
            countryContainer = itemView.findViewById(ViewIds.viewIdFa);
            countrySpinner   = itemView.findViewById(ViewIds.viewIdLowerX6);
            citySpinner      = itemView.findViewById(ViewIds.viewIdLowerW6);
            extraContainer    = itemView.findViewById(ViewIds.viewIdHa);
            cityContainer    = itemView.findViewById(ViewIds.viewIdGa);
            saveButton        = itemView.findViewById(ViewIds.viewIdD);
            saveText          = itemView.findViewById(ViewIds.viewIdLowerI7);
            progressContainer = itemView.findViewById(ViewIds.viewIdLowerZb);
            progressBar      = itemView.findViewById(ViewIds.viewIdLowerS5);
            successIcon      = itemView.findViewById(ViewIds.viewIdLowerS2);
            statusText        = itemView.findViewById(ViewIds.viewIdLowerJ7);
            resendContainer  = itemView.findViewById(ViewIds.viewIdPa);
            changeEmailText  = itemView.findViewById(ViewIds.viewIdLowerZ7);
            changeEmailContainer = itemView.findViewById(ViewIds.viewIdL);
            resendProgress   = itemView.findViewById(ViewIds.viewIdLowerV5);
            changeEmailHint  = itemView.findViewById(ViewIds.viewIdA7);
            errorHintText    = itemView.findViewById(ViewIds.viewIdLowerK7);
            resendText       = itemView.findViewById(ViewIds.viewIdI8);
            bindTheme(itemView);
        }

        /** Applies theme colors and backgrounds once per holder. */
        private void bindTheme(View v) {
            // Night mode is read from the item view's context at creation time.
            boolean isNightMode = ConfigUtils.isNightMode(v.getContext());

            editContainer.setBackgroundResource(isNightMode
                    ? R.drawable.background_form_nm : R.drawable.background_form);
            editTitle.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_lead_nm : R.color.text_lead));
            passwordContainer.setBackgroundResource(isNightMode
                    ? R.drawable.bg_view_edittext_nm : R.drawable.bg_edittext_general2);
            passwordInputLayout.setBackgroundResource(isNightMode
                    ? R.drawable.bg_view_edittext_nm : R.drawable.bg_edittext_general2);
            newPasswordContainer.setBackgroundResource(isNightMode
                    ? R.drawable.bg_view_edittext_nm : R.drawable.bg_edittext_general2);
            lengthErrorText.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_warning_nm : R.color.text_warning));
            confirmErrorText.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_warning_nm : R.color.text_warning));
            dividerTop.setBackgroundColor(v.getContext().getColor(
                    isNightMode ? R.color.line_nm : R.color.line));
            // Starts the save button in its disabled look; the enabled look comes only from
            // enableSave.
            saveButton.setBackgroundResource(isNightMode
                    ? R.drawable.bg_view_button_disable_nm : R.drawable.bg_gray_register);

            passwordEdit.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_night_dark : R.color.text_normal));
            emailEdit.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_night_dark : R.color.text_normal));
            newPasswordEdit.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_night_dark : R.color.text_normal));
            confirmPasswordEdit.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_night_dark : R.color.text_normal));

            countrySpinner.setBackgroundResource(isNightMode
                    ? R.drawable.bg_view_edittext_nm : R.drawable.bg_edittext_general2);
            citySpinner.setBackgroundResource(isNightMode
                    ? R.drawable.bg_view_edittext_nm : R.drawable.bg_edittext_general2);
            editContainer.setBackgroundResource(isNightMode
                    ? R.drawable.background_form_nm : R.drawable.background_form);
            genderContainer.setBackgroundResource(isNightMode
                    ? R.drawable.background_color_nm : R.drawable.background_color_white);
            firstDivider.setBackgroundColor(v.getContext().getColor(
                    isNightMode ? R.color.line_nm : R.color.line));
            secondDivider.setBackgroundColor(v.getContext().getColor(
                    isNightMode ? R.color.line_nm : R.color.line));
            maleRadio.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_lead_nm : R.color.text_lead));
            femaleRadio.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_lead_nm : R.color.text_lead));
            otherRadio.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_lead_nm : R.color.text_lead));

            resendContainer.setBackgroundResource(isNightMode
                    ? R.drawable.background_form_nm : R.drawable.background_form);
            changeEmailText.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_lead_nm : R.color.text_lead));
            changeEmailHint.setTextColor(v.getContext().getColor(
                    isNightMode ? R.color.text_lead_nm : R.color.text_lead));
        }
    }

    /**
     * Delete row holder; it finds views by the same ids the info layout uses for title, icon and
     * divider, inside its own layout.
     */
    static class AccountDeleteViewHolder extends RecyclerView.ViewHolder {
        private TextView  titleText;
        private ImageView iconView;
        private View      divider;

        AccountDeleteViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.viewIdS7);
            iconView  = itemView.findViewById(ViewIds.viewIdLowerB2);
            divider   = itemView.findViewById(ViewIds.viewIdN3);
        }
    }

    /**
     * Holder used for the policy-text row, cellTag 103.
     */
    static class AccountDividerViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private View    divider;

        AccountDividerViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.viewIdS7);
            divider   = itemView.findViewById(ViewIds.viewIdN3);
        }
    }

    /**
     * Holder for section titles, cellTag 102, and for any other tag value, since getItemViewType
     * falls back to 102.
     */
    static class AccountTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private View    divider;

        AccountTitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.viewIdS7);
            divider   = itemView.findViewById(ViewIds.viewIdN3);
        }
    }

    /* ================================================================ */
    /*  Adapter                                                          */
    /* ================================================================ */

    class AccountInfoAdapter extends RecyclerView.Adapter {

        /**
         * Same list object as the activity's field, so the expand click's changes to actived are
         * seen everywhere.
         */
        private ArrayList<InfoListItem> items;
        /**
         * Snapshot passed in at construction; validateEditField compares a new email against this
         * object, while bind code uses a freshly read user.
         */
        private User                    user;

        // Avatar state.
        private boolean loading;
        /** Local URI of the cropped avatar image, shown before the server URL is ready. */
        private Uri     avatarUri;

        // Password visibility state.
        private boolean showNewPassword, showConfirmPassword, showCurrentPassword;

        // Validation state for enabling save button.
        private boolean emailValid, passwordValid, passwordConfirmed;

        // Location data from API.
        private Location[] countries, cities;
        /**
         * Parallel to countries and cities: spinner position i refers to countries[i] or
         * cities[i], which is why the spinner listeners index the Location arrays with the spinner
         * position.
         */
        private String[]   countryNames, cityNames;

        // Message shown after the account has been deleted.
        String deleteMessage;
        // The screen, as the adapter's callbacks (SaveResultCallback, DeleteAccountCallback...) reach it.
        final AccountEditActivity activity = AccountEditActivity.this;

        /**
         * Stores the list and user snapshot; location data arrives later through setCountries and
         * setCities.
         */
        public AccountInfoAdapter(ArrayList<InfoListItem> items, User user) {
            this.items = items;
            this.user  = user;
        }

        /**
         * Counts every row, headers included.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Passes 100, 101, 103 and 104 through as view types; every other tag, including 102,
         * becomes 102 and is drawn as a section title.
         */
        @Override
        public int getItemViewType(int position) {
            if (items == null || items.size() == 0) {
                return 0;
            }

            if (items.get(position).cellTag.id == 100) {
                return 100;
            } else if (items.get(position).cellTag.id == 101) {
                return 101;
            } else if (items.get(position).cellTag.id == 104) {
                return 104;
            } else if (items.get(position).cellTag.id == 103) {
                return 103;
            }
            return 102;
        }

        /**
         * Nothing in this class clears the URI, so once set it keeps priority over the server
         * avatar in every later avatar bind.
         */
        public void setAvatarUri(Uri uri) {
            this.avatarUri = uri;
        }

        /**
         * Rebinds read the stored user again each time, so a session refresh followed by a notify
         * shows the new values; listeners are attached again on every bind because holders are
         * reused across rows.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Captured for the expand click, which scrolls back to this row after the full rebind.
            final int currentPosition = holder.getAdapterPosition();
            final InfoListItem item = items.get(holder.getAdapterPosition());
            final boolean isNightMode = ConfigUtils.isNightMode(holder.itemView.getContext());
            // This local user replaces the adapter's snapshot for the rest of the bind.
            final User user = MyVnExpress.getUser(holder.itemView.getContext());

            // ---------------------------------------------------------
            // TYPE 100  AVATAR HEADER
            // ---------------------------------------------------------
            if (holder.getItemViewType() == 100) {
                // Without a stored user no image is loaded, though the spinner and buttons are
                // still set up.
                if (user != null) {
                    // The stored avatar is passed through Html.fromHtml so HTML entities in the
                    // path are turned back into plain characters before loading.
                    Object avatarPath = Html.fromHtml(user.avatar).toString();
                    RequestOptions options = new RequestOptions()
                            .dontTransform()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .format(DecodeFormat.PREFER_RGB_565);
                    // Loads the local cropped URI when one is set, otherwise the server path,
                    // circle-cropped with a cross-fade.
                    Glide.with(holder.itemView.getContext())
                            .load(avatarUri != null ? avatarUri : avatarPath)
                            .apply(RequestOptions.circleCropTransform())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(((AccountAvatarViewHolder) holder).avatarImage);
                }
                // Shows the avatar spinner while an upload or avatar update is in flight.
                if (loading) {
                    ((AccountAvatarViewHolder) holder).loadingView.setVisibility(View.VISIBLE);
                } else {
                    ((AccountAvatarViewHolder) holder).loadingView.setVisibility(View.GONE);
                }

                AccountAvatarViewHolder avatarHolder = (AccountAvatarViewHolder) holder;
                if (avatarHolder.editButton != null) {
                    avatarHolder.editButton.setBackgroundResource(isNightMode
                            ? R.drawable.bg_view_button_no_border_nm : R.drawable.bg_gray_edit_avatar);
                }
                if (avatarHolder.editText != null) {
                    avatarHolder.editText.setTextColor(holder.itemView.getContext().getColor(
                            isNightMode ? R.color.text_button_nm : R.color.text_button));
                }
                // The edit icon, the edit button and the avatar image itself all start the same
                // permission request, which opens the picker when accepted.
                avatarHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCameraPermission(v);
                    }
                });
                avatarHolder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCameraPermission(v);
                    }
                });
                // Avatar image is also tappable for editing
                avatarHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCameraPermission(v);
                    }
                });
            }
            // ---------------------------------------------------------
            // TYPE 101  INFO ITEM
            // ---------------------------------------------------------
            else if (holder.getItemViewType() == 101) {
                if (item != null) {
                    // All editable rows share AccountInfoViewHolder, so each bind must reset every
                    // piece that another row may have changed.
                    AccountInfoViewHolder infoHolder = (AccountInfoViewHolder) holder;
                    infoHolder.titleText.setText(item.title);
                    infoHolder.iconView.setImageResource(item.icon);
                    infoHolder.actionIcon.setImageResource(item.icon_action);

                    // Computed before the user check; with no stored user it is an empty string
                    // and the value texts are left as they were.
                    final String value = getUserValueText(user, item.id);
                    if (user != null) {
                        if (value != null) {
                            infoHolder.valueText.setText(Html.fromHtml(value));
                            // Only the password row copies the placeholder into its masked field.
                            if (item.title.equals("Mật khẩu")) {
                                infoHolder.passwordValue.setText(Html.fromHtml(value));
                            }
                        }
                        // The gender radios are set on every info row bind; 1 checks male, 2
                        // female, and any other value checks the third option.
                        if (user.sex == 1) {
                            infoHolder.maleRadio.setChecked(true);
                        } else if (user.sex == 2) {
                            infoHolder.femaleRadio.setChecked(true);
                        } else {
                            infoHolder.otherRadio.setChecked(true);
                        }
                    }
                    // Long email addresses are cut to one line with an ellipsis at the end.
                    if(item.id==1000){
                        infoHolder.valueText.setMaxLines(1);
                        infoHolder.valueText.setEllipsize(TextUtils.TruncateAt.END);
                    }

                    // Apply theme colors.
                    if (infoHolder.titleText != null) {
                        infoHolder.titleText.setTextColor(holder.itemView.getContext().getColor(
                                isNightMode ? R.color.text_title_nm : R.color.text_title));
                    }
                    if (infoHolder.valueText != null) {
                        infoHolder.valueText.setTextColor(holder.itemView.getContext().getColor(
                                isNightMode ? R.color.text_title_nm : R.color.text_title));
                    }
                    if (infoHolder.passwordValue != null) {
                        infoHolder.passwordValue.setTextColor(holder.itemView.getContext().getColor(
                                isNightMode ? R.color.text_title_nm : R.color.text_title));
                    }
                    if (infoHolder.dividerView != null) {
                        infoHolder.dividerView.setBackgroundColor(holder.itemView.getContext().getColor(
                                isNightMode ? R.color.line_nm : R.color.line));
                    }

                    // The password row shows the masked field; every other row shows the plain
                    // value text.
                    if (item.title.equals("Mật khẩu")) {
                        infoHolder.valueText.setVisibility(View.GONE);
                        infoHolder.passwordValue.setVisibility(View.VISIBLE);
                    } else {
                        infoHolder.valueText.setVisibility(View.VISIBLE);
                        infoHolder.passwordValue.setVisibility(View.GONE);
                    }

                    // actived chooses between the edit panel and the read-only layout; at most one
                    // row has it set after an expand click.
                    if (item.actived) {
                        infoHolder.editContainer.setVisibility(View.VISIBLE);
                        infoHolder.viewLayout.setVisibility(View.GONE);
                    } else {
                        infoHolder.editContainer.setVisibility(View.GONE);
                        infoHolder.viewLayout.setVisibility(View.VISIBLE);
                    }

                    // Opens the forgot-password screen with an edit-account source; for the email
                    // row it also passes the displayed value, which is the placeholder text when
                    // the user has no email.
                    infoHolder.forgotPasswordText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AccountEditActivity.this, ActivityForgotPassword.class);
                            intent.putExtra("35_extra_source", "edit_account");
                            if (value != null && item.id == 1000) {
                                intent.putExtra("44_email", value);
                            }
                            // The result returns to onActivityResult, which only hands it to the
                            // superclass.
                            startActivityForResult(intent, CodeUtils.FORGOT_PASSWORD);
                        }
                    });

                    // Tapping the row background hides the keyboard.
                    infoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeviceUtils.hideKeyboard(v.getContext(), v);
                        }
                    });
                    // Expands the tapped row and collapses the rest by matching on id; for example
                    // tapping the phone row sets 1002 active and clears every other row's flag,
                    // then the whole list rebinds and scrolls back to this row.
                    infoHolder.viewLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Expand only the clicked item, collapse all others.
                            ArrayList<InfoListItem> items = AccountInfoAdapter.this.items;
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).id == item.id) {
                                    items.get(i).actived = true;
                                } else {
                                    items.get(i).actived = false;
                                }
                            }
                            notifyDataSetChanged();
                            // Uses the position captured at bind time.
                            scrollToPosition(currentPosition);
                        }
                    });

                    // This control collapses the panel: it resets the three password visibility
                    // flags, slides the panel out and hides the keyboard; on the email row it
                    // shows the pending-change notice again.
                    infoHolder.editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel: reset password visibility and collapse.
                            showNewPassword = false;
                            showConfirmPassword = false;
                            showCurrentPassword = false;
                            animateOut((AccountInfoViewHolder)holder);
                            DeviceUtils.hideKeyboard(holder.itemView.getContext(), holder.itemView);
                            // Only the email row can have a pending change notice to restore.
                            if (item.id == 1000) {
                                showChangeEmailNotice((AccountInfoViewHolder) holder, item, user);
                            }
                        }
                    });

                    // The value-field watcher runs validateEditField and the current-password
                    // watcher runs validatePassword on every text change.
                    if (infoHolder.emailEdit != null) {
                        infoHolder.emailEdit.addTextChangedListener(createEmailWatcher((AccountInfoViewHolder) holder, item));
                    }
                    if (infoHolder.passwordEdit != null) {
                        infoHolder.passwordEdit.addTextChangedListener(createPasswordWatcher((AccountInfoViewHolder) holder, item));
                    }

                    // Toggle visibility of the current password field.
                    if (infoHolder.passwordEyeLayout != null) {
                        // Ignored while the current-password field is empty; this field's
                        // visibility is tracked by showNewPassword, and the caret is moved back to
                        // the end after the transformation changes.
                        infoHolder.passwordEyeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (((AccountInfoViewHolder) holder).passwordEdit.getText().toString().length() == 0) {
                                    return;
                                }
                                if (!showNewPassword) {
                                    showNewPassword = true;
                                    ((AccountInfoViewHolder) holder).passwordEyeIcon.setImageResource(R.drawable.ic_eye_on);
                                    ((AccountInfoViewHolder) holder).passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                } else {
                                    showNewPassword = false;
                                    ((AccountInfoViewHolder) holder).passwordEyeIcon.setImageResource(R.drawable.ic_eye_off);
                                    ((AccountInfoViewHolder) holder).passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                }
                                ((AccountInfoViewHolder) holder).passwordEdit.setSelection(((AccountInfoViewHolder) holder).passwordEdit.getText().toString().length());
                            }
                        });
                    }

                    // Toggle visibility of the new password field.
                    if (infoHolder.newPasswordEyeLayout != null) {
                        // The new-password field's visibility is tracked by showConfirmPassword;
                        // an empty field ignores the tap.
                        infoHolder.newPasswordEyeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (((AccountInfoViewHolder) holder).newPasswordEdit.getText().toString().length() == 0) {
                                    return;
                                }
                                if (!showConfirmPassword) {
                                    showConfirmPassword = true;
                                    ((AccountInfoViewHolder) holder).newPasswordEyeIcon.setImageResource(R.drawable.ic_eye_on);
                                    ((AccountInfoViewHolder) holder).newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                } else {
                                    showConfirmPassword = false;
                                    ((AccountInfoViewHolder) holder).newPasswordEyeIcon.setImageResource(R.drawable.ic_eye_off);
                                    ((AccountInfoViewHolder) holder).newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                }
                                ((AccountInfoViewHolder) holder).newPasswordEdit.setSelection(((AccountInfoViewHolder) holder).newPasswordEdit.getText().toString().length());
                            }
                        });
                    }

                    // Toggle visibility of the confirm password field.
                    if (infoHolder.confirmEyeLayout != null) {
                        // The confirm field's visibility is tracked by showCurrentPassword; an
                        // empty field ignores the tap.
                        infoHolder.confirmEyeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (((AccountInfoViewHolder) holder).confirmPasswordEdit.getText().toString().length() == 0) {
                                    return;
                                }
                                if (!showCurrentPassword) {
                                    showCurrentPassword = true;
                                    ((AccountInfoViewHolder) holder).confirmEyeIcon.setImageResource(R.drawable.ic_eye_on);
                                    ((AccountInfoViewHolder) holder).confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                } else {
                                    showCurrentPassword = false;
                                    ((AccountInfoViewHolder) holder).confirmEyeIcon.setImageResource(R.drawable.ic_eye_off);
                                    ((AccountInfoViewHolder) holder).confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                }
                                ((AccountInfoViewHolder) holder).confirmPasswordEdit.setSelection(((AccountInfoViewHolder) holder).confirmPasswordEdit.getText().toString().length());
                            }
                        });
                    }

                    // Save button click → send API request.
                    if (infoHolder.saveButton != null) {
                        // Passes the bind-time position, which SubmitCallback later uses to rebind
                        // this row after a successful save.
                        infoHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitEdit((AccountInfoViewHolder) holder, item, position);
                            }
                        });
                    }

                    // Show change-email notice if applicable.
                    showChangeEmailNotice(infoHolder, item, user);
                    // Order matters: bindGenderRadios first disables save, setupSpinners can then
                    // re-enable it for the location row, and updateEditState clears the
                    // current-password field for email and password modes, whose watcher disables
                    // save again.
                    bindGenderRadios(infoHolder);
                    bindPasswordWatchers(infoHolder);
                    setupSpinners(infoHolder, item, user);
                    updateEditState(infoHolder, item);
                    // The resend click handler is attached on every row, though its container is
                    // visible only on the email row.
                    bindResendEmail(infoHolder, item, user);
                }
            }
            // ---------------------------------------------------------
            // TYPE 104  DELETE ACCOUNT
            // ---------------------------------------------------------
            else if (holder.getItemViewType() == 104) {
                if (item != null) {
                    // Delete rows show the item's title and icon; both are clickable.
                    AccountDeleteViewHolder deleteHolder = (AccountDeleteViewHolder) holder;
                    deleteHolder.titleText.setText(item.title);
                    deleteHolder.iconView.setImageResource(item.icon);

                    if (deleteHolder.titleText != null) {
                        // The title color is chosen between two fixed hex colors by night mode.
                        deleteHolder.titleText.setTextColor(Color.parseColor(
                                isNightMode ? "#FF4758" : "#DA1E28"));
                    }
                    if (deleteHolder.divider != null) {
                        deleteHolder.divider.setBackgroundColor(holder.itemView.getContext().getColor(
                                isNightMode ? R.color.line_nm : R.color.line));
                    }

                    // Title and icon open the same confirmation dialog.
                    deleteHolder.titleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteAccountDialog((AccountDeleteViewHolder) holder);
                        }
                    });
                    deleteHolder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteAccountDialog((AccountDeleteViewHolder) holder);
                        }
                    });
                }
            }
            // ---------------------------------------------------------
            // TYPE 103  POLICY TEXT
            // ---------------------------------------------------------
            else if (holder.getItemViewType() == 103) {
                if (item != null) {
                    // Policy rows show only the item title in the sub-text color and a divider.
                    AccountDividerViewHolder dividerHolder = (AccountDividerViewHolder) holder;
                    dividerHolder.titleText.setText(item.title);

                    if (dividerHolder.titleText != null) {
                        dividerHolder.titleText.setTextColor(holder.itemView.getContext().getColor(
                                isNightMode ? R.color.text_sub_night_dark : R.color.text_sub));
                    }
                    if (dividerHolder.divider != null) {
                        dividerHolder.divider.setBackgroundColor(holder.itemView.getContext().getColor(
                                isNightMode ? R.color.line_nm : R.color.line));
                    }
                }
            }
            // ---------------------------------------------------------
            // TYPE 102  SECTION TITLE
            // ---------------------------------------------------------
            else {
                if (item != null) {
                    // Section titles use the tab-category color and a divider line.
                    AccountTitleViewHolder titleHolder = (AccountTitleViewHolder) holder;
                    titleHolder.titleText.setText(item.title);

                    if (titleHolder.titleText != null) {
                        titleHolder.titleText.setTextColor(holder.itemView.getContext().getColor(
                                isNightMode ? R.color.text_tab_cate_nm : R.color.text_tab_cate));
                    }
                    if (titleHolder.divider != null) {
                        titleHolder.divider.setBackgroundColor(holder.itemView.getContext().getColor(
                                isNightMode ? R.color.line_nm : R.color.line));
                    }
                }
            }
        }

        /* ---- Helper: returns the value string for the user field ---- */

        private String getUserValueText(User user, int id) {
            // Header rows with id -1 and a missing user give an empty string; the other ids map to
            // a display value or the placeholder used for empty values.
            if (id == -1 || user == null) return "";
            switch (id) {
                case 1000:
                    // A blank or missing email shows the placeholder instead.
                    return (user.email == null || user.email.trim().equals("")) ? "Chưa có" : user.email;
                case 1001:
                    // The real password is never available; a fixed placeholder is shown through
                    // the masked field.
                    return "default@vne";
                case 1002:
                    return (user.mobile == null || user.mobile.trim().equals("")) ? "Chưa có" : user.mobile;
                case 1003: {
                    // Falls back to nameOriginal when name is blank; if both are blank the
                    // placeholder is returned.
                    String name = (user.name == null || user.name.trim().equals(""))
                            ? user.nameOriginal : user.name;
                    return (name == null || name.trim().equals("")) ? "Chưa có" : name;
                }
                case 1004:
                    // Sex values 0, 1 and 2 map to labels; any other value breaks out of the
                    // switch into the location code below, giving the location text or the
                    // placeholder.
                    if (user.sex == 0) return "Khác";
                    else if (user.sex == 1) return "Nam";
                    else if (user.sex == 2) return "Nữ";
                    // Other gender values fall through to the location text.
                    break;
                // The location text is built after the switch.
                case 1005:
                    break;
                // These ids are not created by buildInfoItems; they always return the placeholder.
                case 1006:
                case 1007:
                    return "Chưa có";
                default:
                    return "";
            }
            // Builds the location text from the loaded arrays; before the country list arrives it
            // stays empty and the placeholder is returned.
            String country = "";
            if (user.country != 0 && countries != null && countries.length > 0) {
                for (int i = 0; i < countries.length; i++) {
                    // The loop does not stop at a match, so if ids repeat the last matching name
                    // wins.
                    if (user.country == countries[i].location_id) {
                        country = countries[i].name;
                    }
                }
            }
            // A city is added only when the country id is 1, the user has a city and a country
            // name was found. Example: country 1 named A and city 5 named B give "B, A"; country 3
            // gives just its own name.
            if (user.country != 0 && user.country == 1
                    && user.city != 0 && cities != null && cities.length > 0) {
                for (int j = 0; j < cities.length; j++) {
                    if (user.city == cities[j].location_id) {
                        if (!country.trim().equals("")) {
                            country = cities[j].name + ", " + country;
                        }
                    }
                }
            }
            // An empty result, such as a country id missing from the list, shows the placeholder.
            return country.trim().equals("") ? "Chưa có" : country;
        }

        /* ---- Helper: returns the progress text for the loading state ---- */

        private String getSavingText(InfoListItem item) {
            // Status text shown while a save is in progress; unlisted ids use a generic saving
            // message.
            switch (item.id) {
                case 1000: return "Đang đổi email...";
                case 1001: return "Đang đổi mật khẩu...";
                case 1002: return "Đang đổi số điện thoại...";
                case 1003: return "Đang đổi tên...";
                default:  return "Đang lưu...";
            }
        }

        /* ---- Helper: returns the success text after save ---- */

        private String getSuccessText(InfoListItem item) {
            // Status text shown after a successful save; unlisted ids use a generic saved message.
            switch (item.id) {
                case 1000: return "Đổi email thành công";
                case 1001: return "Đổi mật khẩu thành công";
                case 1002: return "Đổi số điện thoại thành công";
                case 1003: return "Đang đổi tên thành công";
                default:  return "Đã lưu";
            }
        }

        /* ---- Shows a notice when email change is pending ---- */

        private void showChangeEmailNotice(AccountInfoViewHolder holder, InfoListItem item, User user) {
            // For the email row with a pending change_email the notice texts are filled in and
            // showEmailChangeHint decides visibility; other rows hide the notice, which matters
            // because holders are reused between rows.
            if (item.id == 1000) {
                if (user != null && user.change_email != null && !user.change_email.trim().equals("")) {
                    holder.changeEmailText.setText("Bạn đã thực hiện đổi email sang địa chỉ "
                            + user.change_email + ".");
                    holder.changeEmailHint.setText("Email xác nhận đã được gửi đến địa chỉ này, vui lòng kiểm tra hộp thư.");
                    showEmailChangeHint(holder);
                }
            } else {
                holder.resendContainer.setVisibility(View.GONE);
            }
        }

        /* ---- Sets up Country/City spinners from loaded data ---- */

        private void setupSpinners(AccountInfoViewHolder holder, InfoListItem item, User user) {
            // Works only on the location row and only after names have loaded; otherwise the
            // spinners keep no adapter.
            if (item == null || item.id != 1005) return;

            if (holder.countrySpinner != null && countryNames != null && countryNames.length > 0) {
                ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(
                        holder.countrySpinner.getContext(),
                        android.R.layout.simple_spinner_item, countryNames);
                countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.countrySpinner.setAdapter(countryAdapter);
                // Restyles the displayed selection, records the chosen country id, shows the city
                // area only for country id 1, and enables save only when the choice differs from
                // the user's stored country.
                holder.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ((TextView) parent.getChildAt(0)).setTextColor(getColor(
                                ConfigUtils.isNightMode(view.getContext()) ? R.color.text_night_dark : R.color.text_normal));
                        ((TextView) parent.getChildAt(0)).setTextSize(16);
                        // The spinner position indexes countries directly because setCountries
                        // builds countryNames in the same order.
                        selectedCountryId = countries[position].location_id;
                        // Show the city spinner only for location id 1.
                        if (countries[position].location_id == 1) {
                            holder.cityContainer.setVisibility(View.VISIBLE);
                        } else {
                            holder.cityContainer.setVisibility(View.GONE);
                        }
                        if (countries[position].location_id != user.country) {
                            enableSave(holder);
                        } else {
                            disableSave(holder);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });

                // Preselects the user's stored country and keeps save disabled; when the spinner's
                // listener fires for the same id, it also disables save.
                if (user != null && user.country != 0) {
                    for (int i = 0; i < countries.length; i++) {
                        if (user.country == countries[i].location_id) {
                            holder.countrySpinner.setSelection(i);
                            selectedCountryId = countries[i].location_id;
                            if (countries[i].location_id == 1) {
                                holder.cityContainer.setVisibility(View.VISIBLE);
                            } else {
                                holder.cityContainer.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                    disableSave(holder);
                } else {
                    holder.cityContainer.setVisibility(View.GONE);
                    enableSave(holder);
                    selectedCountryId = countries[0].location_id;
                }
            }

            // Same setup for the city spinner, whose container visibility is driven by the country
            // selection above.
            if (holder.citySpinner != null && cityNames != null && cityNames.length > 0) {
                ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(
                        holder.citySpinner.getContext(),
                        android.R.layout.simple_spinner_item, cityNames);
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.citySpinner.setAdapter(cityAdapter);
                holder.citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ((TextView) parent.getChildAt(0)).setTextColor(getColor(
                                ConfigUtils.isNightMode(view.getContext()) ? R.color.text_night_dark : R.color.text_normal));
                        ((TextView) parent.getChildAt(0)).setTextSize(16);
                        // Records the city id and enables save only when it differs from the
                        // user's stored city.
                        selectedCityId = cities[position].location_id;
                        if (cities[position].location_id != user.city) {
                            enableSave(holder);
                        } else {
                            disableSave(holder);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });

                // Preselects the user's city; without one, the first city's id is recorded and
                // submitEdit then sends it with the country.
                if (user != null && user.city != 0) {
                    for (int i = 0; i < cities.length; i++) {
                        if (user.city == cities[i].location_id) {
                            selectedCityId = cities[i].location_id;
                            holder.citySpinner.setSelection(i);
                            break;
                        }
                    }
                } else {
                    selectedCityId = cities[0].location_id;
                }
            }
        }

        /* ---- Password confirm watchers ---- */

        private void bindPasswordWatchers(AccountInfoViewHolder holder) {
            // Watcher on NEW password field.
            holder.newPasswordEdit.addTextChangedListener(new TextWatcher() {
                // Re-validates the pair whenever the new password changes; save is disabled first
                // so each path starts from the off state.
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    disableSave(holder);
                    // Both fields empty clears the message and the confirmed flag.
                    if (s.toString().trim().length() == 0 && holder.confirmPasswordEdit.getText().toString().trim().equals("")) {
                        holder.confirmErrorText.setVisibility(View.GONE);
                        passwordConfirmed = false;
                        return;
                    }
                    // Trimmed length must be 6 to 15; for example "abc12" (5) or a 16-character
                    // entry shows the length message and clears the confirmed flag.
                    if (s.toString().trim().length() < 6 || s.toString().trim().length() > 15) {
                        holder.confirmErrorText.setText("Mật khẩu phải có từ 6 đến 15 ký tự.");
                        holder.confirmErrorText.setVisibility(View.VISIBLE);
                        passwordConfirmed = false;
                        return;
                    }
                    holder.confirmErrorText.setVisibility(View.GONE);
                    // Holds only when the confirm field is non-empty and equals the new password;
                    // "abcdef" twice sets passwordConfirmed, while an empty confirm field shows
                    // the mismatch message.
                    if (!holder.confirmPasswordEdit.getText().toString().trim().equals("")
                            && (holder.confirmPasswordEdit.getText().toString().trim().equals("")
                            || s.toString().trim().equals(holder.confirmPasswordEdit.getText().toString().trim()))) {
                        passwordConfirmed = true;
                        // Save also needs passwordValid, the check on the current password field.
                        if (passwordValid) {
                            enableSave(holder);
                        } else {
                            disableSave(holder);
                        }
                    } else {
                        holder.confirmErrorText.setText("Mật khẩu không khớp.");
                        holder.confirmErrorText.setVisibility(View.VISIBLE);
                        disableSave(holder);
                        passwordConfirmed = false;
                    }
                }
            });

            // Watcher on CONFIRM password field.
            holder.confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    // Mirrors the new-password watcher with the two fields swapped, so typing in
                    // either field re-checks the pair.
                    disableSave(holder);
                    if (s.toString().trim().length() == 0 && holder.newPasswordEdit.getText().toString().trim().equals("")) {
                        holder.confirmErrorText.setVisibility(View.GONE);
                        passwordConfirmed = false;
                        return;
                    }
                    // The length rule here applies to the confirm field's own trimmed text.
                    if (s.toString().trim().length() < 6 || s.toString().trim().length() > 15) {
                        holder.confirmErrorText.setText("Mật khẩu phải có từ 6 đến 15 ký tự.");
                        holder.confirmErrorText.setVisibility(View.VISIBLE);
                        passwordConfirmed = false;
                        return;
                    }
                    holder.confirmErrorText.setVisibility(View.GONE);
                    // Matches only when the new-password field is non-empty and equal to this
                    // text.
                    if (!holder.newPasswordEdit.getText().toString().trim().equals("")
                            && (holder.newPasswordEdit.getText().toString().trim().equals("")
                            || s.toString().trim().equals(holder.newPasswordEdit.getText().toString().trim()))) {
                        passwordConfirmed = true;
                        if (passwordValid) {
                            enableSave(holder);
                        } else {
                            disableSave(holder);
                        }
                    } else {
                        holder.confirmErrorText.setText("Mật khẩu không khớp.");
                        holder.confirmErrorText.setVisibility(View.VISIBLE);
                        disableSave(holder);
                        passwordConfirmed = false;
                    }
                }
            });
        }

        /* ---- Gender radio buttons ---- */

        private void bindGenderRadios(AccountInfoViewHolder holder) {
            // Disables save on every info row bind, then each radio enables it only when it
            // differs from the stored sex; for example tapping female when sex is 2 keeps save
            // off.
            disableSave(holder);
            final User user = MyVnExpress.getUser(holder.itemView.getContext());
            holder.maleRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.sex != 1) {
                        enableSave(holder);
                    } else {
                        disableSave(holder);
                    }
                }
            });
            holder.femaleRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.sex != 2) {
                        enableSave(holder);
                    } else {
                        disableSave(holder);
                    }
                }
            });
            holder.otherRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.sex != 0) {
                        enableSave(holder);
                    } else {
                        disableSave(holder);
                    }
                }
            });
        }

        /* ---- Submit the edit to the API ---- */

        private void submitEdit(AccountInfoViewHolder holder, InfoListItem item, int position) {
            // Hide keyboard.
            InputMethodManager imm = (InputMethodManager) holder.itemView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before the progress overlay and loading layer appear.
            imm.hideSoftInputFromWindow(holder.itemView.getWindowToken(), 0);

            // Show progress on the save button.
            showSaveProgress(holder, item);

            ArrayList<InfoEdit> infoEdits = new ArrayList<>();
            // Full-screen overlay blocks other taps until SubmitCallback clears it.
            AccountEditActivity.this.setLoadingVisible(true);

            if (holder.lengthErrorText != null) {
                holder.lengthErrorText.setVisibility(View.GONE);
            }
            if (holder.emailErrorText != null) {
                holder.emailErrorText.setVisibility(View.GONE);
            }

            // Email, phone and name all read the shared value field, so its content must match the
            // row that is being edited.
            switch (item.id) {
                case 1000:  // Email
                case 1002:  // Phone
                case 1003:  // Name
                    infoEdits.add(InfoEdit.newInfoEdit(item.id, holder.emailEdit.getText().toString()));
                    break;
                case 1001:  // Password
                    // Only the new-password field is sent as the value; the confirmation field is
                    // checked locally by the watchers only.
                    infoEdits.add(InfoEdit.newInfoEdit(item.id, holder.newPasswordEdit.getText().toString()));
                    break;
                case 1004:  // Gender
                    // Gender is encoded as "1", "2" or "0", matching the sex values
                    // getUserValueText turns into labels.
                    if (holder.maleRadio.isChecked()) {
                        infoEdits.add(InfoEdit.newInfoEdit(item.id, "1"));
                    } else if (holder.femaleRadio.isChecked()) {
                        infoEdits.add(InfoEdit.newInfoEdit(item.id, "2"));
                    } else {
                        infoEdits.add(InfoEdit.newInfoEdit(item.id, "0"));
                    }
                    break;
                case 1005:  // Location: country (1009) and city (1010)
                    // Location sends up to two edits, country as 1009 and city as 1010; when
                    // neither id was ever set the edit list is empty.
                    if (selectedCountryId != -1) {
                        infoEdits.add(InfoEdit.newInfoEdit(1009, "" + selectedCountryId));
                    }
                    if (selectedCityId != -1) {
                        infoEdits.add(InfoEdit.newInfoEdit(1010, "" + selectedCityId));
                    }
                    break;
                default:
                    // Unlisted ids send an empty value.
                    infoEdits.add(InfoEdit.newInfoEdit(item.id, ""));
                    break;
            }

            // The current-password field's text is sent with every save, possibly empty for rows
            // whose panel does not show it.
            String password = holder.passwordEdit.getText().toString();
            ApiAdapter.updateUserV2(holder.saveButton.getContext(), infoEdits, password, new SubmitCallback(item, holder, position));
        }

        /** Callback fired after a save API call completes. */
        private class SubmitCallback implements Callback<UserHolder> {
            private InfoListItem item;
            private AccountInfoViewHolder holder;
            private int position;

            public SubmitCallback(InfoListItem item, AccountInfoViewHolder holder, int position) {
                this.item  = item;
                this.holder = holder;
                this.position = position;
            }

            @Override
            public void onResponse(UserHolder data, String message) {
                // The overlay is cleared first for every outcome.
                AccountEditActivity.this.setLoadingVisible(false);
                // On success the success state shows, save is disabled, and then the token and
                // session are refreshed in sequence before the row closes.
                if (data != null && data.error == 0) {
                    showSaveSuccess(holder, item);
                    disableSave(holder);

                    ApiAdapter.getJwtToken(holder.saveButton.getContext(), new Callback<UserHolder>() {
                        @Override
                        public void onResponse(UserHolder tokenHolder, String tokenMessage) {
                            ApiAdapter.updateSession(holder.saveButton.getContext(), new Callback<UserHolder>() {
                                @Override
                                public void onResponse(UserHolder sessionHolder, String sessionMessage) {
                                    if (sessionHolder != null && sessionHolder.user != null) {
                                        MyVnExpress.updateUser(sessionHolder.user, holder.itemView.getContext());
                                    }
                                    // A one-second delay keeps the success state visible before
                                    // the row collapses.
                                    holder.saveButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideSaveProgress(holder);
                                            // Clearing actived collapses the row, and rebinding
                                            // that position re-reads the updated stored user for
                                            // its value text.
                                            item.actived = false;
                                            notifyItemChanged(position);
                                        }
                                    }, 1000);
                                }
                            });
                        }
                    });
                    return;
                }
                // On failure the progress overlay is hidden and the server message, or the
                // callback message when there is no holder, is shown if non-blank.
                hideSaveProgress(holder);
                String error = data != null ? data.message : message;
                if (error != null && !error.trim().equals("")) {
                    AppMessageUtils.showAlertMessage(AccountEditActivity.this, error, "error", "snackbar_type_negative", false);
                }
            }
        }

        /* ---- Resend email verification ---- */

        private void bindResendEmail(AccountInfoViewHolder holder, InfoListItem item, User user) {
            // Resends the confirmation mail for the pending change_email; the overlay and resend
            // spinner show while the request runs.
            holder.changeEmailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user != null) {
                        AccountEditActivity.this.setLoadingVisible(true);
                        if (holder.resendProgress != null) {
                            holder.resendProgress.setVisibility(View.VISIBLE);
                        }
                        if (holder.resendText != null) {
                            holder.resendText.setVisibility(View.GONE);
                        }
                        // With no pending address the overlay is cleared and nothing is sent.
                        if (user.change_email == null || user.change_email.trim().equals("")) {
                            AccountEditActivity.this.setLoadingVisible(false);
                            return;
                        }
                        // Context captured for coloring the result text inside the callback.
                        final Context context = holder.resendText.getContext();
                        ApiAdapter.resendCodeToEmail(holder.itemView.getContext(),
                                user.change_email, new Callback<UserHolder>() {
                            @Override
                            public void onResponse(UserHolder data, String response) {
                                // A missing holder is treated as a failure.
                                if (data == null || data.error != 0) {
                                    // Show failure.
                                    if (holder.resendText != null) {
                                        // Failure, including a missing holder, shows the error
                                        // string in the warning color for the current mode.
                                        holder.resendText.setTextColor(context.getColor(
                                                ConfigUtils.isNightMode(context) ? R.color.text_warning_nm : R.color.text_warning));
                                        holder.resendText.setText(
                                                holder.resendText.getContext().getString(StringIds.emailResendError));
                                        holder.resendText.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Show success.
                                    if (holder.resendText != null) {
                                        // Success shows the success string in the success color
                                        // and updates the hint under the notice.
                                        holder.resendText.setTextColor(context.getColor(R.color.text_warning_success));
                                        holder.resendText.setText(
                                                holder.resendText.getContext().getString(StringIds.emailResendSuccess));
                                        holder.resendText.setVisibility(View.VISIBLE);
                                        if (holder.changeEmailHint != null) {
                                            holder.changeEmailHint.setText(
                                                    "Hướng dẫn xác nhận đã được gửi đến địa chỉ email này, vui lòng kiểm tra hộp thư.");
                                        }
                                    }
                                }
                                // The spinner and overlay are cleared for both outcomes.
                                if (holder.resendProgress != null) {
                                    holder.resendProgress.setVisibility(View.GONE);
                                }
                                AccountEditActivity.this.setLoadingVisible(false);
                            }
                        });
                    }
                }
            });
        }

        /* ---- Request camera permission before launching image picker ---- */

        private void requestCameraPermission(View view) {
            // Asks for camera permission through PmsManager; acceptance opens the image picker and
            // cancellation sends the user to the app's settings page with a message.
            PmsManager.request(AccountEditActivity.this.get(), new PmsListener(Target.CAMERA) {
                @Override
                public void onAccepted() {
                    AccountEditActivity.this.launchImagePicker();
                }

                @Override
                public void onCancelled() {
                    PmsManager.openAppDetailSettings(AccountEditActivity.this.get(),
                            "Vui lòng vào cài đặt ứng dụng và cho phép truy cập bộ nhớ thiết bị!");
                }
            });
        }

        /* ---- Delete account: warn then require password/"delete" ---- */

        private void showDeleteAccountDialog(AccountDeleteViewHolder holder) {
            // Reset so the completion dialog shows only the message returned by this attempt's
            // delete call.
            deleteMessage = "";
            // Builds the completion dialog, run by deleteAccount after a successful delete; its
            // only button closes the dialog and finishes the activity.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MaterialAlertDialogBuilder build = new MaterialAlertDialogBuilder(holder.itemView.getContext(), R.style.AlertDialogThemeLight);
                    build.setMessage(Html.fromHtml(deleteMessage))
                            .setTitle("Tài khoản VnExpress của bạn đã được xóa")
                            .setPositiveButton(Html.fromHtml("<font color='#0590DE'><b>ĐÃ HIỂU</b></font>"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    Dialog diaBox = build.create();
                    diaBox.setCanceledOnTouchOutside(true);
                    diaBox.show();
                }
            };
            // has_password decides whether the dialog asks for the password or for the typed word
            // delete.
            final User user = MyVnExpress.getUser(holder.itemView.getContext());
            LayoutInflater inflater = LayoutInflater.from(AccountEditActivity.this.get());
            View dialogView = inflater.inflate(R.layout.dialog_delete_account, null);
            // Bulleted HTML message whose last line states which of the two confirmation modes
            // applies.
            String message = "&#8226;&nbsp;&nbsp;&nbsp;Người dùng khác vẫn có thể thấy ý kiến và lượt thích của bạn."
                    + "<br>&#8226;&nbsp;&nbsp;&nbsp;Tất cả tin đã lưu và lịch sử đọc sẽ bị xóa."
                    + "<br>&#8226;&nbsp;&nbsp;&nbsp;Bạn không thể gửi ý kiến và trả lời người dùng khác."
                    + "<p>&#8226;&nbsp;&nbsp;&nbsp;Để xoá tài khoản bạn cần "
                    + (user != null && user.has_password ? "xác nhận bằng mật khẩu" : "nhập từ \"delete\" vào bên dưới")
                    + "";
            // The positive button keeps the account and just dismisses; the negative button is
            // created with a null listener and gets its real handler after show.
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(holder.itemView.getContext(), R.style.AlertDialogThemeLight);
            builder.setMessage(Html.fromHtml(message))
                    .setTitle(Html.fromHtml("<b>Bạn muốn xóa tài khoản VnExpress?</b>"))
                    .setView(dialogView)
                    .setPositiveButton(Html.fromHtml("<font color='#B13460'><b>Không xóa</b></font>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            })
                    .setNegativeButton(Html.fromHtml("<font color='#B13460'><b>Xóa</b></font>"), null);
            // Shown before the window, message view and buttons are looked up, since the dialog's
            // buttons are only available once it is showing.
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            Window window = dialog.getWindow();
            // The dialog sits at the top of the screen at full width, leaving room for the
            // keyboard below.
            window.setGravity(Gravity.TOP);
            window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // Reaches the framework message view to shrink its text to 15sp.
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            textView.setTextSize(15);
            final EditText passwordEdit = (EditText) dialogView.findViewById(R.id.password);
            final TextView textPass = (TextView) dialogView.findViewById(R.id.text_pass);
            final Button btnConfirm = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            // The listener is set directly on the button, which replaces the dialog's own dismiss
            // handling; wrong input therefore leaves the dialog open and DeleteConfirmListener
            // dismisses it only when the input passes.
            if (btnConfirm != null) {
                btnConfirm.setTextColor(holder.itemView.getContext().getColor(ResourceIdSetOne.resourceSlotA));
                btnConfirm.setOnClickListener(new DeleteConfirmListener(dialogView, passwordEdit,
                        holder, runnable, dialog, textPass, user));
            }
            ImageView showPass = (ImageView) dialogView.findViewById(R.id.show_pass);

            // Password mode masks the input and toggles visibility with the eye icon; the
            // one-element array lets the anonymous listener flip the flag.
            if (user != null && user.has_password) {
                passwordEdit.setHint(Html.fromHtml("Xác nhận bằng mật khẩu"));
                final boolean[] isVisible = {false};
                if (showPass != null) {
                    showPass.setVisibility(View.VISIBLE);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isVisible[0] = !isVisible[0];
                            if (isVisible[0]) {
                                showPass.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_eye_close));
                                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                passwordEdit.setSelection(passwordEdit.getText().length());
                            } else {
                                showPass.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_eye_open));
                                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                passwordEdit.setSelection(passwordEdit.getText().length());
                            }
                        }
                    });
                }
                // Returning here skips the typed-word setup below.
                return;
            }
            // No password — require typing "delete".
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordEdit.setHint(Html.fromHtml("Nhập \"delete\""));
            showPass.setVisibility(View.GONE);
        }

        /** Listener for the delete confirm button. */
        class DeleteConfirmListener implements View.OnClickListener {

            /**
             * Holds the dialog views, the completion runnable, the dialog itself and the user
             * snapshot from when the dialog opened.
             */
            View dialog;
            EditText editDialog;
            AccountDeleteViewHolder holder;
            Runnable runnable;
            AlertDialog diaBox;
            TextView textNotify;
            User user;

            public DeleteConfirmListener(View dialog, EditText editDialog,
                                         AccountDeleteViewHolder holder,
                                         Runnable runnable, AlertDialog diaBox,
                                         TextView textNotify, User user) {
                this.dialog     = dialog;
                this.editDialog = editDialog;
                this.holder     = holder;
                this.runnable   = runnable;
                this.diaBox     = diaBox;
                this.textNotify = textNotify;
                this.user       = user;
            }

            @Override
            public void onClick(View v) {
                // Trimmed input: password mode accepts any non-empty text for the server to check,
                // typed-word mode requires delete in any letter case, so " DELETE " passes.
                String input = editDialog.getText().toString().trim();
                boolean hasPassword = user != null && user.has_password;
                boolean invalid = hasPassword
                        ? TextUtils.isEmpty(input)
                        : !input.equalsIgnoreCase("delete");
                // A missing user is always treated as invalid input and shows the notice text.
                if (invalid || user == null) {
                    if (textNotify != null) {
                        textNotify.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (textNotify != null) {
                    textNotify.setVisibility(View.GONE);
                }
                // The dialog closes before any network call starts, so errors appear as alerts on
                // the screen.
                diaBox.dismiss();
                if (hasPassword) {
                    checkPassword(input);
                } else {
                    deleteAccount();
                }
            }

            /** Verifies the password via API, then deletes the account. */
            private void checkPassword(String password) {
                // Password mode checks the password first and calls deleteAccount only on error
                // code 0, which shows the overlay again.
                setLoadingVisible(true);
                ApiAdapter.checkPassword(holder.itemView.getContext(), user.id,
                        password, new Callback<UserHolder>() {
                    @Override
                    public void onResponse(UserHolder data, String message) {
                        setLoadingVisible(false);
                        if (data != null && data.error == 0) {
                            deleteAccount();
                        } else {
                            // Shows the server message or the callback message when there is no
                            // holder.
                            showError(data != null ? data.message : message);
                        }
                    }
                });
            }

            /** Deletes the account via API. */
            private void deleteAccount() {
                // On success the server's message, or an empty string, becomes the completion
                // dialog's text before the runnable shows it.
                setLoadingVisible(true);
                ApiAdapter.deleteUser(holder.itemView.getContext(),
                        user.id, new Callback<UserHolder>() {
                    @Override
                    public void onResponse(UserHolder data, String message) {
                        setLoadingVisible(false);
                        if (data != null && data.error == 0) {
                            deleteMessage = data.message != null ? data.message : "";
                            runnable.run();
                        } else {
                            showError(data != null ? data.message : message);
                        }
                    }
                });
            }

            /**
             * Blank or null messages are not shown.
             */
            private void showError(String error) {
                if (error != null && !error.trim().equals("")) {
                    AppMessageUtils.showAlertMessage(AccountEditActivity.this, error,
                            "error", "snackbar_type_negative", false);
                }
            }
        }

        /* ---- Helper: update edit layout state based on item ---- */

        private void updateEditState(AccountInfoViewHolder holder, InfoListItem item) {
            // Sets up the edit panel for the active row by id; inactive rows get nothing here
            // because the bind already chose the read-only layout.
            if (item == null || holder == null || item.cellTag == null) return;

            // Email mode: the value field takes an email input type, cancel and the value area
            // show, and the current-password field is cleared and focused with the keyboard up.
            if (item.id == 1000 && item.actived) {
                // Email edit mode.
                animateIn(holder.editContainer);
                clearEditField(holder);
                if (holder.resendContainer != null) {
                    holder.resendContainer.setVisibility(View.GONE);
                }
                holder.saveContainer.setVisibility(View.VISIBLE);
                holder.cancelContainer.setVisibility(View.VISIBLE);
                holder.phoneContainer.setVisibility(View.VISIBLE);
                holder.nameContainer.setVisibility(View.GONE);
                holder.genderContainer.setVisibility(View.GONE);
                holder.countryContainer.setVisibility(View.GONE);
                if (holder.emailEdit != null) {
                    // Email input type applies only while this row is active; other modes set
                    // their own type.
                    holder.emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                holder.editTitle.setText("Đổi địa chỉ email");
                holder.saveText.setText("Đổi email");
                holder.hintText.setText("Email mới");
                holder.emailEdit.setHint("Email mới");
                holder.viewLayout.setVisibility(View.GONE);
                holder.hintText.setVisibility(View.VISIBLE);
            } else if (item.id == 1001 && item.actived) {
                // Password edit mode.
                animateIn(holder.editContainer);
                // Password mode clears the current, new and confirm fields; each setText fires
                // that field's watcher, leaving save disabled until valid input is typed.
                holder.saveContainer.setVisibility(View.VISIBLE);
                holder.cancelContainer.setVisibility(View.VISIBLE);
                holder.nameContainer.setVisibility(View.VISIBLE);
                holder.genderContainer.setVisibility(View.GONE);
                holder.countryContainer.setVisibility(View.GONE);
                holder.phoneContainer.setVisibility(View.GONE);
                holder.passwordEdit.setText("");
                holder.newPasswordEdit.setText("");
                holder.confirmPasswordEdit.setText("");
                clearEditField(holder);
                holder.editTitle.setText("Đổi mật khẩu");
                holder.saveText.setText("Đổi mật khẩu");
                holder.viewLayout.setVisibility(View.GONE);
                if (holder.resendContainer != null) {
                    holder.resendContainer.setVisibility(View.GONE);
                }
            } else if (item.id == 1002 && item.actived) {
                // Phone edit mode.
                animateIn(holder.editContainer);
                holder.saveContainer.setVisibility(View.VISIBLE);
                holder.phoneContainer.setVisibility(View.VISIBLE);
                holder.nameContainer.setVisibility(View.GONE);
                holder.genderContainer.setVisibility(View.GONE);
                holder.countryContainer.setVisibility(View.GONE);
                holder.cancelContainer.setVisibility(View.GONE);
                if (holder.emailEdit != null) {
                    // Numeric keyboard for the phone number.
                    holder.emailEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                holder.editTitle.setText("Đổi số điện thoại");
                holder.saveText.setText("Đổi số điện thoại");
                holder.saveText.setText("Đổi số điện thoại");
                holder.emailEdit.setHint("Số điện thoại mới");
                holder.viewLayout.setVisibility(View.GONE);
                holder.hintText.setVisibility(View.GONE);
                if (holder.resendContainer != null) {
                    holder.resendContainer.setVisibility(View.GONE);
                }
            } else if (item.id == 1003 && item.actived) {
                // Name edit mode.
                animateIn(holder.editContainer);
                holder.saveContainer.setVisibility(View.VISIBLE);
                holder.phoneContainer.setVisibility(View.VISIBLE);
                holder.nameContainer.setVisibility(View.GONE);
                holder.genderContainer.setVisibility(View.GONE);
                holder.countryContainer.setVisibility(View.GONE);
                holder.cancelContainer.setVisibility(View.GONE);
                if (holder.emailEdit != null) {
                    holder.emailEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                holder.editTitle.setText("Sửa họ và tên");
                holder.saveText.setText("Đổi tên");
                holder.emailEdit.setHint("Họ và tên");
                holder.viewLayout.setVisibility(View.GONE);
                holder.hintText.setVisibility(View.GONE);
                if (holder.resendContainer != null) {
                    holder.resendContainer.setVisibility(View.GONE);
                }
            } else if (item.id == 1004 && item.actived) {
                // Gender edit mode.
                animateIn(holder.editContainer);
                holder.saveContainer.setVisibility(View.VISIBLE);
                holder.phoneContainer.setVisibility(View.GONE);
                holder.genderContainer.setVisibility(View.VISIBLE);
                holder.countryContainer.setVisibility(View.GONE);
                holder.cancelContainer.setVisibility(View.GONE);
                holder.nameContainer.setVisibility(View.GONE);
                holder.editTitle.setText("Giới tính");
                holder.saveText.setText("Lưu thay đổi");
                holder.viewLayout.setVisibility(View.GONE);
                if (holder.resendContainer != null) {
                    holder.resendContainer.setVisibility(View.GONE);
                }
            } else if (item.id == 1005 && item.actived) {
                // Location edit mode.
                animateIn(holder.editContainer);
                holder.saveContainer.setVisibility(View.VISIBLE);
                holder.genderContainer.setVisibility(View.GONE);
                holder.countryContainer.setVisibility(View.VISIBLE);
                holder.cancelContainer.setVisibility(View.GONE);
                holder.nameContainer.setVisibility(View.GONE);
                holder.editTitle.setText("Địa điểm");
                holder.saveText.setText("Lưu thay đổi");
                holder.viewLayout.setVisibility(View.GONE);
                if (holder.resendContainer != null) {
                    holder.resendContainer.setVisibility(View.GONE);
                }
            }
        }

        /* ---- Helper: hides the save progress overlay ---- */

        final void hideSaveProgress(AccountInfoViewHolder holder) {
            // Hides the whole overlay; the success icon and colors set by showSaveSuccess are not
            // reset here.
            holder.progressContainer.setVisibility(View.GONE);
        }

        /* ---- Helper: returns to the view (non-edit) state ---- */

        private void hideEditLayout(AccountInfoViewHolder holder) {
            // Returns the row to the read-only layout; animateOut calls it when the slide-out
            // ends.
            holder.editContainer.setVisibility(View.GONE);
            holder.saveContainer.setVisibility(View.GONE);
            holder.cancelContainer.setVisibility(View.GONE);
            holder.nameContainer.setVisibility(View.GONE);
            holder.phoneContainer.setVisibility(View.GONE);
            holder.viewLayout.setVisibility(View.VISIBLE);
        }

        /* ---- Helper: disables the save button ---- */

        private void disableSave(AccountInfoViewHolder holder) {
            // setOnClickListener marks a view clickable, so this must run after the save listener
            // is attached during the bind, as bindGenderRadios does, for the button to stay inert.
            Context ctx = holder.saveButton.getContext();
            holder.saveButton.setClickable(false);
            holder.saveText.setTextColor(Color.parseColor(ConfigUtils.isNightMode(ctx) ? "#61FFFFFF" : "#9F9F9F"));
            holder.saveButton.setBackground(ConfigUtils.isNightMode(ctx)
                    ? AccountEditActivity.this.getDrawable(R.drawable.bg_view_button_disable_nm)
                    : AccountEditActivity.this.getDrawable(R.drawable.bg_gray_register));
        }

        /* ---- Helper: enables the save button ---- */

        final void enableSave(AccountInfoViewHolder holder) {
            // Makes the button clickable with white text on the red background.
            holder.saveButton.setClickable(true);
            holder.saveText.setTextColor(Color.WHITE);
            holder.saveButton.setBackground(AccountEditActivity.this.getDrawable(R.drawable.bg_red_register));
        }

        /* ---- Helper: clears the password field and focuses it ---- */

        private void clearEditField(AccountInfoViewHolder holder) {
            // Clearing the current-password field fires its watcher, which disables save; the
            // field is then focused and the keyboard shown.
            holder.passwordEdit.setText("");
            holder.passwordEdit.setFocusable(true);
            holder.passwordEdit.requestFocus();
            DeviceUtils.showKeyboard(holder.passwordEdit.getContext(), true);
        }

        /* ---- Helper: animates the edit panel out ---- */

        private void animateOut(AccountInfoViewHolder holder) {
            // 300 ms slide-out whose end listener switches the row back to the read-only layout.
            if (holder.editContainer == null) return;
            Animation animation = AnimationUtils.loadAnimation(
                    holder.itemView.getContext(), R.anim.push_up_out_view);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    hideEditLayout(holder);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            holder.editContainer.startAnimation(animation);
        }

        /* ---- Helper: animates the edit panel in ---- */

        private void animateIn(View view) {
            // 300 ms slide-in; the bind has already made the panel visible for the active row, and
            // the end listener keeps it visible.
            Animation animation = AnimationUtils.loadAnimation(
                    view.getContext(), R.anim.push_down_in);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            view.startAnimation(animation);
        }

        /* ---- Helper: shows the save progress overlay ---- */

        private void showSaveProgress(AccountInfoViewHolder holder, InfoListItem item) {
            // Shows the overlay with the row-specific saving text.
            holder.progressContainer.setVisibility(View.VISIBLE);
            holder.statusText.setText(getSavingText(item));
        }

        /* ---- Helper: shows the save success state ---- */

        final void showSaveSuccess(AccountInfoViewHolder holder, InfoListItem item) {
            // Swaps the progress bar for the success icon, recolors the status text and changes
            // the overlay background.
            holder.progressBar.setVisibility(View.GONE);
            holder.successIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(getSuccessText(item));
            holder.statusText.setTextColor(holder.itemView.getContext().getColor(R.color.text_warning_success));
            holder.progressContainer.setBackgroundResource(R.drawable.bg_load_success);
        }

        /* ---- Helper: shows the email-change notice for the item at position 2 ---- */

        private void showEmailChangeHint(AccountInfoViewHolder holder) {
            // Acts only at adapter position 2, the Email row in buildInfoItems; the notice shows
            // and the edit panel is hidden.
            if (holder.getAdapterPosition() == 2) {
                if (holder.resendContainer != null) {
                    holder.resendContainer.setVisibility(View.VISIBLE);
                }
                if (holder.editContainer != null) {
                    holder.editContainer.setVisibility(View.GONE);
                }
            }
        }

        /* ---- TextWatcher for the value field (validates on every change) ---- */

        private TextWatcher createEmailWatcher(final AccountInfoViewHolder holder,
                                               final InfoListItem item) {
            // Runs validateEditField after each change to the shared value field.
            return new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void afterTextChanged(Editable s) {
                    validateEditField(holder, item);
                }
            };
        }

        /* ---- TextWatcher for current password field ---- */

        private TextWatcher createPasswordWatcher(final AccountInfoViewHolder holder,
                                                  final InfoListItem item) {
            // Runs validatePassword after each change to the current-password field.
            return new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void afterTextChanged(Editable s) {
                    validatePassword(holder, item);
                }
            };
        }

        /* ---- Validates the value edit field ---- */

        private void validateEditField(AccountInfoViewHolder holder, InfoListItem item) {
            // Email must be non-empty, pass AppUtils.isValidEmail and differ from the snapshot
            // user's email; phone and name only need to be non-empty. Any exception is printed and
            // leaves the current state unchanged.
            try {
                String value = holder.emailEdit.getText().toString().trim();
                boolean isNightMode = ConfigUtils.isNightMode(holder.emailEdit.getContext());
                holder.emailErrorText.setTextColor(AccountEditActivity.this.getColor(
                        isNightMode ? R.color.text_warning_nm : R.color.text_warning));

                if (item.id == 1000) {  // Email
                    // Reset before the checks so only a value that passes all of them can set it
                    // again.
                    emailValid = false;
                    if (TextUtils.isEmpty(value)) {
                        holder.emailErrorText.setVisibility(View.VISIBLE);
                        holder.emailErrorText.setText("Hãy nhập email");
                        disableSave(holder);
                    } else if (!AppUtils.isValidEmail(holder.emailEdit.getText().toString().trim())) {
                        holder.emailErrorText.setText("Email không hợp lệ.");
                        holder.emailErrorText.setVisibility(View.VISIBLE);
                        disableSave(holder);
                    } else if (user != null && value.equals(user.email)) {
                        holder.emailErrorText.setText("Trùng email hiện tại.");
                        holder.emailErrorText.setVisibility(View.VISIBLE);
                        disableSave(holder);
                    } else {
                        emailValid = true;
                        holder.emailErrorText.setVisibility(View.GONE);
                        // A valid email enables save only together with a valid current password,
                        // so the password check runs when that is not yet known.
                        if (!passwordValid) {
                            validatePassword(holder, item);
                        } else {
                            enableSave(holder);
                        }
                    }
                } else if (item.id == 1002) {  // Phone
                    if (TextUtils.isEmpty(value)) {
                        holder.emailErrorText.setVisibility(View.VISIBLE);
                        holder.emailErrorText.setText("Chưa nhập số điện thoại");
                        disableSave(holder);
                    } else {
                        holder.emailErrorText.setVisibility(View.GONE);
                        enableSave(holder);
                    }
                } else if (item.id == 1003) {  // Name
                    if (TextUtils.isEmpty(value)) {
                        holder.emailErrorText.setVisibility(View.VISIBLE);
                        holder.emailErrorText.setText("Chưa nhập họ tên");
                        disableSave(holder);
                    } else {
                        holder.emailErrorText.setVisibility(View.GONE);
                        enableSave(holder);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /* ---- Validates the password edit field ---- */

        private void validatePassword(AccountInfoViewHolder holder, InfoListItem item) {
            // Uses the untrimmed text: length 6 to 15 with no spaces and no characters for which
            // AppUtils.isHasVietnamese reports true; for example "pass 12" fails on the space,
            // "abcdefg" passes.
            String pwd = holder.passwordEdit.getText().toString();
            Context context = holder.passwordEdit.getContext();
            boolean isNightMode = ConfigUtils.isNightMode(context);

            if (pwd.length() > 0) {
                if (pwd.length() < 6 || pwd.length() > 15) {
                    passwordValid = false;
                    holder.lengthErrorText.setText("Mật khẩu phải có từ 6 đến 15 ký tự.");
                    holder.lengthErrorText.setVisibility(View.VISIBLE);
                    disableSave(holder);
                } else if (TextUtils.isEmpty(pwd)) {
                    passwordValid = false;
                    holder.lengthErrorText.setVisibility(View.GONE);
                    disableSave(holder);
                } else if (pwd.contains(" ") || AppUtils.isHasVietnamese(pwd)) {
                    passwordValid = false;
                    holder.lengthErrorText.setVisibility(View.GONE);
                    disableSave(holder);
                } else {
                    passwordValid = true;
                    holder.lengthErrorText.setVisibility(View.GONE);
                    // A valid password still needs the email check on the email row and a
                    // confirmed new password on the password row; other rows enable save directly.
                    if (!emailValid && item.id == 1000) {
                        validateEditField(holder, item);
                    } else if (!passwordConfirmed && item.id == 1001) {
                        disableSave(holder);
                    } else {
                        enableSave(holder);
                    }
                    // The eye icon is tinted to show the field has content.
                    holder.passwordEyeIcon.setColorFilter(
                            isNightMode ? Color.WHITE : ContextCompat.getColor(context, R.color.ic_has_data),
                            PorterDuff.Mode.SRC_IN);
                }
            } else {
                // An empty field disables save, greys the eye icon and hides the value error text.
                disableSave(holder);
                holder.passwordEyeIcon.setColorFilter(
                        ContextCompat.getColor(context, R.color.ic_not_data),
                        PorterDuff.Mode.SRC_IN);
                holder.emailErrorText.setVisibility(View.GONE);
            }
        }

        /* ================================================================ */
        /*  Data setters (called after API loads)                           */
        /* ================================================================ */

        public void setCountries(Location[] data) {
            // Stores the array and rebuilds the names in the same order; loadCountries only calls
            // this with a non-empty array.
            countries = data;
            if (data != null && data.length > 0) {
                countryNames = new String[data.length];
                for (int i = 0; i < data.length; i++) {
                    countryNames[i] = data[i].name;
                }
            }
        }

        public void setCities(Location[] data) {
            // Stores the province array as cities and rebuilds cityNames in the same order.
            cities = data;
            if (data != null && data.length > 0) {
                cityNames = new String[data.length];
                for (int i = 0; i < data.length; i++) {
                    cityNames[i] = data[i].name;
                }
            }
        }

        /**
         * Flag read by the avatar bind to show its spinner; callers follow it with a notify so the
         * change becomes visible.
         */
        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        /**
         * Inflates the layout for the view type from getItemViewType; any type other than 100,
         * 101, 103 and 104 gets the section-title layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder holder;
            if (viewType == 100) {
                View itemView = inflater.inflate(LayoutIds.layoutAvatarItem, parent, false);
                holder = new AccountAvatarViewHolder(itemView);
            } else if (viewType == 101) {
                View itemView = inflater.inflate(LayoutIds.layoutInfoItem, parent, false);
                holder = new AccountInfoViewHolder(itemView);
            } else if (viewType == 103) {
                View itemView = inflater.inflate(LayoutIds.layoutDividerItem, parent, false);
                holder = new AccountDividerViewHolder(itemView);
            } else if (viewType == 104) {
                View itemView = inflater.inflate(LayoutIds.layoutDeleteItem, parent, false);
                holder = new AccountDeleteViewHolder(itemView);
            } else {
                View itemView = inflater.inflate(LayoutIds.layoutTitleItem, parent, false);
                holder = new AccountTitleViewHolder(itemView);
            }
            return holder;
        }
    }
}
