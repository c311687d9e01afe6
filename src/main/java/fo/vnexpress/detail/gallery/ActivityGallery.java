/*
 * Full-screen photo viewer that gets an array of photos, a title and a start index through its
 * intent. onCreate drops photos that have no thumbnail URL, puts the inner GalleryAdapter on a
 * ViewPager, and wires up the footer buttons, the page tabs and a swipe-back layout. The photo's
 * type picks each page's layout: a plain image, a two-sided flip image, or a before/after pair
 * split by a movable divider. Images load through ImageLoadTask and ImageLoadCallback, which write
 * fitted sizes back into the adapter and call refreshPage when the current page is ready. The
 * shared fields controlsVisible, zoomed and landscape are read and written by the activity, the
 * adapter and each image view's zoom listener, and together decide whether header, caption, hint
 * and flip button appear.
 */
package fo.vnexpress.detail.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.tabs.TabLayout;

import fo.vnexpress.detail.swipe.SwipeBackLayout;
import fo.vnexpress.detail.swipe.SwipeBackPhotoLayout;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Photo;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import app.article.parse.HtmlFormatter;
import app.article5.DrawableRes;
import app.article5.LayoutIds;
import app.article5.ViewIds;
import app.gallery.ControlButton;
import fo.vnexpress.detail.swipe.SwipeBackHelper;

/**
 * View references are filled in onCreate. onConfigurationChanged replaces the adapter, so code
 * reads the adapter field each time instead of keeping its own copy.
 */
public class ActivityGallery extends BaseActivity {
    ViewPager viewPager;
    private GalleryAdapter adapter;
    /**
     * Holds the photos that have a thumbnail URL, in intent order. It stays null when the intent
     * carries no photo array, and the readers below check for null before indexing it.
     */
    private ArrayList photos;
    private TextView titleText;
    private TextView captionText;
    /**
     * True while header, caption and hint are meant to show. toggleControls flips it, and the
     * image views' scale listener forces it on zoom in and zoom out.
     */
    private boolean controlsVisible = true;
    private TabLayout tabLayout;
    /**
     * Read from an intent extra that neither launch helper below puts, so it is false for their
     * launches. When true, header and caption stay hidden and the flip button is never rebuilt by
     * toggleControls.
     */
    private boolean onlyOne;
    /**
     * Khi zoom ảnh: ẩn header, caption và hint.
     * Khi thu nhỏ lại: hiện lại header, caption và footer.
     */
    private boolean zoomed = false;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private CaptionScrollView captionView;
    private SwipeBackHelper swipeDelegate;
    private SwipeBackPhotoLayout swipeLayout;
    private ControlButton orientationButton;
    /**
     * Set on each configuration change. ImageLoadCallback reads it to choose the landscape fit,
     * and the visibility code reads it to keep header and caption hidden.
     */
    boolean landscape = false;

    /** Giới hạn chiều cao caption theo phần màn hình còn lại sau header và footer */
    private void adjustCaptionHeight(int screenHeight) {
        // Heights are non-zero only after layout, which is why onCreate calls this from a posted
        // runnable. Example: screen 2000, header 200, footer 168 and 8dp = 24 px gives 1608, which
        // replaces the 40% cap of 800. If the result is zero or negative, the earlier cap stays.
        int headerHeight = headerLayout.getHeight();
        int footerHeight = footerLayout.getHeight();
        int maxCaptionHeight = screenHeight - headerHeight - footerHeight - AppUtils.px2dp(8.0);
        if (maxCaptionHeight > 0) {
            captionView.setMaxHeight(maxCaptionHeight);
        }
    }

    /**
     * The position counts in the unfiltered array; onCreate shifts it when earlier photos are
     * dropped. Any exception from building or starting the intent is printed and swallowed, so the
     * caller gets no sign of failure.
     */
    public static void launchGallery(Context context, String title, Photo[] data, int position) {
        try {
            Intent intent = new Intent(context, ActivityGallery.class);
            intent.putExtra("16_extra_title", title);
            intent.putExtra("12_extra_data", data);
            intent.putExtra("7_extra_position", position);
            intent.putExtra("extra_single_photo", false);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps the single photo in a one-element array at index 0. The single-photo flag makes
     * onCreate hide the tab strip even when the array holds one photo.
     */
    public static void launchSinglePhoto(Context context, String title, Photo photo) {
        try {
            Intent intent = new Intent(context, ActivityGallery.class);
            intent.putExtra("16_extra_title", title);
            intent.putExtra("12_extra_data", new Photo[]{photo});
            intent.putExtra("7_extra_position", 0);
            intent.putExtra("extra_single_photo", true);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ════════════════════════════════════════════
    //  Lifecycle
    // ════════════════════════════════════════════

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityGallery);
        loadAfterInit();

        // Later steps use these references without null checks; only the share button is looked up
        // as optional.
        headerLayout = findViewById(ViewIds.header);
        footerLayout = findViewById(ViewIds.footer);
        captionView = findViewById(ViewIds.captionScroll);
        captionText = findViewById(ViewIds.captionText);
        titleText = findViewById(ViewIds.titleText);
        tabLayout = findViewById(ViewIds.tabLayout);
        viewPager = findViewById(ViewIds.viewPager);

        // Giới hạn chiều cao caption không quá 40% màn hình để ảnh phía trên luôn nhìn thấy
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: on a 2000 px tall display the caption is capped at 800 px until the posted
        // adjustment runs.
        captionView.setMaxHeight((int) (screenHeight * 0.4f));
        captionView.setViewPager(viewPager);

        // Đảm bảo maxHeight dùng cả screenHeight khi header đã layout xong
        headerLayout.post(() -> adjustCaptionHeight(screenHeight));

        View shareButton = findViewById(ViewIds.shareButton);
        if (shareButton != null) {
            shareButton.setOnClickListener(this::onShareClick);
        }

        // ── Nút phụ: xoay ngang/dọc ──
        orientationButton = ControlButton.createSecondaryIconButton(this);
        LinearLayout.LayoutParams orientParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        orientParams.gravity = Gravity.CENTER_VERTICAL;
        orientParams.leftMargin = AppUtils.px2dp(4.0);
        orientationButton.setOnClickListener(this::onOrientationClick);
        // Both buttons are appended after any children the footer already has: orientation first,
        // close last.
        footerLayout.addView(orientationButton, orientParams);

        // ── Nút chính: quay lại ──
        ControlButton closeBtn = ControlButton.createPrimaryIconButton(this);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.CENTER_VERTICAL;
        closeParams.leftMargin = AppUtils.px2dp(4.0);
        closeBtn.setOnClickListener(this::onBackClick);
        footerLayout.addView(closeBtn, closeParams);

        // ── Expand touch target cho 2 nút ──
        View.OnTouchListener disallowParent = (v, ev) -> {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        };
        orientationButton.setOnTouchListener(disallowParent);
        closeBtn.setOnTouchListener(disallowParent);
        // Posted because expandTouchArea reads hit rectangles, which hold real positions only
        // after the footer has been laid out.
        footerLayout.post(() -> setupButtonTouchDelegates(orientationButton, closeBtn));


        try {
            // If getExtras() returns null, the NullPointerException lands in the catch below, and
            // the pager stays without an adapter.
            onlyOne = getIntent().getExtras().getBoolean("18_extra_only_one", false);
            boolean singlePhoto = getIntent().getExtras().getBoolean("extra_single_photo", false);
            String title = getIntent().getExtras().getString("16_extra_title", "");
            Parcelable[] data = getIntent().getExtras().getParcelableArray("12_extra_data");
            int selectedIndex = getIntent().getExtras().getInt("7_extra_position", 0);
            int totalOriginal = data != null ? data.length : 0;

            // Titles longer than 60 characters are cut back to the last space within the first 60
            // and given an ellipsis. Example: a 75-character title whose last space before index
            // 60 sits at index 52 shows 52 characters plus "…". With no space, the cut stays at
            // 60.
            if (!TextUtils.isEmpty(title)) {
                if (title.length() > 60) {
                    final int endIndex = 60;
                    String cutTitle = title.substring(0, endIndex);
                    int index = cutTitle.lastIndexOf(" ");
                    if (index >= 0) cutTitle = cutTitle.substring(0, index);
                    cutTitle += "…";
                    titleText.setText(cutTitle);
                } else {
                    titleText.setText(title);
                }
            }

            if (data != null) {
                photos = new ArrayList();

                // Each photo dropped at or before the selected index shifts that index down by
                // one, so it keeps pointing at the same photo. Example: five photos, index 1
                // empty, selectedIndex 3 becomes 2. If the selected photo itself is dropped, the
                // index moves to the photo before it. Dropping photo 0 while it is selected gives
                // -1, and the range check below then skips positioning.
                for (int i = 0; i < totalOriginal; i++) {
                    Photo p = (Photo) data[i];
                    if (!TextUtils.isEmpty(p.getThumbnailUrl())) {
                        photos.add(p);
                    } else if (selectedIndex >= i) {
                        selectedIndex--;
                    }
                }

                adapter = new GalleryAdapter();
                viewPager.setAdapter(adapter);
                // Every page change refreshes caption, flip button and caption scroll for the new
                // page.
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        refreshPage(position);
                    }
                });

                if (selectedIndex >= 0 && selectedIndex < data.length) {
                    // Asking for the page already shown does not fire onPageSelected, so page 0 is
                    // refreshed directly. The call is posted so it runs after the pager has built
                    // its first page.
                    if (selectedIndex == 0) {
                        viewPager.post(() -> refreshFirstPage());
                    } else {
                        viewPager.setCurrentItem(selectedIndex);
                    }
                }
            }

            // updateCaption and toggleControls also check onlyOne, so header and caption stay
            // hidden after later refreshes.
            if (this.onlyOne) {
                headerLayout.setVisibility(View.GONE);
                captionView.setVisibility(View.GONE);
            }

            // Tabs only appear for galleries with more than one photo. setupWithViewPager creates
            // one tab per adapter page, and the code treats the TabLayout's first child as the
            // strip holding those tab views.
            if (!singlePhoto && photos != null && photos.size() > 1) {
                tabLayout.setupWithViewPager(viewPager);
                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);

                // Apply 4dp horizontal margin between tabs
                for (int i = 0; i < tabStrip.getChildCount() - 1; i++) {
                    View tab = tabStrip.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    layoutParams.setMarginEnd(AppUtils.px2dp(4.0));
                    tab.setLayoutParams(layoutParams);
                }

                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        FontUtils.validateFonts(findViewById(ViewIds.root));
        // The helper is created after the content view and the pager are in place, and must
        // receive onPostCreate later. Edge tracking is limited to the top edge.
        this.swipeDelegate = new SwipeBackHelper(this, new SwipeBackPhotoLayout(this));
        this.swipeDelegate.onActivityCreate();
        this.swipeDelegate.attachPager(ViewIds.viewPager);
        this.swipeLayout = (SwipeBackPhotoLayout) this.swipeDelegate.getSwipeBackLayout();
        this.swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_TOP);

        // All three click targets lead to toggleControls. Page wrappers and image views register
        // their own click listeners in the adapter.
        findViewById(ViewIds.root).setOnClickListener(this::onRootClick);
        viewPager.setOnClickListener(this::onPagerClick);
        captionView.setOnClickListener(this::onCaptionClick);

        styleTitle();
    }

    // ════════════════════════════════════════════
    //  Control visibility
    // ════════════════════════════════════════════

    private void toggleControls(int position) {
        // The flag flips first, so the branch below shows controls that were hidden and hides
        // controls that were shown. When showing in landscape, the header stays gone, as
        // updateLayoutForMode sets it. Neither branch changes footer visibility.
        controlsVisible = !controlsVisible;
        if (controlsVisible) {
            if (!onlyOne) {
                if (!this.landscape) {
                    headerLayout.setVisibility(View.VISIBLE);
                    AnimationManager.startFadeInAnimation(headerLayout);
                    updateCaption(position);
                } else {
                    headerLayout.setVisibility(View.GONE);
                }
                updateFlipButton(position);
            }
            footerLayout.setVisibility(View.VISIBLE);
            if (adapter != null) adapter.hideHint(!landscape);
        } else {
            headerLayout.setVisibility(View.GONE);
            captionView.setVisibility(View.GONE);
            // Both types are read with a bounds check on the filtered list. Types 2 and 4 are the
            // flip and before/after layouts built by instantiateItem.
            boolean isFlip = photos != null && position < photos.size() && ((Photo) photos.get(position)).getType() == 2;
            boolean isBeforeAfter = photos != null && position < photos.size() && ((Photo) photos.get(position)).getType() == 4;
            if (adapter != null) adapter.hideHint(isFlip || isBeforeAfter);
        }
    }

    // ════════════════════════════════════════════
    //  Click handlers
    // ════════════════════════════════════════════

    private void onRootClick(View v) {
        // Chạm bất kỳ đâu trên root → toggle controls
        int position = viewPager != null ? viewPager.getCurrentItem() : 0;
        toggleControls(position);
    }

    private void onPagerClick(View v) {
        // Chạm vào ViewPager → toggle controls
        toggleControls(viewPager.getCurrentItem());
    }

    private void onCaptionClick(View v) {
        // Chạm vào caption/scrollview → toggle controls
        int position = viewPager != null ? viewPager.getCurrentItem() : 0;
        toggleControls(position);
    }

    private void onFlipClick(View v) {
        if (adapter != null) adapter.flipCurrent();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onOrientationClick(View v) {
        // Only an explicit landscape request switches back to portrait. Any other requested value,
        // including the unspecified default, switches to landscape.
        int current = getRequestedOrientation();
        setRequestedOrientation(current == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void onShareClick(View v) {
        // The current item is checked against the adapter's count before the share URL is read.
        if (adapter != null && viewPager.getCurrentItem() < adapter.getCount()) {
            int position = viewPager.getCurrentItem();
            String url = adapter.getShareUrl(position);
            AppUtils.share(this, url);
        }
    }

    // ════════════════════════════════════════════
    //  Content & UI helpers
    // ════════════════════════════════════════════

    private void refreshFirstPage() {
        refreshPage(0);
    }

    /**
     * Package-visible so ImageLoadCallback can call it once the current page's image has been
     * fitted. It returns early before the first adapter exists.
     */
    final void refreshPage(int position) {
        if (adapter == null) return;
        updateCaption(position);
        updateFlipButton(position);
        // Cuộn caption lên đầu sau khi layout xong
        // Posted so the scroll runs after the new caption text has been laid out. Scrolling
        // earlier would use the old content height.
        captionView.post(() -> scrollCaptionToTop());
    }

    private void updateCaption(int position) {
        // The caption text is HTML once placeholders are expanded. Tabs and carriage returns are
        // removed, and each run of newlines becomes a paragraph break: "A\r\n\nB" turns into
        // "A<br/><br/>B". An empty caption hides the caption view whatever the controls state.
        if (adapter == null || photos == null || position >= photos.size()) return;
        String content = adapter.getContent(position);
        if (!TextUtils.isEmpty(content)) {
            content = HtmlFormatter.replaceTagPlaceholders(content);
            content = content.replaceAll("[\\t\\r]", "");
            content = content.replaceAll("\\n+", "<br/><br/>");
            captionText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            // The text is always updated, but the view is shown only while controls are visible,
            // in portrait and outside onlyOne mode.
            if (controlsVisible && !onlyOne && !landscape) {
                captionView.setVisibility(View.VISIBLE);
                AnimationManager.startFadeInAnimation(captionView);
            }
        } else {
            captionView.setVisibility(View.GONE);
        }
    }

    // ════════════════════════════════════════════
    //  Orientation & layout
    // ════════════════════════════════════════════

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.initValues(this);
        // A new adapter rebuilds every page, so each image is refitted with the new landscape
        // value. ViewPager.setAdapter destroys the old adapter's pages, whose destroyItem clears
        // their Glide targets. setAdapter also resets the current item, so the saved position is
        // restored afterwards.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (photos != null) {
            int currentPosition = viewPager.getCurrentItem();
            adapter = new GalleryAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPosition);
            updateLayoutForMode();
        }
    }

    /**
     * Cập nhật layout footer theo orientation hiện tại.
     * Khi landscape mode: ẩn header/caption, footer overlay ở góc trên bên phải.
     */
    private void updateLayoutForMode() {
        // Returns before onCreate's lookups have run. The cast below requires the footer's parent
        // to be a FrameLayout.
        if (footerLayout == null) return;
        
        android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) footerLayout.getLayoutParams();
        // Landscape turns the footer into a transparent, wrap-sized overlay in the top-end corner
        // and hides the tabs. Portrait restores a full-width 56dp bottom bar, refreshes the
        // caption when controls are visible, and shows tabs only when there is more than one
        // photo.
        if (landscape) {
            captionView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            if (adapter != null) adapter.hideHint(false);
            lp.gravity = Gravity.TOP | Gravity.END;
            lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.topMargin = AppUtils.px2dp(8.0);
            lp.rightMargin = AppUtils.px2dp(8.0);
            footerLayout.setLayoutParams(lp);
            footerLayout.setBackgroundColor(Color.TRANSPARENT);
            tabLayout.setVisibility(View.GONE);
        } else {
            lp.gravity = Gravity.BOTTOM;
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = AppUtils.px2dp(56.0);
            lp.topMargin = 0;
            lp.rightMargin = 0;
            footerLayout.setLayoutParams(lp);
            footerLayout.setBackgroundColor(Color.parseColor("#CC000000"));
            if (controlsVisible) refreshPage(viewPager.getCurrentItem());
            tabLayout.setVisibility((photos != null && photos.size() > 1) ? View.VISIBLE : View.GONE);
        }

        // Icon nút xoay theo orientation hiện tại
        if (orientationButton != null) {
            orientationButton.setIcon(landscape
                    ? app.article5.DrawableRes.rotateToPortrait
                    : app.article5.DrawableRes.rotateToLandscape);
        }
        
        // Runs in both modes; updateFlipButton itself returns before adding a button while
        // controls are hidden.
        updateFlipButton(viewPager.getCurrentItem());
    }

    /**
     * Style title in footer using SystemDesignUtils.
     */
    private void styleTitle() {
        try {
            // Any failure in the design-system lookup is printed and ignored, and the title keeps
            // the style it got from its layout.
            SystemDesignUtils.textStyle(this, this.titleText, "article/title/secondary/bold/xs");
            this.titleText.setTextColor(SystemDesignUtils.color(this, "text/on-color/regular"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // ════════════════════════════════════════════
    //  Back press
    // ════════════════════════════════════════════

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // ════════════════════════════════════════════
    //  Lifecycle overrides
    // ════════════════════════════════════════════

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Uses swipeDelegate, which onCreate creates after its try block, so it exists even when
        // reading the intent failed.
        this.swipeDelegate.onPostCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Tracking errors are ignored so they cannot interrupt resuming.
            VnExpress.trackingGeneral(this, "", "");
        } catch (Exception ignored) {
        }
    }

    @Override
    public String toString() {
        return "activity_gallery";
    }

    /**
     * The empty body means the base class's navigation-bar handling does nothing in this screen.
     */
    @Override
    protected void checkNavigationBar(int value) {
    }

    /**
     * Giảm kích thước bitmap nếu vượt quá ngưỡng bộ nhớ cho phép.
     * Giữ tỷ lệ gốc bằng cách scale đều cả 2 chiều theo cùng một hệ số.
     * Ngưỡng: 2048×2048 px (≈ 16 MB với ARGB_8888).
     */
    final Bitmap scaleBitmap(Bitmap src) {
        // Null and recycled bitmaps are returned unchanged, as is any bitmap at or under the pixel
        // cap.
        if (src == null || src.isRecycled()) return src;
        int w = src.getWidth(), h = src.getHeight();
        final long maxPixels = 2048L * 2048L; // ~16 MB ARGB_8888
        long totalPixels = (long) w * h;
        if (totalPixels <= maxPixels) return src;

        // Both sides share one factor, so the aspect ratio is kept. Example: 4000×3000 is
        // 12,000,000 pixels, over the 4,194,304 cap; the factor is sqrt(4194304/12000000) ≈
        // 0.5912, giving 2365×1774. Rounding can leave the result a few pixels over the cap.
        // Math.max keeps a very thin image at least one pixel wide.
        float scale = (float) Math.sqrt((double) maxPixels / totalPixels);
        int newW = Math.max(1, Math.round(w * scale));
        int newH = Math.max(1, Math.round(h * scale));
        try {
            // createScaledBitmap makes a new bitmap and leaves src as it is. If memory runs out,
            // the original is returned instead.
            Bitmap scaled = Bitmap.createScaledBitmap(src, newW, newH, true);
            return scaled != null ? scaled : src;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return src;
        }
    }

    /**
     * Mở rộng vùng chạm của 2 nút xoay/quay lại bằng TouchDelegate.
     * Cả 2 nút sử dụng chung 1 TouchDelegate trên footerLayout.
     */
    private void setupButtonTouchDelegates(View btnLeft, View btnRight) {
        expandTouchArea(btnLeft, btnRight);
    }

    /**
     * Mở rộng vùng chạm của 2 view thêm 24dp mỗi phía.
     * Sử dụng 1 TouchDelegate duy nhất trên footerLayout, chuyển tiếp sự kiện cho cả 2 view.
     */
    private void expandTouchArea(View mainView, View secondaryView) {
        // Example: if 24dp is 72 px, a 120×120 button's touch area grows to 264×264. getHitRect
        // reports positions relative to the parent, which fits here because both buttons are
        // direct children of the footer.
        final int pad = AppUtils.px2dp(24.0);
        final Rect mainRect = new Rect();
        mainView.getHitRect(mainRect);
        mainRect.inset(-pad, -pad);

        Rect secRect = new Rect();
        secondaryView.getHitRect(secRect);
        secRect.inset(-pad, -pad);

        final TouchDelegate secDelegate = new TouchDelegate(secRect, secondaryView);
        // Chỉ 1 TouchDelegate → dispatch cho mainView, rồi dispatch tiếp cho secondary
        footerLayout.setTouchDelegate(new TouchDelegate(mainRect, mainView) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                boolean result = super.onTouchEvent(event);
                return secDelegate.onTouchEvent(event) | result;
            }
        });
    }

    private void scrollCaptionToTop() {
        // FOCUS_UP scrolls the caption back to its top.
        captionView.fullScroll(android.view.View.FOCUS_UP);
    }


    /**
     * Builds one FrameLayout wrapper per photo. Child views are tagged ("image_container",
     * "iv_front", "iv_back", "page_hint", "ba_divider", "ba_chevron") and found again by tag
     * later, so the adapter keeps no references to them. Per-page state lives in the maps below,
     * keyed by the Integer page position.
     */
    class GalleryAdapter extends PagerAdapter {

        /**
         * The page the pager shows now, set in setPrimaryItem and used by flipCurrent and
         * hideHint.
         */
        private FrameLayout primaryLayout;
        /**
         * Fitted container sizes per position, written by ImageLoadCallback.applyBitmap. On zoom
         * out they restore a before/after container to its fitted size.
         */
        final HashMap heights = new HashMap();
        final HashMap widths = new HashMap();
        /**
         * For each flip page, true while the front face is shown. addFlipPage creates the entry,
         * flipCurrent toggles it and destroyItem removes it.
         */
        private final HashMap flipped = new HashMap();
        private int primaryPosition = -1;
        /**
         * Maps each image view to its pending Glide target so recycleViews can cancel the load.
         * Weak keys let discarded views drop out of the map.
         */
        final WeakHashMap targets = new WeakHashMap();
        /**
         * Gives ImageLoadCallback access to the activity's viewPager, landscape, refreshPage and
         * scaleBitmap.
         */
        final ActivityGallery activity = ActivityGallery.this;

        private GalleryAdapter() {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its wrapper view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Photo photo = (Photo) photos.get(position);
            // Type 4 needs a second URL to become a before/after page; without one it falls back
            // to the single layout. Type 2 uses the flip layout even without a second URL, and
            // loadImage then skips the back face.
            int type = photo.getType();
            FrameLayout wrapper = new FrameLayout(ActivityGallery.this);
            wrapper.setBackgroundColor(-16777216);
            if (type == 2) {
                addFlipPage(wrapper, photo, position);
            } else if (type == 4 && !TextUtils.isEmpty(photo.thumbnailUrl2)) {
                addBeforeAfterPage(wrapper, photo, position);
            } else {
                addSinglePage(wrapper, photo, position);
            }
            wrapper.setOnClickListener(v -> onContainerClick(position, v));
            container.addView(wrapper, 0);
            return wrapper;
        }

        private void addSinglePage(FrameLayout container, Photo photo, int position) {
            FrameLayout imgContainer = this.createImageContainer();
            // Loads with capWidth true, which ImageLoadTask receives as fitToScreen, so the fitted
            // size is recorded. resizeContainer is false, so the container keeps full size.
            SubsamplingScaleImageView imageView = this.createImageView(position);
            imageView.setTag("iv_front");
            imgContainer.addView(imageView, this.matchParams());
            container.addView(imgContainer, this.matchParams());
            this.loadImage(photo.thumbnailUrl, imageView, imgContainer, position, true, false, false, null);
        }

        private void addBeforeAfterPage(FrameLayout container, Photo photo, int position) {
            // Both images share one container that starts with wrapParams. ivBack is added last,
            // so it draws on top, and is clipped to show only its right part, leaving ivFront
            // visible on the left. applyBitmap later sizes the container to the fitted image.
            FrameLayout imgContainer = this.createImageContainer();
            SubsamplingScaleImageView ivFront = this.createImageView(position);
            ivFront.setTag("iv_front");
            final SubsamplingScaleImageView ivBack = this.createImageView(position);
            ivBack.setTag("iv_back");
            ivBack.setVisibility(View.VISIBLE);
            imgContainer.addView(ivFront, this.matchParams());
            imgContainer.addView(ivBack, this.matchParams());
            this.addDivider(imgContainer, ivBack);
            container.addView(imgContainer, this.wrapParams());

            // Caption/hint overlay — giống trang flip (GONE mặc định)
            TextView hint2 = createHintView(false);
            hint2.setTag("page_hint");
            hint2.setVisibility(View.GONE);
            container.addView(hint2, this.hintParams());

            // The two-element array lets both load callbacks write shared state from inside
            // lambdas. Whichever image finishes second reveals divider and chevron, then clips
            // ivBack at the middle once the container has a width. Posting onto each view runs the
            // check after the current callback has returned.
            final boolean[] bothReady = {false, false};
            final FrameLayout finalImgContainer = imgContainer;
            final SubsamplingScaleImageView finalIvBack = ivBack;
            Runnable checkReady = () -> {
                if (bothReady[0] && bothReady[1]) {
                    View divider = finalImgContainer.findViewWithTag("ba_divider");
                    View chevron = finalImgContainer.findViewWithTag("ba_chevron");
                    if (divider != null) divider.setVisibility(View.VISIBLE);
                    if (chevron != null) chevron.setVisibility(View.VISIBLE);
                    finalImgContainer.post(() -> {
                        if (finalImgContainer.getWidth() > 0) {
                            clipView(finalIvBack, 0.5f, finalImgContainer.getWidth());
                        }
                    });
                }
            };
            // Only the front passes capWidth, so only its bitmap sets the container size. The
            // back's load only lays out its own view again.
            loadImage(photo.thumbnailUrl, ivFront, imgContainer, position, true, false, true,
                    () -> { bothReady[0] = true; ivFront.post(checkReady); });
            loadImage(photo.thumbnailUrl2, ivBack, imgContainer, position, false, false, true,
                    () -> { bothReady[1] = true; ivBack.post(checkReady); });

            // GestureDetector: chạm một lần để dời divider + chevron + clip tới vị trí chạm
            final FrameLayout finalImgContainer2 = imgContainer;
            GestureDetector bViewDetector = new GestureDetector(ActivityGallery.this,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            int imgWidth = finalImgContainer2.getWidth();
                            if (imgWidth > 0) {
                                // Example: a tap at x = 270 in a 1080 px container gives 0.25. The
                                // clamp keeps the divider between 54 and 1026 px at this width.
                                float fraction = Math.max(0.05f, Math.min(0.95f, e.getX() / imgWidth));
                                onDividerDrag(finalImgContainer2, fraction);
                            }
                            return true;
                        }
                    });

            // Shared by the container and both image views, and it replaces the listener
            // createImageView set on the images. Returning true stops the view's own touch
            // handling, so multi-finger gestures never reach the image's pinch zoom.
            View.OnTouchListener baTouch = (v, ev) -> {
                // Nhiều ngón: tiêu thụ luôn sự kiện
                if (ev.getPointerCount() > 1) return true;

                // Một ngón: GestureDetector xử lý tap → di chuyển divider
                if (bViewDetector.onTouchEvent(ev)) {
                    // Once the detector reports a tap, ancestors stop intercepting. Only the final
                    // up event is consumed, so earlier events still reach the view.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return ev.getActionMasked() == MotionEvent.ACTION_UP;
                }
                return false;
            };
            imgContainer.setOnTouchListener(baTouch);
            ivFront.setOnTouchListener(baTouch);
            ivBack.setOnTouchListener(baTouch);
            // Bỏ click listener của ảnh để tap không toggle controls
            ivFront.setOnClickListener(null);
            ivBack.setOnClickListener(null);
        }

        private void onDividerDrag(final FrameLayout imgContainer, float fraction) {
            // The offset is measured from the centre, matching the divider and chevron's centred
            // gravity. Example: fraction 0.25 and width 1080 give an offset of -270, and ivBack is
            // clipped from x = 270.
            if (imgContainer == null || imgContainer.getWidth() <= 0) return;
            View dv = imgContainer.findViewWithTag("ba_divider");
            View ch = imgContainer.findViewWithTag("ba_chevron");
            SubsamplingScaleImageView ivB = (SubsamplingScaleImageView) imgContainer.findViewWithTag("iv_back");
            if (dv == null || ch == null || ivB == null) return;
            int cw = imgContainer.getWidth();
            float offset = (fraction - 0.5f) * cw;

            // Dịch chevron + divider cùng một offset
            ch.setTranslationX(offset);
            dv.setTranslationX(offset);

            // Clip ivBack theo vị trí mới
            clipView(ivB, fraction, cw);
        }

        /**
         * Position divider + chevron at the BEFORE/AFTER boundary.
         * Dragging the chevron moves both and updates the clip.
         */
        private void addDivider(final FrameLayout imgContainer, final SubsamplingScaleImageView ivB2) {
            // Divider thin line — ẩn cho đến khi cả 2 ảnh load xong
            final View divider = new View(ActivityGallery.this);
            // INVISIBLE keeps the divider measured and laid out, unlike GONE, until checkReady
            // reveals it.
            divider.setTag("ba_divider");
            divider.setBackgroundColor(-1);
            divider.setVisibility(View.INVISIBLE);
            int divW = AppUtils.px2dp(2.0);
            FrameLayout.LayoutParams divParams = new FrameLayout.LayoutParams(divW, FrameLayout.LayoutParams.MATCH_PARENT);
            divParams.gravity = Gravity.CENTER_HORIZONTAL;
            imgContainer.addView(divider, divParams);

            // Chevron button
            View chevron = ControlButton.createFlipButton(ActivityGallery.this);
            chevron.setTag("ba_chevron");
            FrameLayout.LayoutParams chevronParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            chevronParams.gravity = Gravity.CENTER;
            // Chevron and divider share the centre as their zero point, so one translation value
            // moves both together.
            imgContainer.addView(chevron, chevronParams);

            // Horizontal drag — chevron has dedicated touch listener that intercepts
            // all 3 actions; vertical movement → passes to viewPager, horizontal → divider
            chevron.setOnTouchListener(new View.OnTouchListener() {
                // Raw screen coordinates are used because the chevron moves under the finger, and
                // view-relative x would shift with each translation.
                float startX, startY, lastX;
                boolean horizontal = false;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getRawX();
                            startY = event.getRawY();
                            lastX = startX;
                            horizontal = false;
                            // Chevron receives this touch directly → no container interception
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            float dx = Math.abs(event.getRawX() - startX);
                            float dy = Math.abs(event.getRawY() - startY);
                            // A move counts as horizontal once it passes 4dp and horizontal
                            // distance exceeds vertical. The decision holds until the finger
                            // lifts.
                            if (!horizontal && dx > AppUtils.px2dp(4.0) && dx > dy) {
                                horizontal = true;
                                // Prevent viewPager from stealing this gesture
                                viewPager.requestDisallowInterceptTouchEvent(true);
                            }
                            if (horizontal) {
                                // The delta from the previous event keeps the chevron under the
                                // finger. Example: w = 1080 and 24dp = 72 px give halfPx = 468, so
                                // translation stays within ±468 and the clip fraction within about
                                // 0.067 to 0.933.
                                float delta = event.getRawX() - lastX;
                                lastX = event.getRawX();
                                int w = imgContainer.getWidth();
                                float newX = v.getTranslationX() + delta;
                                float halfPx = w / 2f - AppUtils.px2dp(24.0);
                                newX = Math.max(-halfPx, Math.min(halfPx, newX));
                                v.setTranslationX(newX);
                                divider.setTranslationX(newX);
                                clipView(ivB2, 0.5f + newX / w, w);
                            }
                            // Vertical: không di chuyển divider
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Hands swipes back to the pager. Every handled action returns true,
                            // so the chevron never passes its touches to the views below.
                            horizontal = false;
                            viewPager.requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                    return false;
                }
            });
        }

        private void addFlipPage(FrameLayout container, Photo photo, int position) {
            // The page starts on its front face; flipCurrent reads this entry to pick the rotation
            // direction.
            flipped.put(position, true);
            FrameLayout imgContainer = this.createImageContainer();
            SubsamplingScaleImageView front = this.createImageView(position);
            front.setTag("iv_front");
            SubsamplingScaleImageView back = this.createImageView(position);
            back.setTag("iv_back");
            back.setVisibility(View.GONE);
            imgContainer.addView(front, this.matchParams());
            imgContainer.addView(back, this.matchParams());
            container.addView(imgContainer, this.matchParams());

            // Caption/hint overlay — GONE mặc định
            TextView hint = createHintView(true);
            hint.setTag("page_hint");
            hint.setVisibility(View.GONE);
            container.addView(hint, this.hintParams());

            // The front is fitted. The back loads with keepHidden, so finishing its load does not
            // show it; only flipCurrent makes it visible.
            this.loadImage(photo.thumbnailUrl, front, imgContainer, position, true, false, false, null);
            this.loadImage(photo.thumbnailUrl2, back, imgContainer, position, false, true, false, null);
        }

        private SubsamplingScaleImageView createImageView(final int position) {
            SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(ActivityGallery.this);
            imageView.setMaxScale(4.0f);
            // Double tap zooms straight to the 4x maximum.
            imageView.setDoubleTapZoomScale(4.0f);
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
            imageView.setMinimumTileDpi(160);
            imageView.setMaxTileSize(2048);
            // The detector reports a double tap as handled only on before/after pages with a
            // second URL. Its result becomes the touch listener's return, and true keeps that
            // event from the view's own handling, including double-tap zoom. Other gestures report
            // false and reach the view as usual.
            final GestureDetector detector = new GestureDetector(ActivityGallery.this,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            Photo p = null;
                            if (photos != null && position < photos.size()) {
                                p = (Photo) photos.get(position);
                            }
                            return p != null && p.getType() == 4
                                    && !TextUtils.isEmpty(p.thumbnailUrl2);
                        }
                    });
            imageView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
            imageView.setOnClickListener(v -> onImageClick(position, v));
            imageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
                @Override
                public void onScaleChanged(float newScale, int origin) {
                    // A scale above 1.1 counts as zoomed. zoomed is shared by every page, so these
                    // branches act only when the value crosses that threshold. Zooming in hides
                    // header, caption and the current page's hint but leaves the footer as it is.
                    if (newScale > 1.1f) {
                        // ── Zoom in ──
                        if (!zoomed) {
                            zoomed = true;
                            controlsVisible = false;
                            headerLayout.setVisibility(View.GONE);
                            captionView.setVisibility(View.GONE);
                            if (primaryLayout != null) {
                                View ph = primaryLayout.findViewWithTag("page_hint");
                                if (ph != null) ph.setVisibility(View.GONE);
                            }
                            Photo zPhoto = null;
                            if (photos != null && position < photos.size())
                                zPhoto = (Photo) photos.get(position);
                            // On a before/after page, the wrap-sized container is stretched to the
                            // full page while zoomed. On zoom out it is restored from the recorded
                            // width and height; with no record, it keeps the full size.
                            if (zPhoto != null && zPhoto.getType() == 4 && !TextUtils.isEmpty(zPhoto.thumbnailUrl2)) {
                                View parent = (View) imageView.getParent();
                                if (parent != null && "image_container".equals(parent.getTag())) {
                                    android.view.ViewGroup.LayoutParams zlp = parent.getLayoutParams();
                                    zlp.width = android.widget.FrameLayout.LayoutParams.MATCH_PARENT;
                                    zlp.height = android.widget.FrameLayout.LayoutParams.MATCH_PARENT;
                                    parent.setLayoutParams(zlp);
                                }
                            }
                        }
                    } else {
                        // ── Zoom out ──
                        if (zoomed) {
                            zoomed = false;
                            controlsVisible = true;
                            if (!onlyOne) {
                                if (!landscape) {
                                    headerLayout.setVisibility(View.VISIBLE);
                                }
                                AnimationManager.startFadeInAnimation(headerLayout);
                                updateCaption(position);
                                updateFlipButton(position);
                            }
                            footerLayout.setVisibility(View.VISIBLE);
                            Photo zPhoto = null;
                            if (photos != null && position < photos.size())
                                zPhoto = (Photo) photos.get(position);
                            if (zPhoto != null && zPhoto.getType() == 4 && !TextUtils.isEmpty(zPhoto.thumbnailUrl2)) {
                                View parent = (View) imageView.getParent();
                                if (parent != null && "image_container".equals(parent.getTag())) {
                                    Integer w = (Integer) widths.get(position);
                                    Integer h = (Integer) heights.get(position);
                                    if (w != null && h != null) {
                                        android.view.ViewGroup.LayoutParams zlp = parent.getLayoutParams();
                                        zlp.width = w;
                                        zlp.height = h;
                                        parent.setLayoutParams(zlp);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCenterChanged(PointF newCenter, int origin) {
                }
            });
            return imageView;
        }

        private FrameLayout createImageContainer() {
            FrameLayout container = new FrameLayout(ActivityGallery.this);
            // flipCurrent, the zoom listener and ImageLoadCallback all find this container by its
            // tag.
            container.setTag("image_container");
            container.setBackgroundColor(-16777216);
            return container;
        }

        private void loadImage(String url, final SubsamplingScaleImageView imageView, FrameLayout container, int position, boolean capWidth, boolean keepHidden, boolean resizeContainer, final Runnable onReady) {
            if (TextUtils.isEmpty(url)) return;
            // URLs that already contain "?w=" are used as given; others go through ImageResize.
            // The one-element counter is shared by the task and its callbacks, so all retries of
            // this load draw on one budget. capWidth becomes ImageLoadTask's fitToScreen.
            String finalUrl = url.contains("?w=") ? url : ImageResize.SLIDE_IMAGE.getThumbnailUrl(url, ActivityGallery.this);
            final int[] retryCount = {0};
            new ImageLoadTask(this, retryCount, imageView, onReady, keepHidden, capWidth, position, resizeContainer, container, finalUrl).run();
        }

        /**
         * Tạo TextView hint cho ảnh flip/before-after.
         */
        private TextView createHintView(boolean isFlip) {
            TextView tv = new TextView(ActivityGallery.this);
            String key = isFlip ? "microcopy/helper/image/flip" : "microcopy/helper/image/before-after";
            String fallback = isFlip ? "Chạm ảnh để lật" : "Vuốt trái ↔ phải để xem";
            // The design-system text is looked up by key with a literal fallback. If the color
            // lookup throws, a fixed literal color is used instead.
            tv.setText(SystemDesignUtils.text(ActivityGallery.this, key, fallback));
            SystemDesignUtils.textStyle(ActivityGallery.this, tv, "microcopy/label/regular/sm");
            try {
                tv.setTextColor(SystemDesignUtils.color(ActivityGallery.this, "text/on-color/subdued"));
            } catch (Exception ex) {
                tv.setTextColor(android.graphics.Color.parseColor("#B3FFFFFF"));
            }
            tv.setBackground(null);
            FontUtils.validateFonts(tv);
            return tv;
        }

        /**
         * LayoutParams: đặt hint ở sát cạnh TRÊN của ảnh.
         * topMargin được tính lại sau khi ảnh load xong.
         */
        private FrameLayout.LayoutParams hintParams() {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // topMargin is filled in later by ImageLoadCallback.finishLayout, which places the
            // hint above the image.
            p.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            return p;
        }

        final void clipView(View view, float arg, int max) {
            // Only the part of the view right of x = max * arg is drawn. Example: max 1080 and arg
            // 0.5 give left 540. The value is clamped to [0, max]. setClipToOutline makes the
            // rectangular outline act as the clip.
            int val = (int) (max * arg);
            final int left = Math.max(0, Math.min(max, val));
            view.setClipToOutline(true);
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline out) {
                    out.setRect(left, 0, v.getWidth(), v.getHeight());
                }
            });
            view.invalidate();
        }

        private void recycleViews(ViewGroup container) {
            // Recurses because the image views sit inside the image container, not directly in the
            // wrapper. A view with a tracked target is cleared through Glide; a view without one
            // is recycled directly.
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof SubsamplingScaleImageView) {
                    SubsamplingScaleImageView imgView = (SubsamplingScaleImageView) child;
                    Target target = (Target) targets.remove(imgView);
                    if (target != null) {
                        try {
                            Glide.with(ActivityGallery.this).clear(target);
                        } catch (Exception ignored) {
                        }
                    } else {
                        imgView.recycle();
                    }
                } else if (child instanceof ViewGroup) {
                    recycleViews((ViewGroup) child);
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Height and flip state for this position are discarded, so a page rebuilt later
            // starts on its front face. A failed cast or removal is printed instead of thrown.
            try {
                FrameLayout wrapper = (FrameLayout) object;
                this.recycleViews(wrapper);
                heights.remove(position);
                flipped.remove(position);
                container.removeView(wrapper);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        void flipCurrent() {
            // Acts on the primary page only, and returns silently unless both faces have loaded
            // images.
            if (primaryLayout == null || primaryPosition < 0) return;
            FrameLayout imgContainer = (FrameLayout) primaryLayout.findViewWithTag("image_container");
            if (imgContainer == null) return;
            final FrameLayout container = imgContainer;
            View front = imgContainer.findViewWithTag("iv_front");
            View back = imgContainer.findViewWithTag("iv_back");
            if (front == null || back == null) return;
            SubsamplingScaleImageView ivFront = (SubsamplingScaleImageView) front;
            SubsamplingScaleImageView ivBack  = (SubsamplingScaleImageView) back;
            if (!ivFront.hasImage() || !ivBack.hasImage()) return;
            // The default of true matches addFlipPage's starting state. Example with the front
            // showing: the front turns from 0 to 90° in 300 ms and is hidden, then the back starts
            // at -90° and turns to 0° in another 300 ms. The container stays unclickable for those
            // 600 ms.
            boolean isFront = (Boolean) flipped.getOrDefault(primaryPosition, true);
            final View hideView = isFront ? front : back;
            final View showView = isFront ? back  : front;
            float nextRotation  = isFront ? 90f  : -90f;
            float startRotation = isFront ? -90f : 90f;
            container.setClickable(false);
            hideView.animate()
                    .rotationY(nextRotation)
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> {
                        hideView.setVisibility(View.GONE);
                        hideView.setRotationY(0f);
                        showView.setRotationY(startRotation);
                        showView.setVisibility(View.VISIBLE);
                        showView.animate()
                                .rotationY(0f)
                                .setDuration(300)
                                .setInterpolator(new DecelerateInterpolator())
                                .withEndAction(() -> container.setClickable(true))
                                .start();
                    }).start();
            // The new face is stored right away, before the animation finishes.
            flipped.put(primaryPosition, !isFront);
        }

        void hideHint(boolean hide) {
            // Hides the current page's hint view, if the page has one.
            if (primaryLayout == null) return;
            View hint = primaryLayout.findViewWithTag("page_hint");
            if (hint != null) {
                hint.setVisibility(View.GONE);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // ViewPager calls this on every layout pass; the check limits the flip-button rebuild
            // to real page changes. runOnUiThread runs the rebuild at once when already on the
            // main thread.
            if (primaryPosition != position || primaryLayout != object) {
                primaryPosition = position;
                primaryLayout = (FrameLayout) object;
                runOnUiThread(() -> refreshFlipButton(position));
            }
        }

        private FrameLayout.LayoutParams matchParams() {
            return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        private FrameLayout.LayoutParams wrapParams() {
            // Full width, height wrapping its content and centred vertically. applyBitmap later
            // sets the before/after container's exact size.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            return lp;
        }

        String getContent(int position) {
            // No bounds check here; updateCaption and onShareClick check the position first.
            return photos != null ? ((Photo) photos.get(position)).getContent() : null;
        }

        String getShareUrl(int position) {
            return photos != null ? ((Photo) photos.get(position)).getShareUrl() : null;
        }
    }

    private void onImageClick(int position, View view) {
        // While zoomed, taps leave the controls alone; zooming out restores them.
        if (!zoomed) toggleControls(position);
    }

    private void onContainerClick(int position, View view) {
        if (!zoomed) toggleControls(position);
    }

    private void refreshFlipButton(int position) {
        updateFlipButton(position);
    }

    /**
     * Quản lý nút lật ảnh — chỉ hiện khi trang hiện tại là ảnh flip (loại 2).
     * Luôn xóa nút cũ trước, rồi tạo mới nếu cần.
     */
    private void updateFlipButton(int position) {
        // Flip and history buttons are removed on every call so repeated calls never stack them. A
        // new flip button is added only for type 2 while controls are visible.
        if (footerLayout == null) return;
        
        View existing = footerLayout.findViewWithTag("flip_btn");
        View hist = footerLayout.findViewWithTag("history_btn");
        if (existing != null) footerLayout.removeView(existing);
        if (hist != null) footerLayout.removeView(hist);
        
        if (adapter != null) adapter.hideHint(false);
        if (!controlsVisible) return;
        if (photos == null || position >= photos.size()) return;
        
        int type = ((Photo) photos.get(position)).getType();

        // Loại 2: ảnh flip có nút lật; loại 4: ảnh before-after
        if (type == 2) {
            int margin = AppUtils.px2dp(4.0);

            View flipBtn = ControlButton.createStyled(this, ControlButton.ButtonStyle2.FLIP_LARGE);
            flipBtn.setTag("flip_btn");
            LinearLayout.LayoutParams flipParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            flipParams.gravity = Gravity.CENTER_VERTICAL;
            flipParams.rightMargin = margin;
            // The button is inserted at index 1, or at 0 in an empty footer, so it follows the
            // footer's first child; in a footer of three it becomes the second of four.
            footerLayout.addView(flipBtn, Math.min(1, footerLayout.getChildCount()), flipParams);
            flipBtn.setOnClickListener(v -> onFlipClick(v));
            if (adapter != null) {
                adapter.hideHint(!landscape);
            }
        } else if (type == 4) {
            if (adapter != null) {
                adapter.hideHint(!landscape);
            }
        }
    }
}
