/*
 * Shows two pictures stacked in one frame with a draggable vertical split. The after picture is
 * clipped to the left part of the width, so the before picture shows on the right, and a white
 * divider and a circular handle mark the split. A single splitRatio drives both the clip in the
 * after view's onDraw and the margins set by applySplit. trackWidth and handleWidth, filled in by
 * size and layout callbacks, must be known before positions can be applied. Horizontal drags move
 * the split, vertical drags are released to scrolling parents, taps open the gallery, and a
 * caption text view sits below the frame.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fo.vnexpress.detail.gallery.ActivityGallery;
import fo.vnexpress.detail.view.PictureView;

import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Photo;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;

import app.article.parse.ArticleElement;
import app.article.parse.ContentViewBinder;
import app.article.parse.HtmlFormatter;

public class BeforeAfterView extends LinearLayout {

    /**
     * The after element passed to bind; openGallery and refreshCaption read its article, URLs and
     * caption.
     */
    private ArticleElement element;
    /**
     * Read only inside bind, so setFirstPhoto must be called before bind for the gallery button to
     * be shown or hidden correctly.
     */
    private boolean firstPhoto = false;
    private PictureView beforeView, afterView;
    private View divider;
    private ControlButton handle;
    private ControlButton galleryButton; // Gallery button cho BeforeAfterView
    private TextView captionView;  // Caption view con (chỉ hiện text)
    /**
     * Fraction of the width at which the after picture is cut; it starts centred and stays within
     * 0.05 to 0.95 once the user drags.
     */
    private float splitRatio = 0.5f;
    /**
     * Container width in pixels, set by onSizeChanged; while it is zero, applySplit does nothing
     * and the container consumes no touches.
     */
    private int trackWidth = 0;
    /**
     * Last laid-out handle width, used to centre the handle on the split; it stays zero until the
     * handle's first layout.
     */
    private int handleWidth = 0;

    public BeforeAfterView(Context context) {
        super(context);
        setupLayout();
    }

    /**
     * Binds the after and before elements to their picture views, strips the pictures' own click
     * handling, ties the before height to the after height and shows the given caption;
     * refreshCaption later uses the after element's caption instead of this string.
     */
    public void bind(ArticleElement after, ArticleElement before, String caption) {
        this.element = after;

        // Set data vào PictureView
        afterView.setElement(after);
        beforeView.setElement(before);

        // sourceUrl load after
        ContentViewBinder.loadPicture(afterView, after);
        // backUrl load before
        ContentViewBinder.loadPicture(beforeView, before);

        // Bỏ click riêng của từng ảnh
        afterView.post(this::disableAfterClick);
        // The clears are posted, so they run on a later UI-thread pass after the binding above.
        // Keeping both pictures non-clickable lets their touches fall through to the container's
        // own handlers.
        beforeView.post(this::disableBeforeClick);

        // ✅ Listener đồng bộ height
        afterView.addOnLayoutChangeListener(this::syncBeforeHeight);

        // Only the first photo gets the button; on other photos a tap on the pictures still opens
        // the gallery through the container's touch handling.
        if (firstPhoto) {
            galleryButton.setVisibility(View.VISIBLE);
            galleryButton.setOnClickListener(this::onGalleryButtonClick);
        } else {
            galleryButton.setVisibility(View.GONE);
        }

        showCaption(caption);
    }

    public void setFirstPhoto(boolean firstPhoto) {
        this.firstPhoto = firstPhoto;
    }

    private void setupLayout() {
        setOrientation(VERTICAL);
        setPadding(0,SystemDesignUtils.getSpacing2XS(),0,0);
        setClipChildren(false);
        setClipToPadding(false);
        // Both touch methods share the dragging flag and the down coordinates, so a drag detected
        // in onInterceptTouchEvent is still active when later events reach onTouchEvent.
        FrameLayout container = new FrameLayout(getContext()) {
            private boolean dragging = false;
            private float downX, downY;

            // Records the new width, then reapplies the current ratio in a posted call, which
            // moves the margin changes out of the pass that reported the size.
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                trackWidth = w;
                post(this::reapplySplit);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returns false so that children still receive the down event.
                        downX = ev.getX();
                        downY = ev.getY();
                        dragging = false;
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        float dx = Math.abs(ev.getX() - downX);
                        float dy = Math.abs(ev.getY() - downY);

                        // Nếu kéo ngang hơn dọc thì intercept
                        if (dx > AppUtils.px2dp(10) && dx > dy) {
                            // Returning true routes the rest of the gesture to onTouchEvent with
                            // dragging already set, so the next move updates the split. The
                            // disallow call keeps scrolling ancestors from taking the gesture
                            // back.
                            dragging = true;
                            requestDisallowInterceptTouchEvent(true);
                            return true;
                        }

                        // Nếu kéo dọc hơn ngang thì không intercept (cho view cha xử lý)
                        if (dy > AppUtils.px2dp(10) && dy > dx) {
                            requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                        return false;

                    case MotionEvent.ACTION_UP:
                        // On a tap without a drag, the gallery opens here and returning true
                        // cancels the child's handling. A tap that lands on the handle or the
                        // gallery button therefore also opens the gallery through this path.
                        requestDisallowInterceptTouchEvent(false);

                        // Nếu không kéo → mở gallery
                        if (!dragging) {
                            openGallery();
                        }
                        dragging = false;
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                        requestDisallowInterceptTouchEvent(false);
                        dragging = false;
                        break;
                }
                return false;
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // The split cannot be computed without a width, so no touches are consumed before
                // the first size pass.
                if (trackWidth == 0) return false;

                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getX();
                        downY = e.getY();
                        dragging = false;
                        // Returning true on down is what keeps the later move and up events coming
                        // here when no child took the touch.
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        float dx = Math.abs(e.getX() - downX);
                        float dy = Math.abs(e.getY() - downY);

                        // Nếu chưa xác định được hướng
                        if (!dragging) {
                            // Kéo ngang rõ rệt => bắt đầu drag
                            if (dx > AppUtils.px2dp(10) && dx > dy) {
                                dragging = true;
                                requestDisallowInterceptTouchEvent(true);
                            }
                            // Kéo dọc rõ => cho phép view cha cuộn
                            else if (dy > AppUtils.px2dp(10) && dy > dx) {
                                requestDisallowInterceptTouchEvent(false);
                                // Allowing interception again lets a scrolling parent take over
                                // the gesture once it is clearly vertical.
                                return false;
                            }
                        }

                        // Đang drag ngang => cập nhật split
                        if (dragging) {
                            // The finger's fraction of the width is clamped so the split never
                            // reaches an edge. With trackWidth 1000 and x 20, the fraction 0.02
                            // becomes 0.05, which puts the split at 50 pixels.
                            float ratio = Math.max(0.05f, Math.min(0.95f, e.getX() / trackWidth));
                            applySplit(ratio);
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        requestDisallowInterceptTouchEvent(false);

                        // Nếu không kéo và không click vào handle → mở gallery
                        if (!dragging && !isInsideHandle(e.getX(), e.getY())) {
                            openGallery();
                        }
                        dragging = false;
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                        requestDisallowInterceptTouchEvent(false);
                        dragging = false;
                        // On cancel nothing opens and the drag state is reset.
                        return true;
                }
                return false;
            }

            // Converts the handle's screen position into container coordinates by subtracting the
            // container's screen position, then tests the point against the handle's width and
            // height. A null or non-visible handle never counts as hit.
            private boolean isInsideHandle(float x, float y) {
                if (handle == null || handle.getVisibility() != VISIBLE) return false;

                int[] containerPos = new int[2];
                int[] handlePos = new int[2];
                getLocationOnScreen(containerPos);
                handle.getLocationOnScreen(handlePos);

                float handleX = handlePos[0] - containerPos[0];
                float handleY = handlePos[1] - containerPos[1];
                float handleW = handle.getWidth();
                float handleH = handle.getHeight();

                return x >= handleX && x <= handleX + handleW && y >= handleY && y <= handleY + handleH;
            }

            // Target of the posted call in onSizeChanged.
            private void reapplySplit() {
                applySplit(splitRatio);
            }
        };

        // Before image
        beforeView = new PictureView(getContext());
        beforeView.setLoading(true);
        beforeView.setScaleType(ImageView.ScaleType.CENTER_CROP );
        beforeView.setAdjustViewBounds(true);
        beforeView.setFirstPhoto(false);

        // After image with visibility mask
        afterView = new PictureView(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.save();
                canvas.clipRect(0, 0, (int) (getWidth() * splitRatio), getHeight());
                super.onDraw(canvas);
                canvas.restore();
            }
        };
        afterView.setLoading(true);

        afterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        afterView.setAdjustViewBounds(true);
        afterView.setFirstPhoto(false);

        // Divider
        divider = new View(getContext());
        divider.setBackgroundColor(Color.WHITE);
        // The divider starts with zero height; syncBeforeHeight later gives it the after picture's
        // height.
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(AppUtils.px2dp(2), 0, Gravity.START);
        dividerParams.leftMargin= (-AppUtils.px2dp(2));
        // Handle button
        handle = ControlButton.createFlipButton(getContext());
        FrameLayout.LayoutParams handleParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START
        );
        // The handle starts well off the left edge until the first applySplit places it on the
        // split.
        handleParams.leftMargin = -AppUtils.px2dp(100);

        // ✅ Gallery button cho BeforeAfterView
        galleryButton = ControlButton.createFullscreenButton(getContext());
        galleryButton.setVisibility(GONE); // Hidden by default
        FrameLayout.LayoutParams galleryParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END  // Góc dưới phải
        );
        galleryParams.bottomMargin = AppUtils.px2dp(12);
        galleryParams.rightMargin = AppUtils.px2dp(12);

        // Add to container
        container.addView(beforeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(afterView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(divider, dividerParams);
        container.addView(handle, handleParams);
        container.addView(galleryButton, galleryParams);  // ✅ ADD gallery button

        // ✅ Caption view con
        captionView = new TextView(getContext());
        captionView.setVisibility(GONE); // Hidden cho đến khi có caption
        FontUtils.validateFonts(captionView);
        // Add to main layout
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  // Container chứa image
        addView(captionView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // Caption view con

        // Layout listener for handle
        handle.addOnLayoutChangeListener(this::onHandleLayoutChange);

    }

    /**
     * Gives the before picture and the divider the after picture's laid-out height, so both layers
     * and the line cover the same area. Layout params are reset only when the height actually
     * differs, which avoids a new layout request on every pass. Zero heights are ignored.
     */
    private void syncBeforeHeight(View v, int l, int t, int r, int b,
                                  int ol, int ot, int or, int ob) {
        int height = b - t;
        if (height > 0) {
            ViewGroup.LayoutParams beforeLp = beforeView.getLayoutParams();
            if (beforeLp != null && beforeLp.height != height) {
                beforeLp.height = height;
                beforeView.setLayoutParams(beforeLp);
            }

            FrameLayout.LayoutParams dividerLp =
                    (FrameLayout.LayoutParams) divider.getLayoutParams();
            if (dividerLp.height != height) {
                dividerLp.height = height;
                divider.setLayoutParams(dividerLp);
            }
            afterView.invalidate();
        }
    }

    /**
     * Stores the handle's new width and re-centres the handle, but only when the width changed and
     * the container width is already known.
     */
    private void onHandleLayoutChange(View v, int l, int t, int r, int b,
                                      int ol, int ot, int or, int ob) {
        int width = r - l;
        if (width > 0 && handleWidth != width) {
            handleWidth = width;
            if (trackWidth > 0) applySplit(splitRatio);
        }
    }
    private void disableAfterClick() {
        afterView.setOnClickListener(null);
        afterView.setClickable(false);
    }

    private void disableBeforeClick() {
        beforeView.setOnClickListener(null);
        beforeView.setClickable(false);

    }

    // ✅ Mở gallery
    private void openGallery() {
        // Tìm ảnh trong article.photos trùng đường dẫn (bỏ query, cắt từ slash thứ 3) với ảnh after hoặc before
        try {
            // Without a bound element and article, the tap does nothing.
            if (this.element == null) return;
            if (this.element.article == null) return;
            // With no photo list, a single before-after photo is built from the element's two
            // URLs, its caption and the article's share URL, and it is opened on its own.
            if (this.element.article.photos == null || this.element.article.photos.length<=0) {
                Photo beforeAfter = new Photo();
                beforeAfter.thumbnailUrl = this.element.sourceUrl;
                beforeAfter.thumbnailUrl2 = this.element.backUrl;
                beforeAfter.caption= this.element.caption;
                beforeAfter.photoTypeStr = "before-after";
                beforeAfter.type = Photo.TYPE_BEFORE_AFTER;
                beforeAfter.shareUrl = this.element.article.shareUrl;
                ActivityGallery.launchSinglePhoto(this.getContext(),this.element.article.title,beforeAfter);
                return;
            }
            // Both URLs are cut at the query string and passed through
            // TextUtils.cutFromThirdSlash, and each thumbnail gets the same treatment so they
            // compare alike. A null sourceUrl or backUrl throws here; the catch below handles it
            // and nothing opens.
            String[] sourceUrl = this.element.sourceUrl.split("\\?");
            String urlAfter = TextUtils.cutFromThirdSlash(sourceUrl[0],"/",3);
            String[] backUrl = this.element.backUrl.split("\\?");
            String urlBefore = TextUtils.cutFromThirdSlash(backUrl[0],"/",3);
            // The first photo matching either the after URL or the before URL wins. With no match,
            // index stays 0, so the first photo in the list decides the branch below.
            int index = 0;
            for (int i = 0; i < this.element.article.photos.length; i++) {
                String thumbnailUrl = this.element.article.photos[i].thumbnailUrl;
                if (thumbnailUrl == null) continue;
                String[] thumbnailUrlSplit = thumbnailUrl.split("\\?");
                thumbnailUrl = TextUtils.cutFromThirdSlash(thumbnailUrlSplit[0],"/",3);
                if (thumbnailUrl == null) continue;
                if (thumbnailUrl.equals(urlAfter) || thumbnailUrl.equals(urlBefore)) {
                    index = i;
                    break;
                }
            }
            int itemtype = this.element.article.photos[index].getType();
            // A type of 4 at the found index opens the whole article gallery at that position; any
            // other type opens only this before-after pair as a single photo.
            if (itemtype == 4) {
            // Mở ActivityGallery
            ActivityGallery.launchGallery(getContext(), this.element.article.title, this.element.article.photos,index);
            } else {
                Photo photo = new Photo();
                photo.thumbnailUrl = this.element.sourceUrl;
                photo.thumbnailUrl2 = this.element.backUrl;
                photo.caption= this.element.caption;
                photo.photoTypeStr = "before-after";
                photo.type = 4;
                photo.shareUrl = this.element.article.shareUrl;
                ActivityGallery.launchSinglePhoto(this.getContext(),this.element.article.title,photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    private void onGalleryButtonClick(View v) {
        // Mở gallery mode
        openGallery();
    }

    /**
     * Stores the ratio, turns it into a pixel position, moves the divider and the handle there
     * through their left margins, then redraws the after clip. With trackWidth 1000, ratio 0.5 and
     * a 120-pixel handle, pos is 500 and the handle margin is 440, so the handle is centred.
     * Before the handle's first layout its width is 0, so its left edge sits on the split.
     */
    private void applySplit(float ratio) {
        if (trackWidth <= 0) return;
        splitRatio = ratio;
        int pos = (int) (trackWidth * ratio);


        FrameLayout.LayoutParams dividerLp =
                (FrameLayout.LayoutParams) divider.getLayoutParams();
        dividerLp.leftMargin = pos - AppUtils.px2dp(1);

        FrameLayout.LayoutParams handleLp =
                (FrameLayout.LayoutParams) handle.getLayoutParams();
        int currentHandleWidth = handleWidth > 0 ? handleWidth : handle.getWidth();
        handleLp.leftMargin = pos - (currentHandleWidth > 0 ? currentHandleWidth / 2 : 0);

        divider.setLayoutParams(dividerLp);
        handle.setLayoutParams(handleLp);
        afterView.invalidate();
    }

    // ✅ Method hiện caption text
    private void showCaption(String caption) {
        if (captionView == null) return;

        // If the HTML-formatted caption is null or empty, the caption view is hidden rather than
        // left as an empty gap.
        CharSequence spanned = HtmlFormatter.fromHtml(caption);
        if (spanned != null && spanned.length()!=0) {
            // Hiện caption
            captionView.setVisibility(VISIBLE);
            captionView.setText(spanned);
            // Gallery articles use the larger lg style at the base font size; other articles use
            // md at the base size minus the pixel value of 2sp.
            boolean isGallery = this.element != null && this.element.article != null
                    && this.element.article.articleType == ArticleType.GALlERY.getId();

            SystemDesignUtils.textStyle(getContext(), captionView, isGallery?"article/paragraph/android/regular/lg":"article/paragraph/android/regular/md");
            if (!isGallery) {
                // Size: kích thước base rồi giảm 2sp
                TextUtils.setTextSize(captionView, FontSizeUtils.getBaseSize(getContext()) - AppUtils.spToPx(getContext(), 2));
            } else {
                TextUtils.setTextSize(captionView, FontSizeUtils.getBaseSize(getContext()));
            }
            // Color: text/article/paragraph
            captionView.setTextColor(SystemDesignUtils.color(getContext(), "text/article/paragraph"));

            // Padding
            captionView.setPadding(SystemDesignUtils.getSpacingMarginMD(),
                    SystemDesignUtils.getSpacing2XS(),
                    SystemDesignUtils.getSpacingMarginMD(),
                    SystemDesignUtils.getSpacingSM());
        } else {
            captionView.setVisibility(GONE);
        }
    }

    /**
     * Re-renders from the after element's caption, which may differ from the caption string given
     * to bind; with no element bound, the caption is hidden.
     */
    public void refreshCaption() {
        showCaption(this.element!=null?this.element.caption:null);
    }
}
