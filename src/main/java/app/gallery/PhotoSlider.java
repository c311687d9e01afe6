/*
 * Implements a swipeable photo carousel whose pages appear to wrap around, with a caption,
 * previous/next buttons and one indicator dot per photo. setPhotos does all the setup: it fixes
 * the pager height at three fifths of the slide width, styles the buttons, builds the dots and
 * installs an adapter that repeats the list 500 times, starting at the middle copy. toPhotoIndex
 * maps each selected pager position back to a photo index. showPhotoAt then uses that index to
 * update the dots and caption. Tapping a slide opens ActivityGallery at that photo, but only once
 * setArticle has supplied an article.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.request.target.Target;

import fo.vnexpress.detail.gallery.ActivityGallery;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.ComponentButtonTouch;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Photo;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;

import app.article.parse.HtmlFormatter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;


/**
 * Vertical container holding the pager, caption, buttons and dot row from layout_photo_slider.
 */
public class PhotoSlider extends LinearLayout {

    private ViewPager2 viewPager;
    private TextView captionView;
    private ComponentButtonTouch leftButton,rightButton;
    private ImageView leftIcon,rightIcon;
    private Context context;
    private Article article;
    /**
     * The list from the last accepted setPhotos call, compared by reference so that repeated calls
     * with the same list can skip the rebuild.
     */
    private List photos;
    private LinearLayout indicatorContainer, rightMainButton,leftMainButton;
    /**
     * Captured in setPhotos and read by the adapter for slide backgrounds and image placeholders,
     * so a later theme change only shows after a rebuild with a different list.
     */
    private boolean nightMode = false;
    /**
     * Read in bindSlide to show or hide each slide's fullscreen icon; slides already bound keep
     * their state until they are rebound.
     */
    private boolean firstPhoto = false;

    public PhotoSlider(Context context) {
        super(context);
        init(context);
    }


    /**
     * Inflates the layout into this view and caches the child views; later methods assume these
     * ids exist in the layout. A failure while applying the caption style is printed and ignored,
     * so the view is still built.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.layout_photo_slider, this, true);
        viewPager = findViewById(R.id.view_pager);
        captionView = findViewById(R.id.text_caption);
        leftButton = findViewById(R.id.button_previous);
        rightButton = findViewById(R.id.button_next);
        indicatorContainer = findViewById(R.id.layout_indicator);


        try {
            SystemDesignUtils.textStyle(context, captionView, "article/paragraph/android/regular/md");
            captionView.setTextColor(SystemDesignUtils.color(context, "text/article/paragraph"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trượt viewPager2 đến vị trí bắt đầu
     */
    private void scrollToStartPosition(PhotoSliderAdapter adapter, List photoList) {
        // The jump is not animated. The start position is a whole multiple of the list size, so it
        // maps to photo 0: with 4 photos the start is 1000, and 1000 % 4 = 0.
        viewPager.setCurrentItem(adapter.getStartPosition(), false);
        showPhotoAt(0, photoList);
    }

    /**
     * Xử lý khi click button tiếp theo
     */
    private void onNextClick(View view) {
        // Animated step to the next page; onPageSelected then updates the caption and dots. The
        // list is repeated 500 times, so there is almost always a page on either side.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    /**
     * Xử lý khi click button quay lại
     */
    private void onPreviousClick(View view) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    /**
     * Cập nhật indicator dots khi chuyển trang
     */
    private void updateIndicators(int index) {
        // Restyles every dot, marking only the child at index as selected. An index at or beyond
        // the child count leaves every dot in the rest style.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            View dot = indicatorContainer.getChildAt(i);
            if (i == index) {
                SystemDesignUtils.setBackgroundViewOnlyShape(context, dot,
                        "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                        SystemDesignUtils.convertTokenToAndroid("component/pagination/indicator/selected"),SystemDesignUtils.convertTokenToAndroid("radii/circle"),
                        "", "");
            } else {
                SystemDesignUtils.setBackgroundViewOnlyShape(context, dot,
                        "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                        SystemDesignUtils.convertTokenToAndroid("component/pagination/indicator/rest"),SystemDesignUtils.convertTokenToAndroid("radii/circle"),
                        "", "");
            }
        }
    }

    /**
     * Hiển thị caption tại vị trí index
     */
    private void showPhotoAt(int index, List photoList) {
        updateIndicators(index);

        // The caption is converted from HTML; a null result becomes an empty string so the
        // previous photo's caption does not stay on screen.
        CharSequence caption = HtmlFormatter.fromHtml(((Photo) photoList.get(index)).caption);
        captionView.setText(caption != null ? caption : "");
    }

    /**
     * Tạo các indicator dots
     */
    private void setupIndicators(int count) {
        // Clears the old dots so that rebuilding with a new list does not stack extra dots.
        indicatorContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Zero width with weight 1 makes the dots share the row width equally, so more photos
            // give shorter dots.
            LayoutParams params = new LayoutParams(
                    0,
                    AppUtils.px2dp(3.0),
                    1.0F
            );
            params.setMargins(AppUtils.px2dp(4.0), 0, AppUtils.px2dp(4.0), 0);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.ic_line_drag);
            SystemDesignUtils.setBackgroundViewOnlyShape(context, dot,
                    "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                    SystemDesignUtils.convertTokenToAndroid("component/pagination/indicator/rest"),SystemDesignUtils.convertTokenToAndroid("radii/circle"),
                    "", "");
            indicatorContainer.addView(dot);
        }
    }

    /**
     * Thiết lập danh sách ảnh
     */
    public void setPhotos(List photos) {
        // A null or empty list is ignored and the current slides stay. This also keeps
        // toPhotoIndex from taking a remainder by zero.
        if (photos == null || photos.isEmpty()) return;
        // The same list instance with an adapter already set only re-applies the caption text
        // style. This avoids adding another page callback and touch listener; a new list with
        // equal contents still rebuilds everything.
        if (this.photos == photos && viewPager.getAdapter() != null) {
            updateTextStyle();
            return;
        }
        this.photos = photos;
        updateTextStyle();
        nightMode = ConfigUtils.isNightMode(context);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int endPadding  = AppUtils.px2dp(12.0);
        int pageMargin  = AppUtils.px2dp(8.0);
        // Subtracts the side padding (endPadding plus pageMargin) on both sides, matching the
        // RecyclerView padding set below. For example, with a 1080 px screen, endPadding 36 and
        // pageMargin 24, the width is 1080 - 60 - 60 = 960, and the height below is 960 * 3 / 5 =
        // 576.
        int contentWidth = (screenWidth - endPadding - pageMargin) - (endPadding + pageMargin);
        // Tính chiều cao theo slideRatio = 3.0/5.0
        int slideHeight = contentWidth * 3 / 5;
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Integer arithmetic truncates, so the height may fall just under the exact ratio.
        params.height = slideHeight;
        viewPager.setLayoutParams(params);

        // Turning off clipping, together with the padding below, lets the edges of the
        // neighbouring slides show beside the current one.
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);
        // Keeps up to three pages on each side laid out, so the visible neighbours are already
        // bound.
        viewPager.setOffscreenPageLimit(3);

        // Adds pageMargin pixels of gap between adjacent pages while they scroll.
        viewPager.setPageTransformer(new MarginPageTransformer(pageMargin));
        // Both arrow buttons get the same surface, pressed, hover and circle-radius tokens, and
        // only their icons differ.
        if (leftButton != null) {
            leftButton.setButtonIcon(R.drawable.cpn_icon_arrow_left_filled_24);
            leftButton.setDataComponent(ComponentButtonTouch.TYPE_STANDARD, false);
            leftMainButton = leftButton.getMainButton();
            if (leftMainButton != null) {
                SystemDesignUtils.setBackgroundViewShapeButton(
                        context,
                        leftMainButton,
                        "ColorLightTokens",
                        "ColorDarkTokens",
                        "DimensionMode1Tokens",
                        SystemDesignUtils.convertTokenToAndroid("component/button/surface/rest/regular"),
                        "component.state-layer.pressed.$value",
                        "component.state-layer.hover.$value",
                        "radii.circle.$value",
                        "",
                        "",
                        "",
                        "");
            }
            leftIcon = leftButton.getImgButton();
            if (leftIcon != null) {
                SystemDesignUtils.setColorIcon(context, leftIcon, SystemDesignUtils.convertTokenToAndroid("icon/fill/regular"));
            }
        }
        if (rightButton != null) {
            rightButton.setButtonIcon(R.drawable.cpn_icon_arrow_right_filled_24);
            rightButton.setDataComponent(ComponentButtonTouch.TYPE_STANDARD, false);
            rightMainButton = rightButton.getMainButton();
            if (rightMainButton != null) {
                SystemDesignUtils.setBackgroundViewShapeButton(
                        context,
                        rightMainButton,
                        "ColorLightTokens",
                        "ColorDarkTokens",
                        "DimensionMode1Tokens",
                        SystemDesignUtils.convertTokenToAndroid("component/button/surface/rest/regular"),
                        "component.state-layer.pressed.$value",
                        "component.state-layer.hover.$value",
                        "radii.circle.$value",
                        "",
                        "",
                        "",
                        "");
            }
            rightIcon = rightButton.getImgButton();
            if (rightIcon != null) {
                SystemDesignUtils.setColorIcon(context, rightIcon, SystemDesignUtils.convertTokenToAndroid("icon/fill/regular"));
            }
        }

        setupIndicators(photos.size());

        // ViewPager2 keeps its internal RecyclerView as its first child; padding must go there to
        // produce the peek effect.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        if (recyclerView != null) {
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(endPadding + pageMargin, 0, endPadding + pageMargin, 0);
            // Decides once per gesture who owns the touch. At ACTION_DOWN, parents are asked not
            // to intercept, so horizontal swipes stay with the pager. After more than 8 px of
            // movement, a mostly vertical drag hands control back: for example, dx 3 and dy 12
            // lets an enclosing scroll view take over. Returning false keeps normal pager
            // scrolling.
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                private float downX, downY;
                private boolean moved;

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    switch (e.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = e.getRawX();
                            downY = e.getRawY();
                            moved = false;
                            // Without this request, a scrolling parent could steal the gesture
                            // before the pager starts paging.
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (!moved) {
                                float dx = Math.abs(e.getRawX() - downX);
                                float dy = Math.abs(e.getRawY() - downY);
                                if (dx > 8 || dy > 8) {
                                    moved = true;
                                    if (dy > dx) {
                                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Release and cancel reset the request so the next gesture starts
                            // fresh.
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
            });
        }

        // The slide size passed here fixes every image view and the Glide target size.
        final PhotoSliderAdapter adapter = new PhotoSliderAdapter(photos, contentWidth,slideHeight);
        viewPager.setAdapter(adapter);

        // Starting in the middle copy leaves about 250 copies of the list in each direction, so
        // swiping seems endless.
        viewPager.setCurrentItem(adapter.getStartPosition(), false);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Converts the repeated position back to an index in the original list before
                // updating the caption and dots.
                showPhotoAt(adapter.toPhotoIndex(position), photos);
            }
        });

        // Repeats the jump once the view has been laid out and sets photo 0's caption and dot
        // directly, without waiting for a page callback.
        viewPager.post(() -> scrollToStartPosition(adapter, photos));

        rightButton.setOnClickListener(v -> onNextClick(v));
        leftButton.setOnClickListener(v -> onPreviousClick(v));
    }

    /**
     * Cập nhật style text caption
     */
    public void updateTextStyle(){
        // Gallery-type articles get the large paragraph style at the base font size; everything
        // else gets the medium style at the base size minus 2 sp. Style failures are printed and
        // ignored.
        boolean isArticleGallery = article != null && (article.articleType == ArticleType.GALlERY.getId());
        try {
            SystemDesignUtils.textStyle(context, captionView,isArticleGallery ? "article/paragraph/android/regular/lg" : "article/paragraph/android/regular/md");
            if (!isArticleGallery){
                TextUtils.setTextSize(captionView, FontSizeUtils.getBaseSize(getContext()) - AppUtils.spToPx(getContext(), 2.0F) );
            }else{
                TextUtils.setTextSize(captionView, FontSizeUtils.getBaseSize(getContext()));
            }
            captionView.setTextColor(SystemDesignUtils.color(getContext(), "text/article/paragraph"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needed for the gallery launch on tap; it changes the caption style only at the next
     * setPhotos or updateTextStyle call.
     */
    public void setArticle(Article article) {
        this.article = article;
    }

    public void setFirstPhoto(boolean isFirst){
        this.firstPhoto = isFirst;
    }

    /**
     * Adapter that maps a long run of item positions onto a short photo list, so every photo is
     * bound many times over.
     */
    private  class PhotoSliderAdapter extends RecyclerView.Adapter<SlideViewHolder> {

        private final List photos;
        private final int slideWidth;
        private final int slideHeight;

        private final int itemCount;
        private final int startPosition;

        public PhotoSliderAdapter(List photos, int slideWidth, int slideHeight) {
            this.photos = photos;
            this.slideWidth = slideWidth;
            this.slideHeight = slideHeight;
            // With 3 photos, there are 1500 items and the start position is 750, which maps to
            // photo 0.
            this.itemCount = photos.size() * 500;
            this.startPosition = photos.size() * 250;
        }

        @Override
        public SlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ///   khởi tạo view cho từng trang ảnh khi adapter bắt đầu tạo item
            FrameLayout root = new FrameLayout(parent.getContext());
            root.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Same background colour as the image placeholder, so empty space around fitted images
            // blends with the loading state.
            root.setBackgroundColor(android.graphics.Color.parseColor(
                    PhotoSlider.this.nightMode ? "#2A2A2A" : "#F2F2F2"));

            ImageView image = new ImageView(parent.getContext());
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(slideWidth, slideHeight);
            imageParams.gravity = android.view.Gravity.CENTER;
            image.setLayoutParams(imageParams);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The tags set here are how SlideViewHolder finds these views, so the two sets of
            // strings must match.
            image.setTag("slide_image");

            root.addView(image);

            android.view.View icon = ControlButton.createFullscreenButton(parent.getContext());
            android.widget.FrameLayout.LayoutParams iconParams =
                    new android.widget.FrameLayout.LayoutParams(
                            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
            // Pins the fullscreen button to the bottom-end corner, 8 units in from each edge.
            iconParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.END;
            iconParams.bottomMargin = AppUtils.px2dp(8.0);
            iconParams.rightMargin = AppUtils.px2dp(8.0);
            icon.setLayoutParams(iconParams);
            icon.setTag("slide_icon_fullscreen");
            root.addView(icon);

            return new SlideViewHolder(root);
        }

        @Override
        public void onBindViewHolder(SlideViewHolder holder, int position) {
            ///  hiển thị ảnh theo từng trang nào đó của viewPager
            bindSlide(holder, position);
        }

        public void bindSlide(SlideViewHolder holder, int position) {
            // Every repeated position resolves to the same Photo object, so all copies of one
            // photo show identical content.
            int actualPosition = toPhotoIndex(position);
            Photo photo = (Photo) photos.get(actualPosition);
            String imageUrl = photo.thumbnailUrl;
            // A URL already containing "?w=" is loaded as is; others are rewritten through
            // ImageResize.SLIDE_IMAGE. A null URL passes through unchanged.
            if (imageUrl != null && !imageUrl.contains("?w=")) {
                imageUrl = ImageResize.SLIDE_IMAGE.getThumbnailUrl(imageUrl, context);
            }
            android.graphics.drawable.Drawable placeholder = new android.graphics.drawable.ColorDrawable(
                    android.graphics.Color.parseColor(nightMode ? "#2A2A2A" : "#F2F2F2"));

            // Loads at exactly the slide size without Glide transformations; the scale type is
            // picked in the listener. A 15% thumbnail appears first, and the placeholder colour
            // covers loading and failure.
            com.bumptech.glide.Glide.with(holder.image.getContext())
                    .load(imageUrl)
                    .override(slideWidth, slideHeight)
                    .dontTransform()
                    .addListener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>() {
                        // Landscape images fill the slide with CENTER_CROP: a 1600x900 image is
                        // cropped. Portrait and square images, or images with unknown size, use
                        // FIT_CENTER: a 900x1600 image is fully shown.
                        public boolean applyScaleType(android.graphics.drawable.Drawable resource, Object model,
                                         Target<android.graphics.drawable.Drawable> target,
                                         com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            int imageWidth = resource.getIntrinsicWidth();
                            int imageHeight = resource.getIntrinsicHeight();
                            boolean isHorizontal = imageWidth > 0 && imageHeight > 0 && imageWidth > imageHeight;
                            holder.image.setScaleType(isHorizontal
                                    ? ImageView.ScaleType.CENTER_CROP
                                    : ImageView.ScaleType.FIT_CENTER);
                            // Trả false để Glide vẫn gán resource vào ImageView
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model,
                                                       Target<android.graphics.drawable.Drawable> target,
                                                       com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            return applyScaleType(resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException glideException, Object model,
                                                    Target<android.graphics.drawable.Drawable> target,
                                                    boolean isFirstResource) {
                            // Returning false lets Glide show the error drawable.
                            return false;
                        }
                    })
                    .thumbnail(0.15f)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);

            // Reads the holder's position when the tap happens, not at bind time, because recycled
            // holders are rebound to other positions. NO_POSITION means the holder is no longer
            // bound, and the tap is ignored.
            View.OnClickListener openDetail = view -> {
                try {
                    int currentPosition = holder.getBindingAdapterPosition();
                    if (RecyclerView.NO_POSITION == currentPosition) return;

                    int photoIndex = toPhotoIndex(currentPosition);

                    if (article != null) {
                        // Writes the article id into every Photo of the shared list before
                        // launching, so the gallery gets photos already tagged with it.
                        for (Object obj : photos) {
                            Photo photoItem = (Photo) obj;
                            photoItem.articleId = article.articleId;
                        }
                        // Nothing opens while article is null.
                        ActivityGallery.launchGallery(context, article.title, (Photo[]) photos.toArray(new Photo[0]), photoIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
            holder.image.setOnClickListener(openDetail);

            // Both branches set visibility and listener explicitly, so a recycled holder never
            // keeps the previous slide's icon state.
            if (holder.fullscreenIcon != null) {
                if (firstPhoto) {
                    holder.fullscreenIcon.setVisibility(android.view.View.VISIBLE);
                    holder.fullscreenIcon.setOnClickListener(openDetail);
                } else {
                    holder.fullscreenIcon.setVisibility(android.view.View.GONE);
                    holder.fullscreenIcon.setOnClickListener(null);
                }
            }

        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        int getStartPosition() {
            return startPosition;
        }

        /**
         * Positions are never negative, so the result always lies between 0 and size - 1: position
         * 1001 with 4 photos gives 1.
         */
        int toPhotoIndex(int itemPosition) {
            return itemPosition % photos.size();
        }


    }

    /**
     * Finds its views by tag; a missing tag leaves the field null, which bindSlide checks only for
     * the icon.
     */
    public static class SlideViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final android.view.View fullscreenIcon;

        public SlideViewHolder(android.view.View itemView) {
            super(itemView);
            image = itemView.findViewWithTag("slide_image");
            fullscreenIcon = itemView.findViewWithTag("slide_icon_fullscreen");
        }
    }


}
