/*
 * Runs a screen where a reader writes a message to a newsroom desk, picks one of three recipients
 * with radio buttons, gives a phone number or email, and attaches photos or videos before handing
 * everything to MailSender. The photo, video and gallery buttons check the attachment limit, ask
 * PmsManager for permissions and open AttachmentPicker. The picked file comes back in
 * onActivityResult and is added to the attachments list, which the grid adapter draws from
 * directly. The send button runs its checks in a fixed order, builds a MailHolder, starts the send
 * and closes the screen without waiting for the result. Leaving with unsent work offers to save a
 * draft through MailSender, which onCreate loads again on the next visit, while hasVideo is kept
 * in step with the list so the video and gallery buttons stop offering a second video.
 */
package fo.vnexpress.post.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import fo.vnexpress.post.smtp.MailHolder;

import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import app.mail.DrawableIds;
import app.mail.MailSender;
import app.mail.MiscIds;
import app.mail.ViewIds;
import app.media.MediaFile;
import app.media.MediaType;
import app.media.TempFileKind;

import picker.AttachmentPicker;

import java.io.File;
import java.util.ArrayList;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityPostMail extends BaseActivity {

    private ScrollView scrollView;
    /**
     * Raw list of MediaFile objects that the adapter, the limit check, the send handler and the
     * draft save all read; after any add or remove, notifyDataSetChanged must be called so the
     * grid recounts and resizes.
     */
    private ArrayList attachments;
    private LayoutInflater inflater;
    private GridView attachmentGrid;
    private EditText contentInput, senderInput;
    /**
     * Thumbnail edge length, worked out once in onCreate and used both for each thumbnail's height
     * and for the grid height set in getCount.
     */
    private int thumbSize;
    /**
     * True while a video is among the attachments: set when a picked or restored file is a video,
     * cleared when a video tile is removed.
     */
    private boolean hasVideo;
    private RadioButton webmasterRadio, videoRadio, readerRadio;
    private PodcastsMiniPlayer miniPlayer;

    /**
     * Subject prefix made of the target id in square brackets, e.g. "[1001005]" when the first
     * radio is checked; both the send path and the draft save put it before the fixed subject
     * text.
     */
    private String buildTag() {
        return "[" + getTargetId() + "]";
    }

    /**
     * Newlines are turned into <br/> before Html.fromHtml so they come back as line breaks after
     * the HTML-to-text pass, while any markup the user typed is dropped; the result is two
     * labelled lines, sender first, then content.
     */
    private String buildBody() {
        String content = contentInput.getText().toString().replaceAll("\n", "<br/>");

        return "+ Email/ Số điện thoại: " + senderInput.getText().toString() + "\n" +
                "+ Nội dung: " + Html.fromHtml(content).toString() + "\n";
    }

    /**
     * The first two radios are tested in turn and everything else, including no radio checked,
     * falls through to the third address.
     */
    private String getRecipientEmail() {
        if (webmasterRadio.isChecked()) {
            return "Webmaster@newsroom.example";
        } else if (videoRadio.isChecked()) {
            return "video@newsroom.example";
        } else {
            return "bandoc@newsroom.example";
        }
    }

    /**
     * Tests the radios in the same order as getRecipientEmail, so the id and the address always
     * come from the same choice; the draft restore in onCreate maps these three ids back to
     * radios.
     */
    private int getTargetId() {
        if (webmasterRadio.isChecked()) {
            return 1001005;
        } else if (videoRadio.isChecked()) {
            return 1003834;
        } else {
            return 1001012;
        }
    }

    /**
     * Counts words by splitting the trimmed text on runs of whitespace: "a  b\nc d" gives 4 and is
     * refused, five words pass. Empty text still splits into one piece, which is why the send
     * handler checks for empty content before calling this.
     */
    private boolean checkContentLength() {
        int totalLength = contentInput.getText().toString().trim().split("\\s+").length;

        if (totalLength < 5) {
            AppUtils.showToast(get(), "Số lượng chữ tối thiểu là 5 chữ!");
            return false;
        }

        return true;
    }

    /**
     * Input that parses as a long is treated as a phone number and must be exactly 10 characters
     * starting with 09, 08, 07 or 03, so "0912345678" passes and "091234567" fails. Input that
     * does not parse, such as an email, lands in the catch and is checked with
     * AppUtils.isValidEmail on the trimmed text; each failing branch shows its own toast.
     */
    private boolean checkSenderFormat() {
        String sender = senderInput.getText().toString();

        try {
            Long.parseLong(sender);

            if ((sender.startsWith("09") || sender.startsWith("08") || sender.startsWith("07") ||
                    sender.startsWith("03")) && sender.length() == 10) {
                return true;
            } else {
                AppUtils.showToast(get(), "Số điện thoại không hợp lệ!");
                return false;
            }
        } catch (Exception e) {
            if (AppUtils.isValidEmail(sender.trim())) {
                return true;
            } else {
                AppUtils.showToast(get(), "Email không hợp lệ!");
                return false;
            }
        }
    }

    /**
     * Allows a pick only while fewer than six files are attached, so the list can reach six: with
     * 5 attached the picker still opens, with 6 the limit toast is shown and false is returned.
     */
    private boolean checkAttachmentLimit() {
        boolean result = false;

        if (attachments.size() < 6) {
            result = true;
        }

        if (!result) {
            AppUtils.showToast(this, "Bạn chỉ được gửi tối đa 1 video + 5 hình hoặc 6 hình!");
        }

        return result;
    }

    /**
     * Grid adapter with no copy of its own; positions index straight into the attachments field,
     * so it always shows the live list.
     */
    private class AttachmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The grid calls getCount after every notifyDataSetChanged, so this is also where the
            // grid is hidden when empty and given its height: one row for up to three files, two
            // rows for four to six. With thumbSize 320 and a spacing value s from px2dp(4.0),
            // three files give 320 + s and four give 2 × (320 + s).
            attachmentGrid.setVisibility(attachments.size() > 0 ? View.VISIBLE : View.GONE);

            if (attachments.size() > 0) {
                attachmentGrid.getLayoutParams().height = (thumbSize + AppUtils.px2dp(4.0)) * (attachments.size() > 3 ? 2 : 1);
            }

            return attachments.size();
        }

        @Override
        public Object getItem(int position) {
            return attachments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final MediaFile file = (MediaFile) getItem(position);

            // A fresh row view is inflated on every call and the passed-in view is ignored, so the
            // video badge, which this method only ever makes visible, starts from the layout
            // default for each photo.
            view = inflater.inflate(MiscIds.attachmentItemLayout, null);

            TextView fileTypeText = (TextView) view.findViewById(ViewIds.attachmentSize);
            ImageView thumbImage = (ImageView) view.findViewById(ViewIds.attachmentThumb);
            thumbImage.getLayoutParams().height = thumbSize;

            file.loadThumbnail(thumbImage);

            fileTypeText.setText(file.getSizeText());

            if (file.kind == TempFileKind.VIDEO) {
                view.findViewById(ViewIds.videoButton).setVisibility(View.VISIBLE);
            }

            thumbImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View currentView) {
                    // Tapping a thumbnail opens ActivityPhotoDetail with the file's URI string
                    // under the "12_extra_data" key.
                    Intent intent = new Intent(get(), ActivityPhotoDetail.class);
                    intent.putExtra("12_extra_data", file.uri.toString());
                    startActivity(intent);
                }
            });

            view.findViewById(ViewIds.removeButton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View currentView) {
                    // Clearing hasVideo when a video tile is removed lets the video button and
                    // full gallery picking work again; notifyDataSetChanged then reruns getCount,
                    // so the grid shrinks or hides.
                    if (file.kind == TempFileKind.VIDEO) {
                        hasVideo = false;
                    }

                    attachments.remove(file);
                    AttachmentAdapter.this.notifyDataSetChanged();
                }
            });

            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below.
        setContentView(MiscIds.composeLayout);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationIcon(R.drawable.ic_back_union);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));

        TextView note = (TextView) findViewById(ViewIds.contactNote);
        note.setText(Html.fromHtml("<i>*Để chúng tôi liên hệ khi cần thiết</i>"));

        hasVideo = false;
        inflater = LayoutInflater.from(this);
        // A third of the screen width after subtracting px2dp(40.0): with a width of 1080 and a
        // subtraction of 120, each thumbnail is 320.
        thumbSize = (int) ((AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)) / 3.0);
        // These fields are filled before any listener or the adapter is attached, because both
        // read them.
        attachments = new ArrayList();
        attachmentGrid = (GridView) findViewById(ViewIds.attachmentGrid);
        scrollView = (ScrollView) findViewById(ViewIds.scrollView);
        contentInput = (EditText) findViewById(ViewIds.contentInput);
        senderInput = (EditText) findViewById(ViewIds.senderInput);
        webmasterRadio = (RadioButton) findViewById(ViewIds.webmasterRadio);
        videoRadio = (RadioButton) findViewById(ViewIds.videoRadio);
        readerRadio = (RadioButton) findViewById(ViewIds.readerRadio);
        miniPlayer = (PodcastsMiniPlayer) findViewById(ViewIds.miniPlayer);
        miniPlayer.setAudioPlayer(getAudioPlayer());

        // Chain for the photo button: limit check, then the storage permission, then the camera
        // permission requested only after storage is accepted, then the camera picker. Refusing
        // either permission opens the app settings with a message instead.
        findViewById(ViewIds.photoButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View currentView) {
                AnimationManager.startBounceAnimation(currentView);

                if (!checkAttachmentLimit()) {
                    return;
                }

                PmsManager.request(get(), new PmsListener(Target.STORAGE) {

                    @Override
                    public void onAccepted() {
                        PmsManager.request(get(), new PmsListener(Target.CAMERA) {

                            @Override
                            public void onAccepted() {
                                AttachmentPicker.open(get(), MediaType.CAMERA_PHOTO);
                            }

                            @Override
                            public void onCancelled() {
                                PmsManager.openAppDetailSettings(get(), "Vui lòng vào cài đặt ứng dụng " +
                                        "và cho phép truy cập máy ảnh!");
                            }
                        });
                    }

                    @Override
                    public void onCancelled() {
                        PmsManager.openAppDetailSettings(get(), "Vui lòng vào cài đặt ứng dụng " +
                                "và cho phép truy cập bộ nhớ thiết bị và máy ảnh!");
                    }
                });
            }
        });

        findViewById(ViewIds.videoButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View currentView) {
                AnimationManager.startBounceAnimation(currentView);

                if (!checkAttachmentLimit()) {
                    return;
                }

                // The video button also refuses when a video is already attached, on top of the
                // shared limit check.
                if (hasVideo) {
                    AppUtils.showToast(get(), "Bạn chỉ được gửi tối đa 1 video + 5 hình hoặc 6 hình!");
                    return;
                }

                PmsManager.request(get(), new PmsListener(Target.STORAGE) {

                    @Override
                    public void onAccepted() {
                        PmsManager.request(get(), new PmsListener(Target.CAMERA) {

                            @Override
                            public void onAccepted() {
                                AttachmentPicker.open(get(), MediaType.CAMERA_VIDEO);
                            }

                            @Override
                            public void onCancelled() {
                                PmsManager.openAppDetailSettings(get(), "Vui lòng vào cài đặt ứng dụng " +
                                        "và cho phép truy cập máy ảnh!");
                            }
                        });
                    }

                    @Override
                    public void onCancelled() {
                        PmsManager.openAppDetailSettings(get(), "Vui lòng vào cài đặt ứng dụng " +
                                "và cho phép truy cập bộ nhớ thiết bị và máy ảnh!");
                    }
                });
            }
        });

        findViewById(ViewIds.galleryButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View currentView) {
                AnimationManager.startBounceAnimation(currentView);

                if (!checkAttachmentLimit()) {
                    return;
                }

                PmsManager.request(get(), new PmsListener(Target.STORAGE) {

                    @Override
                    public void onAccepted() {
                        // Only photos may be picked once a video is attached
                        AttachmentPicker.open(get(), hasVideo ? MediaType.GALLERY_PHOTO : MediaType.GALLERY);
                    }

                    @Override
                    public void onCancelled() {
                        PmsManager.openAppDetailSettings(get(), "Vui lòng vào cài " +
                                "đặt ứng dụng và cho phép truy cập bộ nhớ thiết bị!");
                    }
                });
            }
        });

        // Checks run in a fixed order and the first failure stops the send: empty content, fewer
        // than five words, empty sender, then sender format. Content failures scroll to
        // px2dp(146.0) and sender failures to px2dp(1000.0), and the matching field gets focus.
        findViewById(ViewIds.sendButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View currentView) {
                try {
                    String content = Html.fromHtml(contentInput.getText().toString()).toString().trim();

                    if (content.length() <= 0) {
                        AppUtils.showToast(get(), "Bạn chưa nhập nội dung!");
                        contentInput.requestFocus();
                        scrollView.scrollTo(0, AppUtils.px2dp(146.0));
                        return;
                    }

                    if (!checkContentLength()) {
                        contentInput.requestFocus();
                        scrollView.scrollTo(0, AppUtils.px2dp(146.0));
                        return;
                    }

                    if (senderInput.getText().toString().length() == 0) {
                        AppUtils.showToast(get(), "Bạn chưa nhập email hoặc số điện thoại!");
                        scrollView.scrollTo(0, AppUtils.px2dp(1000.0));
                        senderInput.requestFocus();
                        return;
                    }

                    if (!checkSenderFormat()) {
                        scrollView.scrollTo(0, AppUtils.px2dp(1000.0));
                        senderInput.requestFocus();
                        return;
                    }

                    // Each attachment is passed to MailSender as its URI string, and the sizes
                    // reported by getSize are added up for the limit check below.
                    MailHolder holder = new MailHolder();
                    holder.sender = senderInput.getText().toString();
                    holder.content = contentInput.getText().toString();
                    holder.targetId = getTargetId();
                    holder.subject = buildTag() + " Gửi tin toà soạn";
                    holder.body = buildBody();
                    holder.email = getRecipientEmail();
                    long contentSize = 0;

                    if (attachments.size() > 0) {
                        holder.attachments = new String[attachments.size()];

                        for (int i = 0; i < attachments.size(); i++) {
                            MediaFile file = (MediaFile) attachments.get(i);
                            holder.attachments[i] = file.uri.toString();
                            contentSize += file.getSize();
                        }
                    }

                    // Attachments are limited to 10 MB in total
                    if (contentSize > 1024 * 1024 * 10) {
                        // Reached when the sum is above 10,485,760 (10 × 1024 × 1024); a total
                        // equal to it is still sent. The holder built above is dropped and the
                        // screen stays open.
                        AppUtils.showToast(get(), "Tổng dung lượng đính kèm không được lớn hơn 10MB!");
                        return;
                    }

                    // The thanks toast and finish() happen right away, without waiting for the
                    // send. The outcome is reported later through MailSender.showResultNotification.
                    AppUtils.showToast(get(), "Cảm ơn bạn đã gửi tin cho tòa soạn!");

                    // The callback only turns success into a notification; errorMessage is not
                    // used.
                    MailSender.sendMail(get(), holder, new MailSender.SendCallback() {

                        @Override
                        public void onResult(boolean success, String errorMessage) {
                            MailSender.showResultNotification(get(), success);
                        }
                    });

                    finish();
                } catch (Exception e) {
                    // Any exception while checking or sending is printed and the screen stays
                    // open.
                    e.printStackTrace();
                }
            }
        });

        // The logged-in user's email fills the sender field before the draft is restored, so a
        // draft's saved sender replaces it.
        if (MyVnExpress.isLoggedIn(this)) {
            User user = MyVnExpress.getUser(this);

            if (user != null && user.email != null) {
                senderInput.setText(user.email);
            }
        }

        // The adapter must be attached before the draft restore below, which casts getAdapter() to
        // AttachmentAdapter.
        attachmentGrid.setAdapter(new AttachmentAdapter());

        // Restore a previously saved draft, if any
        try {
            MailHolder holder = MailSender.loadSavedMail(this);

            if (holder != null) {
                if (holder.sender != null) {
                    senderInput.setText(holder.sender);
                }

                if (holder.content != null) {
                    contentInput.setText(holder.content);
                }

                // An id outside these three leaves the radios as the layout set them.
                switch (holder.targetId) {
                    case 1001005:
                        webmasterRadio.setChecked(true);
                        break;

                    case 1003834:
                        videoRadio.setChecked(true);
                        break;

                    case 1001012:
                        readerRadio.setChecked(true);
                        break;
                }

                if (holder.attachments != null) {
                    for (String atm : holder.attachments) {
                        // Only saved paths that still exist as files come back. The type is taken
                        // from the ending: "mp4" or "3gp" makes a VIDEO, which also sets hasVideo,
                        // and anything else is a PHOTO.
                        File file = new File(atm);

                        if (file.exists()) {
                            MediaFile mediaFile = new MediaFile(Uri.parse(atm));
                            mediaFile.kind = (atm.endsWith("mp4") || atm.endsWith("3gp")) ? TempFileKind.VIDEO : TempFileKind.PHOTO;

                            if (mediaFile.kind == TempFileKind.VIDEO) {
                                hasVideo = true;
                            }

                            attachments.add(mediaFile);
                        }
                    }

                    ((AttachmentAdapter) attachmentGrid.getAdapter()).notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Theme and fonts are applied last, once every view has been found and filled.
        refreshTheme();
        validateFonts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's results (PICK_MEDIA) with RESULT_OK are handled. A null file from the picker
        // is ignored.
        if (requestCode == CodeUtils.PICK_MEDIA && resultCode == RESULT_OK) {
            MediaFile file = AttachmentPicker.handleResult(this, data);

            if (file != null) {
                // Accepts a video even when one is already attached; hasVideo simply stays true.
                if (!hasVideo && file.kind == TempFileKind.VIDEO) {
                    hasVideo = true;
                }

                // Adding and then notifying makes getCount run again, so the grid appears or grows
                // to a second row as needed.
                attachments.add(file);
                ((AttachmentAdapter) attachmentGrid.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Passes the bundle on to AttachmentPicker so its state goes along with the activity's
        // saved state.
        AttachmentPicker.restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AttachmentPicker.saveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so the same save-draft prompt is
        // shown.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        unFocus(contentInput);
        unFocus(senderInput);

        // The prompt only appears when there is non-blank content or an attachment. A form with
        // only a sender filled in closes without asking and leaves any stored draft as it is.
        if (contentInput.getText().toString().trim().length() > 0 || attachments.size() > 0) {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .content("Bạn có muốn lưu nội dung trước khi thoát không?")
                    .negativeText("Không").negativeColor(Color.parseColor("#666666"))
                    .positiveText("Lưu").positiveColor(ContextCompat.getColor(this, R.color.primary))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            // Choosing "Không" deletes any stored draft before leaving.
                            MailSender.clearSavedMail(get());
                            ActivityPostMail.super.onBackPressed();
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            // The draft holds the same fields as the send path except the
                            // recipient address, and skips the size check. The address is not
                            // needed because, after a restore, the radio is set from targetId and
                            // sending calls getRecipientEmail again.
                            MailHolder holder = new MailHolder();
                            holder.sender = senderInput.getText().toString();
                            holder.content = contentInput.getText().toString();
                            holder.targetId = getTargetId();
                            holder.subject = buildTag() + " Gửi tin toà soạn";
                            holder.body = buildBody();

                            if (attachments.size() > 0) {
                                holder.attachments = new String[attachments.size()];

                                for (int i = 0; i < attachments.size(); i++) {
                                    MediaFile file = (MediaFile) attachments.get(i);
                                    holder.attachments[i] = file.uri.toString();
                                }
                            }

                            MailSender.saveMail(get(), holder);
                            ActivityPostMail.super.onBackPressed();
                        }
                    });

            if (ConfigUtils.isNightMode(this)) {
                // As an ARGB int, -1 is 0xFFFFFFFF, opaque white, used for both dialog buttons on
                // the dark theme.
                builder.theme(Theme.DARK).positiveColor(-1).negativeColor(-1);
            }

            builder.show();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Acts only when the event targets this screen and carries a Boolean, but removes the sticky
     * event in every case so it is not delivered again at the next register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        if (event.isTarget("ActivityPostMail.class") && event.data instanceof Boolean) {
            if (miniPlayer.getVisibility() == View.VISIBLE) {
                miniPlayer.setVisibility(View.GONE);
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave event) {
        // Shows the mini player only when the Boolean is true; false leaves its visibility
        // unchanged.
        if (event.isTarget("ActivityPostMail.class") && event.data instanceof Boolean) {
            if ((boolean) event.data) {
                miniPlayer.setVisibility(View.VISIBLE);
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onResume() {
        // On every resume the mini player is shown and wired to the current audio player and
        // podcast thumbnail if a player exists, and hidden otherwise.
        super.onResume();

        try {
            VnExpress.trackingGeneral(this, "", "");

            if (getAudioPlayer() != null) {
                miniPlayer.setVisibility(View.VISIBLE);
                miniPlayer.setAudioPlayer(getAudioPlayer());
                miniPlayer.resetThumbnail(getCurrentPodcast());
            } else {
                miniPlayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits handling to the visible
        // period; sticky events posted in between are delivered when the screen registers again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String toString() {
        // Returns a fixed screen name instead of the default class-and-hash text.
        return "activity_compose_mail";
    }

    @Override
    protected void checkNavigationBar(int height) {

    }

    @Override
    protected void refreshTheme() {
        // Only night mode changes anything here; in day mode every view keeps its layout colours.
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(ViewIds.root, 0xFF000000);
            setBackgroundColor(ViewIds.toolbar, VnExpress.DARK_COLOR);
            setBackgroundColor(ViewIds.scrollView, Color.parseColor("#212121"));
            setBackgroundResource(ViewIds.sendButton, R.drawable.bg_button_dark);
            setTextColor(ViewIds.titleText, 0xFFFFFFFF);
            setTextColor(ViewIds.contentLabel, 0xFFFFFFFF);
            setTextColor(ViewIds.recipientLabel, 0xFFFFFFFF);
            setTextColor(ViewIds.attachmentLabel, 0xFFFFFFFF);
            setTextColor(ViewIds.senderLabel, 0xFFFFFFFF);
            setBackgroundResource(ViewIds.photoIcon, DrawableIds.iconBackgroundDark);
            setBackgroundResource(ViewIds.videoIcon, DrawableIds.iconBackgroundDark);
            setBackgroundResource(ViewIds.galleryIcon, DrawableIds.iconBackgroundDark);
            setImageResource(ViewIds.photoIcon, DrawableIds.photoIconDark);
            setImageResource(ViewIds.videoIcon, DrawableIds.videoIconDark);
            setImageResource(ViewIds.galleryIcon, DrawableIds.galleryIconDark);

            try {
                // Each colour-state list is parsed in its own try, so a parse failure leaves only
                // those three views unchanged while the rest of the dark styling still applies.
                XmlResourceParser parser = getResources().getXml(DrawableIds.buttonTextColorDark);
                ColorStateList stateList = ColorStateList.createFromXml(getResources(), parser);
                setTextColor(ViewIds.photoText, stateList);
                setTextColor(ViewIds.videoText, stateList);
                setTextColor(ViewIds.galleryText, stateList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            setTextColor(ViewIds.contentInput, 0xFFFFFFFF);
            setTextColor(ViewIds.senderInput, 0xFFFFFFFF);
            setBackgroundResource(ViewIds.contentInput, DrawableIds.inputBackgroundDark);
            setBackgroundResource(ViewIds.senderInput, DrawableIds.inputBackgroundDark);

            try {
                XmlResourceParser parser = getResources().getXml(DrawableIds.radioTextColorDark);
                ColorStateList stateList = ColorStateList.createFromXml(getResources(), parser);
                setTextColor(ViewIds.webmasterRadio, stateList);
                setTextColor(ViewIds.videoRadio, stateList);
                setTextColor(ViewIds.readerRadio, stateList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            setBackgroundResource(ViewIds.webmasterRadio, DrawableIds.radioBackgroundDark);
            setBackgroundResource(ViewIds.videoRadio, DrawableIds.radioBackgroundDark);
            setBackgroundResource(ViewIds.readerRadio, DrawableIds.radioBackgroundDark);
        }
    }

    public static final int UNUSED_FLAG = 0;
}
