/*
 * Shows a photo with two faces, front and back, that turns over with a 3D rotation when its flip
 * button is tapped, with an optional caption underneath. bind stores both faces' article elements
 * and the caption, loads only the front image and resets sizing. The back image is loaded on the
 * first flip and given the front's measured height, and a layout listener keeps that height in
 * sync later. The share button appears only when setFirstPhoto(true) was called before bind;
 * tapping it opens the gallery at the matching article photo or shows a single photo built from
 * both faces.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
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

public class FlipPhotoView extends LinearLayout {

    /**
     * Front shows element's image; back shows secondElement's image and starts hidden, stacked in
     * the same FrameLayout.
     */
    private PictureView frontView, backView;
    private LinearLayout buttonContainer;
    private TextView captionView;
    private ArticleElement element;
    private ArticleElement secondElement;
    private String caption;
    /**
     * Read only by bind, so it must be set before bind to affect the share button.
     */
    private boolean firstPhoto;

    private ControlButton flipButton;
    private ControlButton shareButton;

    /**
     * Toggled as soon as a flip starts, so it names the face that will be showing once the
     * animation ends.
     */
    private boolean isFront = true;
    /**
     * True once the back image has been sized and loaded since the last bind; reload checks it
     * before retrying the back face.
     */
    private boolean isSized = false;

    public void setFirstPhoto(boolean isFirstPhoto) {
        this.firstPhoto = isFirstPhoto;
    }

    public FlipPhotoView(Context context) {
        super(context);
        init();
    }

    /**
     * Builds a vertical stack: a FrameLayout holding front, back and the button row at the bottom
     * end, and the caption TextView below it.
     */
    private void init() {
        setOrientation(VERTICAL);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = AppUtils.px2dp(8.0);
        setLayoutParams(lp);

        FrameLayout container = new FrameLayout(getContext());

        frontView = new PictureView(getContext());
        frontView.setLoading(true);
        // FIT_START with adjustViewBounds lets the front's height follow the image's aspect ratio,
        // and that height becomes the reference for the back face.
        frontView.setScaleType(ImageView.ScaleType.FIT_START);
        frontView.setAdjustViewBounds(true);
        frontView.setBackgroundColor(Color.parseColor("#E1E1E1"));
        frontView.setFirstPhoto(false);

        backView = new PictureView(getContext());
        backView.setLoading(true);
        // The back does not size itself: it crops to fill whatever height is copied from the
        // front.
        backView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backView.setAdjustViewBounds(false);
        backView.setBackgroundColor(Color.parseColor("#E1E1E1"));
        backView.setVisibility(GONE);
        backView.setFirstPhoto(false);


        // Theo dõi kích thước thật của frontView (sau khi load ảnh)
        frontView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, oright, obottom) -> {
            // Fires on every front layout pass; a zero height means nothing useful has been
            // measured yet, so that case is skipped.
            int height = b - t;
            if (height > 0) {
                // The fixed height is applied only after the first flip has loaded the back face,
                // while the layout-params height is kept in sync from the start.
                if (isSized) {
                    backView.setFixedHeight(height);
                }
                ViewGroup.LayoutParams lpBack = backView.getLayoutParams();
                // Comparing first avoids calling setLayoutParams on every pass, since each call
                // requests another layout.
                if (lpBack != null && lpBack.height != height) {
                    lpBack.height = height;
                    backView.setLayoutParams(lpBack);
                }
            }
        });

        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setOrientation(HORIZONTAL);
        buttonContainer.setGravity(android.view.Gravity.CENTER_VERTICAL);

        // Pins the button row to the bottom-right corner of the image area, inset by the 2XS
        // spacing.
        FrameLayout.LayoutParams buttonLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM);
        buttonLp.bottomMargin = SystemDesignUtils.getSpacing2XS();
        buttonLp.rightMargin = SystemDesignUtils.getSpacing2XS();

        // Share button (fullscreen control)
        shareButton = ControlButton.createFullscreenButton(getContext());
        LinearLayout.LayoutParams shareLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Flip button (dedicated flip control)
        flipButton = ControlButton.createStyled(getContext(), ControlButton.ButtonStyle2.FLIP_MEDIUM);
        FrameLayout.LayoutParams flipLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM);
        // Add spacing between flip and share (3XS from design system)
        flipLp.rightMargin = SystemDesignUtils.getSpacing3XS();

        // Flip is added before share, so share sits at the far end of the row, and flip stays in
        // place when share is GONE.
        buttonContainer.addView(flipButton, flipLp);
        buttonContainer.addView(shareButton, shareLp);

        // Add content views
        container.addView(frontView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added after the front, so the back draws above it when both are visible during a flip.
        container.addView(backView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Added last so the buttons draw over whichever face is showing.
        container.addView(buttonContainer, buttonLp);

        captionView = new TextView(getContext());
        captionView.setVisibility(GONE);
        // Padding theo design system (Article/Photo)
        captionView.setPadding(
                SystemDesignUtils.getSpacingMarginMD(),
                SystemDesignUtils.getSpacing2XS(),
                SystemDesignUtils.getSpacingMarginMD(),
                SystemDesignUtils.getSpacingSM()
        );
        FontUtils.validateFonts(captionView);

        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(captionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Sự kiện flip
        flipButton.setOnClickListener(v -> onFlipClick(container, v));
    }

    private void onFlipClick(FrameLayout container, View v) {
        flipView(container);
    }

    private void onShareClick(View v) {
        // Open the gallery for this flip photo
        openGallery();
    }

    private void openGallery() {
        try {
            // Without an element and its article there is no title or photo list, so nothing is
            // launched.
            if (element == null || element.article == null) return;

            Article article = element.article;
            if (article.photos != null && article.photos.length > 0) {
                // Resolve the target photo index by matching URL of the element, falling back to 0
                String targetUrl = element.sourceUrl;
                // The query string is dropped and the URL is reduced by
                // TextUtils.cutFromThirdSlash, so the same image served with different query
                // parameters still compares equal.
                String elementTrunk = targetUrl != null ? TextUtils.cutFromThirdSlash(targetUrl.split("\\?")[0], "/", 3) : null;

                String secondTrunk = null;
                if (secondElement != null && secondElement.sourceUrl != null) {
                    secondTrunk = TextUtils.cutFromThirdSlash(secondElement.sourceUrl.split("\\?")[0], "/", 3);
                }

                // Stays 0 when no photo matches, which feeds the fallback rule described below.
                int idx = 0;
                for (int i = 0; i < article.photos.length; i++) {
                    String photoUrl = article.photos[i].thumbnailUrl; // Use thumbnailUrl for flip comparison
                    if (photoUrl == null) continue;
                    String photoTrunk = TextUtils.cutFromThirdSlash(photoUrl.split("\\?")[0], "/", 3);
                    if (photoTrunk == null) continue;
                    // A match on either face counts, so the gallery opens at the same photo
                    // whichever face's URL the article list holds.
                    if (photoTrunk.equals(elementTrunk) || photoTrunk.equals(secondTrunk)) {
                        idx = i;
                        break;
                    }
                }

                // If the matched photo is a flip photo, the full article gallery opens at that index.
                // Otherwise, including when nothing matched and photo 0 is not a flip photo, a
                // standalone flip photo is built from both faces and shown by itself.
                if(article.photos[idx].getType() == Photo.TYPE_FLIP){
                    // Opens the whole article photo list so the user can swipe on from the matched
                    // index.
                    ActivityGallery.launchGallery(getContext(), article.title, article.photos, idx);
                    return;
                }
                // Uses the element URLs as bound, with query strings kept, and the share URL of
                // the article.
                Photo switchedPhotoItem = new Photo();
                switchedPhotoItem.thumbnailUrl = element.sourceUrl;
                switchedPhotoItem.thumbnailUrl2 = secondElement != null ? secondElement.sourceUrl : null;
                switchedPhotoItem.caption = caption;
                switchedPhotoItem.photoTypeStr = "flip";
                switchedPhotoItem.type = Photo.TYPE_FLIP;
                switchedPhotoItem.shareUrl = article.shareUrl;
                ActivityGallery.launchSinglePhoto(getContext(), article.title, switchedPhotoItem);
            } else {
                // An article with no photos gets the same standalone flip photo built from the two
                // faces.
                Photo switchedPhotoItem = new Photo();
                switchedPhotoItem.thumbnailUrl = element.sourceUrl;
                switchedPhotoItem.thumbnailUrl2 = secondElement != null ? secondElement.sourceUrl : null;
                switchedPhotoItem.caption = caption;
                switchedPhotoItem.photoTypeStr = "flip";
                switchedPhotoItem.type = Photo.TYPE_FLIP;
                switchedPhotoItem.shareUrl = article.shareUrl;
                ActivityGallery.launchSinglePhoto(getContext(), article.title, switchedPhotoItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void flipView(FrameLayout container) {
        // Chosen before isFront is toggled at the end of this method.
        View current = isFront ? frontView : backView;
        View next = isFront ? backView : frontView;

        // While the outgoing face is GONE and the incoming one has not laid out yet, the container
        // could collapse; pinning its minimum height to the current face prevents the content
        // below from jumping.
        int currentH = current.getHeight();
        if (currentH > 0 && container.getMinimumHeight() < currentH) {
            container.setMinimumHeight(currentH);
        }

        // First flip: size and load the back image
        if (isFront && !isSized) {
            // Set before loading so later flips and the layout listener treat the back face as
            // prepared.
            isSized = true;
            int height = frontView.getHeight();
            if (height > 0) {
                backView.setFixedHeight(height);
                ViewGroup.LayoutParams lpBack = backView.getLayoutParams();
                if (lpBack != null) {
                    lpBack.height = height;
                    backView.setLayoutParams(lpBack);
                }
            }
            // Loaded lazily: bind only attaches secondElement, so a back image that is never
            // flipped to is never fetched.
            ContentViewBinder.loadPicture(backView, secondElement);
            backView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            backView.setAdjustViewBounds(false);
        }

        // From the front: the front turns 0 to 90 degrees, then the back turns from -90 to 0; from
        // the back both signs flip, so the card always appears to turn the same way.
        float outStart = 0f;
        float outEnd = isFront ? 90f : -90f;
        float inStart = isFront ? -90f : 90f;
        float inEnd = 0f;

        // Two chained 300 ms halves: accelerate to edge-on, then decelerate into place, about 600
        // ms in total.
        current.animate()
                .rotationY(outEnd)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> {
                    // The outgoing face is hidden at 90 degrees, where it is edge-on and
                    // invisible, then reset to 0 so it is upright for the next flip.
                    current.setVisibility(View.GONE);
                    current.setRotationY(outStart);
                    next.setRotationY(inStart);
                    next.setVisibility(View.VISIBLE);
                    next.animate()
                            .rotationY(inEnd)
                            .setDuration(300)
                            .setInterpolator(new DecelerateInterpolator())
                            .withEndAction(() -> {
                                // Releases the pin once the incoming face is in place, so later
                                // layout follows its real height again.
                                container.setMinimumHeight(0);
                            })
                            .start();
                })
                .start();

        // Toggling happens at click time, not when the animation ends.
        isFront = !isFront;
    }

    // --- Áp dụng spacing theo design system ---
    private void applySpacing() {
        // Controls container margins from design tokens
        if (buttonContainer != null && buttonContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // Reapplies the same 2XS margins set in init, taken again from the design tokens on
            // each bind.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) buttonContainer.getLayoutParams();
            lp.bottomMargin = SystemDesignUtils.getSpacing2XS();
            lp.rightMargin = SystemDesignUtils.getSpacing2XS();
            buttonContainer.setLayoutParams(lp);
        }
        // Buttons: horizontal padding from design, keep height WRAP_CONTENT
        {
            if (flipButton != null) {
                int sideXS = SystemDesignUtils.getSpacingXS();
                // Only horizontal padding is set; a vertical padding of 0 leaves the button's
                // height to WRAP_CONTENT.
                flipButton.setPadding(sideXS, 0, sideXS, 0);
            }
        }
        // Caption padding
        if (captionView != null) {
            captionView.setPadding(
                    SystemDesignUtils.getSpacingMarginMD(),
                    SystemDesignUtils.getSpacing2XS(),
                    SystemDesignUtils.getSpacingMarginMD(),
                    SystemDesignUtils.getSpacingSM()
            );
        }
    }

    public void bind(ArticleElement element, ArticleElement secondElement, String captionStr) {
        // Stored for openGallery, reload and setCaption, which all read these fields later.
        this.element = element;
        this.secondElement = secondElement;
        this.caption = captionStr;
        applySpacing();
        frontView.setFirstPhoto(false);
        backView.setFirstPhoto(false);

        // Show share button only if it's the first photo
        if (firstPhoto) {
            // The click listener is attached only here, so a view bound without firstPhoto never
            // opens the gallery from this button.
            shareButton.setVisibility(VISIBLE);
            shareButton.setOnClickListener(this::onShareClick);
        } else {
            shareButton.setVisibility(GONE);
        }


        frontView.setElement(element);
        ContentViewBinder.loadPicture(frontView, element);

        // Only attached here; loading waits for the first flip. isSized is reset below so that
        // flip reloads the back face and sizes it to the new front.
        backView.setElement(secondElement);

        // reset trạng thái mỗi lần bind
        isSized = false;

        setCaption(caption);
    }


    /**
     * Blank or null input, or HTML that converts to empty text, hides the caption; otherwise the
     * text is shown and restyled.
     */
    private void setCaption(String caption) {
        if (caption == null || caption.trim().isEmpty()) {
            captionView.setVisibility(GONE);
            return;
        }

        if (captionView == null) {
            return;
        }

        // The caption is treated as HTML, so tags and entities are rendered, not shown literally.
        CharSequence captionText = HtmlFormatter.fromHtml(caption);
        if (captionText == null || captionText.length() == 0) {
            captionView.setVisibility(GONE);
            return;
        }

        captionView.setVisibility(VISIBLE);
        captionView.setText(captionText);

        // ---- Theo design system ----
        // Gallery article -> LG, còn lại -> MD
        boolean isNewsDetail = false;
        if (element != null && element.article != null) {
            Article article = element.article;
            // Only gallery-type articles get the larger lg style and the full base size.
            if (article.articleType == ArticleType.GALlERY.getId()) {
                isNewsDetail = true;
            }
        }

        String captionStyle = isNewsDetail
                ? "article/paragraph/android/regular/lg"
                : "article/paragraph/android/regular/md";

        SystemDesignUtils.textStyle(getContext(), captionView, captionStyle);

        // Other articles get the base size minus 2 sp converted to pixels: for example, a base of
        // 48 px with 2 sp at 6 px gives 42 px.
        if (!isNewsDetail) {
            TextUtils.setTextSize(captionView,
                    FontSizeUtils.getBaseSize(getContext()) - AppUtils.spToPx(getContext(), 2.0F));
        }else {
            TextUtils.setTextSize(captionView, FontSizeUtils.getBaseSize(getContext()));
        }

        // Colour and padding are set after textStyle, so they override whatever that style
        // applied.
        captionView.setTextColor(SystemDesignUtils.color(getContext(), "text/article/paragraph"));

        captionView.setPadding(
                SystemDesignUtils.getSpacingMarginMD(),
                SystemDesignUtils.getSpacing2XS(),
                SystemDesignUtils.getSpacingMarginMD(),
                SystemDesignUtils.getSpacingSM()
        );
    }

    public void refreshCaption() {
        // Reruns the full styling on the stored caption, so size and colour are recomputed from
        // the current settings.
        setCaption(this.caption);
    }

    /**
     * Reload ảnh nếu lỗi (failed state) - reload tất cả các ảnh có trong flip photo view
     */
    public void reload() {
        // Kiểm tra và reload frontView (first image) nếu đang ở trạng thái failed
        if (element != null && frontView.isError()) {
            // Clearing the error and showing the loading state before loading again lets the view
            // leave its failed display.
            frontView.setError(false);
            frontView.setLoading(true);
            ContentViewBinder.loadPicture(frontView, element);
        }
        
        // Kiểm tra và reload backView (second image) nếu đang ở trạng thái failed (chỉ khi đã size và có secondElement)
        if (isSized && secondElement != null && backView.isError()) {
            // The back face is retried only if it was loaded before, meaning isSized is true;
            // otherwise the next flip loads it anyway.
            backView.setError(false);
            backView.setLoading(true);
            // Recalculate height and apply crop like in flipView()
            int height = frontView.getHeight();
            if (height > 0) {
                backView.setFixedHeight(height);
                ViewGroup.LayoutParams lpBack = backView.getLayoutParams();
                if (lpBack != null) {
                    lpBack.height = height;
                    backView.setLayoutParams(lpBack);
                }
            }
            ContentViewBinder.loadPicture(backView, secondElement);
            backView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            backView.setAdjustViewBounds(false);
        }
    }


}
