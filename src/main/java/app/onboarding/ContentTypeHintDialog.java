/*
 * Shows a bottom-anchored onboarding hint for one content type. The int type is compared against
 * the podcast and video article type ids, and every other value gets the games variant. The static
 * showDialog stores the callback in a static field shared by all instances, then builds and shows
 * the dialog. The constructor sizes the window and inflates the layout, then setupViews fills
 * text, images and sizes, and setListeners wires the buttons. Closing reports skipAction(type),
 * and the two action areas report accessAction(type), each after dismissing the dialog.
 */
package app.onboarding;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.JsonObject;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.VideoPortraitConfig;
import fpt.vnexpress.core.listener.HintCallback;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommonUtils;

import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class ContentTypeHintDialog extends Dialog {
    private LinearLayout tryLayout;
    private LinearLayout rootLayout;
    private LinearLayout actionLayout;
    /**
     * Static, so every instance shares it and each showDialog call replaces it. The listeners read
     * it at click time, so a later showDialog changes which callback an already open dialog
     * reports to.
     */
    private static HintCallback callback;
    private TextView closeText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView descriptionText;
    private TextView playText;
    private ImageView imageView;
    private ImageView bannerImage;
    /**
     * Set only for the video type, from isInTestGroup, and stays false for every other type.
     */
    private boolean inTestGroup;

    private ContentTypeHintDialog(Context context, int type) {
        super(context);
        // Without a window there is nothing to size or inflate into, so construction stops here
        // and the dialog has no content.
        if (getWindow() == null || context == null)
            return;
        // These params only carry the int-cast screen size, and just their height is read below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth(),
                (int) AppUtils.getScreenHeight());
        final WindowManager.LayoutParams wlAttr = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the window's other settings while width, height and
        // gravity are overridden.
        wlAttr.copyFrom(getWindow().getAttributes());
        wlAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlAttr.height = layoutParams.height;
        wlAttr.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlAttr);
        // A transparent window background means only the inflated card is visible, with the screen
        // behind it showing through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTitle(null);
        setOnCancelListener(null);
        // With no cancel listener and outside touches ignored, the dialog is closed through its
        // own buttons.
        setCanceledOnTouchOutside(false);
        setContentView(LayoutIds.contentTypeHintDialog);
        // The remote segment check runs only for the video variant.
        if (type == ArticleType.VIDEO.getId()) {
            inTestGroup = isInTestGroup();
        }
        // Views must be bound before setListeners, which attaches handlers to the fields set in
        // setupViews.
        setupViews(context, type);
        setListeners(type);
    }

    /**
     * Returns true when the signed-in user's numeric id is in the active test list, or when any of
     * the user's segments maps to "B" in the config. A missing config, user or segment string
     * gives false.
     */
    private boolean isInTestGroup() {
        try {
            // check config video
            VideoPortraitConfig configVideo = DynamicConfig.getConfigSegmentVideoSocial(getContext());
            if (configVideo == null)
                return false;
            boolean isInTestingSegment = false;
            boolean isInExistingSegment = false;
            // Check for segment test
            if (configVideo.active_testing && configVideo.testing_user != null
                    && configVideo.testing_user.length > 0) {
                User user = MyVnExpress.getUser(getContext());
                if (user != null) {
                    for (int i = 0; i < configVideo.testing_user.length; i++) {
                        // A user id that is not numeric throws here, and the catch below then
                        // makes the whole check return false.
                        if (Integer.parseInt(user.id) == configVideo.testing_user[i]) {
                            isInTestingSegment = true;
                            break;
                        }
                    }
                }
            }
            // Testing users are always in the group
            if (isInTestingSegment)
                return isInTestingSegment;

            // Reached only when the user is not in the test list, so a test user never depends on
            // segment data.
            JsonObject segmentNameJsonObj = configVideo.segment;
            if (segmentNameJsonObj != null && segmentNameJsonObj != null) {
                // Segments come as one comma-separated string, and a trimmed length of 2 or less
                // is treated as having no segments.
                String segmentName = CommonUtils.getListSegment(getContext());
                if (segmentName != null && segmentName.trim().length() > 2) {
                    String[] segmentList = segmentName.split(",");
                    if (segmentList != null && segmentList.length > 0) {
                        // The loop stops at the first segment whose config value is "B". For
                        // example, with "a,b" and config {"a":"A","b":"B"}, "a" sets false and "b"
                        // sets true and breaks, so the result is true.
                        for (int i = 0; i < segmentList.length; i++) {
                            if (segmentNameJsonObj.has(segmentList[i].trim())) {
                                if (segmentNameJsonObj.get(segmentList[i]) != null
                                        && segmentNameJsonObj.get(segmentList[i]).getAsString()
                                        .equals("B")) {
                                    isInExistingSegment = true;
                                    break;
                                } else {
                                    isInExistingSegment = false;
                                }
                            } else {
                                isInExistingSegment = false;
                            }
                        }
                    }
                }
            }
            return isInExistingSegment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Binds the views, fills per-type text and images, sizes the banner and the card, and
     * positions the action area. Every view except the root layout is null-checked before use.
     */
    private void setupViews(Context context, int type) {
        rootLayout = findViewById(ViewIds.hintContainer);
        actionLayout = findViewById(ViewIds.hintAction);
        tryLayout = findViewById(ViewIds.hintTry);
        closeText = findViewById(ViewIds.hintClose);
        titleText = findViewById(ViewIds.hintTitle);
        subtitleText = findViewById(ViewIds.hintSubtitle);
        imageView = findViewById(ViewIds.hintIcon);
        bannerImage = findViewById(ViewIds.hintBanner);
        descriptionText = findViewById(ViewIds.hintDescription);
        playText = findViewById(ViewIds.hintPlay);
        // The description uses the same three-way test as the banner block below: podcast, video,
        // or anything else as games.
        if (descriptionText != null) {
            if (type == ArticleType.PODCAST.getId()) {
                descriptionText.setText("Tin t\u1ee9c c\u1eadp nh\u1eadt, ph\u00e2n t\u00edch chuy\u00ean s\u00e2u, h\u01b0\u1edbng d\u1eabn t\u00e0i ch\u00ednh v\u00e0 tr\u1ea3i nghi\u1ec7m gi\u1ea3i tr\u00ed.");
            } else if (type == ArticleType.VIDEO.getId()) {
                descriptionText.setText("Video s\u1ef1 ki\u1ec7n n\u00f3ng trong m\u1ecdi l\u0129nh v\u1ef1c, c\u00e2u chuy\u1ec7n nh\u00e2n v\u1eadt truy\u1ec1n c\u1ea3m h\u1ee9ng, \u0111\u1ed9c quy\u1ec1n.");
            } else {
                descriptionText.setText("Th\u01b0 gi\u00e3n, gi\u1ea3i tr\u00ed v\u1edbi c\u00e1c tr\u00f2 ch\u01a1i tr\u00ed tu\u1ec7.");
            }
        }

        // show banner podcast
        if (type == ArticleType.PODCAST.getId()) {
            if (bannerImage != null) {
                bannerImage.setImageResource(DrawableResourceIds.podcastBanner);
            }
            if (titleText != null) {
                titleText.setText("Nghe podcast");
            }
            if (subtitleText != null) {
                subtitleText.setText("Podcasts");
            }
            if (imageView != null) {
                imageView.setImageResource(DrawableResourceIds.podcastIcon);
            }
            // Banner height keeps a 960:360 ratio over the card width. For example, with screen
            // width 1080 and px2dp(40.0) returning 120, the height is (1080 - 120) * 360 / 960 =
            // 360.
            int bannerHeight = (int) ((AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)) * 360.0 / 960.0);
            if (bannerImage != null) {
                bannerImage.setMinimumHeight(bannerHeight);
            }
        } else if (type == ArticleType.VIDEO.getId()) { // show banner vneGo
            if (bannerImage != null) {
                bannerImage.setImageResource(DrawableResourceIds.videoBanner);
                // Video also replaces the banner's layout params with full width and this height,
                // instead of setting only a minimum height.
                int height = (int) ((AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)) * 360.0 / 960.0);
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height);
                bannerImage.setLayoutParams(imgParams);
                bannerImage.setMinimumHeight(height);
            }
            if (titleText != null) {
                titleText.setText("Tr\u1ea3i nghi\u1ec7m Video ho\u00e0n to\u00e0n m\u1edbi");
            }
            if (subtitleText != null) {
                subtitleText.setText("vneGO");
            }
            if (imageView != null) {
                imageView.setImageResource(DrawableResourceIds.videoIcon);
            }
        } else { // show banner games
            if (bannerImage != null) {
                bannerImage.setImageResource(DrawableResourceIds.gamesBanner);
            }
            // Only the games variant sets the play label text.
            if (playText != null) {
                playText.setText("Ch\u01a1i th\u1eed ngay");
            }
            if (titleText != null) {
                titleText.setText("Tr\u00f2 ch\u01a1i");
            }
            if (subtitleText != null) {
                subtitleText.setText("Tr\u00f2 ch\u01a1i");
            }
            if (imageView != null) {
                imageView.setImageResource(DrawableResourceIds.gamesIcon);
            }

            // Games use a 480:288 ratio, so the same 960 card width gives 960 * 288 / 480 = 576.
            int bannerHeight = (int) ((AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)) * 288.0 / 480.0);
            if (bannerImage != null) {
                bannerImage.setMinimumHeight(bannerHeight);
            }
        }

        // From Android 10 on, padding is recomputed each time insets are dispatched, so the card
        // rises above the on-screen keyboard. Older versions get one fixed layout with
        // navigation-bar padding instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(
                    getWindow().getDecorView(),
                    (android.view.View v, WindowInsetsCompat insets) -> {
                        int bottomInset = insets.getInsets(WindowInsetsCompat.Type.ime())
                                .bottom;
                        View root = findViewById(ViewIds.hintContainer);
                        if (root != null) {
                            // Bottom padding equals the keyboard inset, which is 0 while the
                            // keyboard is hidden.
                            root.setPadding(0, 0, 0, bottomInset);
                        }
                        // The root's existing params are changed in place, without a
                        // setLayoutParams call, and the cast requires a FrameLayout parent.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout
                                .getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40.0));
                            layoutParams.leftMargin = AppUtils.px2dp(20.0);
                            layoutParams.rightMargin = AppUtils.px2dp(20.0);
                        }

                        // Returning the insets unconsumed lets other views still receive them.
                        return insets;
                    });
        } else {
            // The card spans the screen width minus px2dp(40.0), with 20 on each side as margin,
            // and the full screen height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)),
                    (int) AppUtils.getScreenHeight());
            layoutParams.leftMargin = AppUtils.px2dp(20.0);
            layoutParams.rightMargin = AppUtils.px2dp(20.0);
            int navigationBarHeight = 0;
            if (context != null && context instanceof BaseActivity) {
                navigationBarHeight = VnExpress.getNavigationBarHeight((BaseActivity) context);
            }
            // Bottom padding keeps the content above the navigation bar. It stays 0 when the
            // context is not a BaseActivity.
            rootLayout.setPadding(0, 0, 0, navigationBarHeight);
            rootLayout.setLayoutParams(layoutParams);
        }

        // Shifts the action area right by a per-type multiple of a fifth of the card width. With
        // card width 960, px2dp(4.0) of 12 and screen 1080: podcast gets 192 - 12 = 180, video
        // (192 - 12) * 2 = 360, games 192 * 3 = 576. Integer division truncates each fifth.
        if (actionLayout != null) {
            LinearLayout.LayoutParams actionParam = (LinearLayout.LayoutParams) actionLayout.getLayoutParams();
            if (actionParam != null) {
                if (type == ArticleType.PODCAST.getId()) {
                    actionParam.leftMargin = ((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)) / 5)
                            - AppUtils.px2dp(4.0);
                } else if (type == ArticleType.VIDEO.getId()) {
                    actionParam.leftMargin = ((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)) / 5
                            - AppUtils.px2dp(4.0)) * 2;
                } else {
                    actionParam.leftMargin = ((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)) / 5) * 3;
                }
                // Width is a fifth of the full screen width, not of the card width; 216 for a 1080
                // screen.
                actionParam.width = (int) AppUtils.getScreenWidth() / 5;
            }
        }
    }

    /**
     * Close always dismisses and reports skipAction only when a callback is set. The try and
     * action areas act only with a callback; without one, tapping them leaves the dialog open.
     */
    private void setListeners(int type) {
        if (closeText != null)
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (callback != null) {
                        callback.skipAction(type);
                    }
                }
            });

        if (tryLayout != null)
            tryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        dismiss();
                        callback.accessAction(type);
                    }
                }
            });

        if (actionLayout != null)
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        dismiss();
                        callback.accessAction(type);
                    }
                }
            });
    }

    /**
     * The callback is stored before the context check, so even a null context replaces the
     * callback seen by an open dialog.
     */
    public static void showDialog(Context context, int type, HintCallback hintCallback) {
        callback = hintCallback;
        if (context != null) {
            ContentTypeHintDialog dialog = new ContentTypeHintDialog(context, type);
            dialog.show();
        }
    }
}
