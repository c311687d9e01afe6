package fpt.vnexpress.core.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import fpt.vnexpress.core.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.transition.Transition;

/**
 * ViewGroup holding one ImageView pinned at the top-left padding corner. The text is not a child
 * view: onDraw paints it word-wrapped, and lines that sit beside the image are shifted right by
 * imageWidth + imageMargin.
 */
public class TextAroundImageView extends ViewGroup {
    private String TAG = "TextAroundImageView";
    private ImageView imageView;
    private TextView textView;
    private Paint textPaint;
    private StaticLayout staticLayout;

    // Image properties
    private int imageWidth = 200;
    private int imageHeight = 200;
    private int imageMargin = 24;
    // The image last moved to the background as a shaped copy, so a later setImageCornerRadius
    // still has the whole image to shape once the foreground is cleared.
    private Drawable imageSource;

    // Text properties
    private String text = "";
    private int textColor = Color.WHITE;
    private float textSize = 42;
    private float lineHeight = 0;
    private float lineSpacingExtra = 0;
    private Typeface typeface = Typeface.DEFAULT;
    private boolean isBold = false;
    private String fontFeatureSettings = "pnum, lnum";

    public TextAroundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public TextAroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextAroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        try {
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextAroundImageView);

                // Load image properties
                imageWidth = (int) a.getDimension(R.styleable.TextAroundImageView_imageWidth, dpToPx(80));
                imageHeight = (int) a.getDimension(R.styleable.TextAroundImageView_imageHeight, dpToPx(80));
                imageMargin = (int) a.getDimension(R.styleable.TextAroundImageView_imageMargin, dpToPx(8));

                // Load text properties
                textColor = a.getColor(R.styleable.TextAroundImageView_textColor, Color.WHITE);
                textSize = a.getDimension(R.styleable.TextAroundImageView_textSize, dpToPx(14));
                lineHeight = a.getDimension(R.styleable.TextAroundImageView_lineHeight, dpToPx(20));
                lineSpacingExtra = a.getDimension(R.styleable.TextAroundImageView_lineSpacingExtra, dpToPx(4));
                isBold = a.getBoolean(R.styleable.TextAroundImageView_textBold, false);

                // Load custom font from XML - tự động nhận diện loại resource
                Typeface customFont = null;

                // Thử đọc từ android:fontFamily trước

                TypedArray fontA = context.obtainStyledAttributes(attrs,
                        new int[]{android.R.attr.fontFamily});
                if (fontA.hasValue(0)) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            customFont = fontA.getFont(0);
                        } else {
                            int fontResourceId = fontA.getResourceId(0, 0);
                            if (fontResourceId > 0) {
                                customFont = ResourcesCompat.getFont(context, fontResourceId);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                fontA.recycle();


                // Thử đọc từ app:typeface (ResourceId)
                if (customFont == null && a.hasValue(R.styleable.TextAroundImageView_typeface)) {
                    int resourceId = a.getResourceId(R.styleable.TextAroundImageView_typeface, 0);
                    if (resourceId > 0) {
                        try {
                            customFont = ResourcesCompat.getFont(context, resourceId);
                        } catch (Exception ignored) {
                        }
                    }
                }

                // Thử đọc từ app:fontFamilyAround
                if (customFont == null && a.hasValue(R.styleable.TextAroundImageView_fontFamilyAround)) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            customFont = a.getFont(R.styleable.TextAroundImageView_fontFamilyAround);
                        } else {
                            int fontResourceId = a.getResourceId(R.styleable.TextAroundImageView_fontFamilyAround, 0);
                            if (fontResourceId > 0) {
                                customFont = ResourcesCompat.getFont(context, fontResourceId);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Áp dụng typeface nếu đã tìm thấy
                if (customFont != null) {
                    this.typeface = customFont;
                }

                // Recycled only after every styled value, including the fonts, has been read from
                // it.
                a.recycle();
            }

            // Must run before any measure or draw, since both rely on imageView and textPaint
            // existing.
            setupViews();
            setupPaint();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Thiết lập thành phần con: ImageView
     */
    private void setupViews() {
        // Tạo ImageView cho ảnh
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);

        // Thiết lập ViewGroup để có thể vẽ tùy chỉnh
        setWillNotDraw(false);
    }

    /**
     * Thiết lập Paint để vẽ text với các thuộc tính đã cấu hình
     */
    private void setupPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Thiết lập kiểu chữ
        if (isBold) {
            // Bold is folded into the stored typeface once here, so later setters start from the
            // bold variant.
            typeface = Typeface.create(typeface, Typeface.BOLD);
        }
        textPaint.setTypeface(typeface);
        textPaint.setFontFeatureSettings(fontFeatureSettings);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();

        // Measure image view
        int imageWidthSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
        int imageHeightSpec = MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY);
        imageView.measure(imageWidthSpec, imageHeightSpec);

        // Wraps with the same width and indent that onDraw uses, so the measured height matches
        // the drawn line count.
        int calculatedTextHeight = calculateTextHeight(availableWidth);

        int totalHeight = imageHeight + getPaddingTop() + getPaddingBottom();
        // Height is the taller of image and text, plus vertical padding. For example, an 80px
        // image with 3 lines of 20px gives max(80, 60) = 80 plus padding.
        setMeasuredDimension(widthSize, Math.max(totalHeight, calculatedTextHeight + getPaddingTop() + getPaddingBottom()));
    }

    private int calculateTextHeight(int availableWidth) {
        // Wrap văn bản dựa trên availableWidth (đã trừ padding horizontal)
        List<String> lines = buildLines(availableWidth, imageWidth + imageMargin);
        // A positive lineHeight overrides the font-metric height; 0 falls back to descent − ascent
        // + leading.
        float lineHeightToUse = lineHeight > 0 ? lineHeight : getLineHeight();

        // Tổng chiều cao = số dòng * lineHeight
        return (int) (lines.size() * lineHeightToUse);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();

        // Layout image view
        imageView.layout(left, top, left + imageWidth, top + imageHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (text == null || text.isEmpty()) return;

            int startX = getPaddingLeft();
            int startY = getPaddingTop();
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int textIndent = imageWidth + imageMargin;

            // Wrap thủ công để có thể xác định dòng nào wrap
            List<String> lines = buildLines(width, textIndent);
            // A single line is centred on the image. Several lines start at the top instead.
            boolean singleLine = lines.size() == 1;

            float lineHeightToUse = lineHeight > 0 ? lineHeight : getLineHeight();

            // Tâm theo chiều dọc của imageView
            float imageViewY = startY + imageHeight / 2f;
            float imageViewCenterY = imageViewY;

            // Nếu chỉ có 1 dòng → đặt lineTop theo chiều cao imageView
            float lineTop = startY;
            if (singleLine) {
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                float textHeightActual = fm.descent - fm.ascent;

                // Đặt baseline sao cho chữ nằm trung tâm theo imageView
                lineTop = imageViewCenterY - (textHeightActual / 2f) - fm.ascent;
            } else {
                // The first baseline sits one text size below the top padding.
                lineTop = startY + textSize; // mặc định
            }

            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);

                float x = startX;
                // Kiểm tra overlap với imageView
                float lineBottom = lineTop + (textPaint.descent() - textPaint.ascent()) * 0.2f;
                boolean overlapsImageView = lineTop - textSize < startY + imageHeight && lineBottom > startY;
                if (overlapsImageView) {
                    x = startX + textIndent;
                }

                canvas.drawText(line, x, lineTop, textPaint);
                lineTop += lineHeightToUse;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Greedy word wrap. Words are split on single spaces, so runs of spaces yield empty words. A
     * word wider than the available width gets its own line and is never broken. Null or empty
     * text gives an empty list.
     */
    private List<String> buildLines(int width, int indent) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) return lines;

        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();
        float currentY = 0;

        for (String word : words) {
            String testLine = currentLine.length() > 0 ? currentLine + " " + word : word;

            // Kiểm tra xem dòng có nằm trong vùng của ImageView không
            boolean overlapsImageView = currentY < imageHeight;
            // Lines whose starting Y is within the image height get width minus the indent. Lines
            // below it use the full width.
            int effectiveWidth = overlapsImageView ? width - indent : width;

            // A word is appended only if the whole candidate line, including the joining space,
            // fits.
            if (textPaint.measureText(testLine) <= effectiveWidth) {
                currentLine.append(currentLine.length() > 0 ? " " : "").append(word);
            } else {
                if (currentLine.length() > 0) {
                    lines.add(currentLine.toString());
                    // Y advances only when a line is emitted, so the first line is always tested
                    // against the narrowed width.
                    currentY += (lineHeight > 0 ? lineHeight : getLineHeight());
                }
                currentLine = new StringBuilder(word);
            }
        }

        // Flushes the last partial line, which the loop never emits itself.
        if (currentLine.length() > 0) lines.add(currentLine.toString());
        return lines;
    }


    /**
     * Lấy chiều cao của một dòng text
     */
    private int getLineHeight() {
        // Returns 0 if the metrics cannot be read, which makes the wrapped text measure as zero
        // height.
        try {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            return (int) (fm.descent - fm.ascent + fm.leading);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    // Method để cập nhật text
    public void setText(String newText) {
        this.text = newText;
        requestLayout();
        invalidate();
    }

    // Method để cập nhật màu text
    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextColorRes(int color) {
        setTextColor(getContext().getResources().getColor(color));
    }

    // Method để cập nhật kích thước text
    public void setTextSize(float size) {
        // Takes dp and converts it. Use setTextSizePx for raw pixels.
        this.textSize = dpToPx(size);
        textPaint.setTextSize(this.textSize);
        // Text size changes the wrap, so both layout and redraw are needed.
        requestLayout();
        invalidate();
    }

    public void setTextSizePx(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    /**
     * Lấy kích thước text hiện tại (pixels)
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * Lấy kích thước text hiện tại (dp)
     */
    public float getTextSizeDp() {
        // Inverse of dpToPx, using display density.
        return textSize / getContext().getResources().getDisplayMetrics().density;
    }

    // Method để cập nhật line height
    public void setLineHeight(float lineHeight) {
        // Takes dp; a value of 0 restores the font-metric line height.
        this.lineHeight = dpToPx(lineHeight);
        requestLayout();
        invalidate();
    }

    // Method để set kiểu chữ
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        textPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    // Method để set kiểu chữ từ font asset
    public void setTypefaceFromAsset(String fontPath) {
        try {
            this.typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
            textPaint.setTypeface(this.typeface);
            requestLayout();
            invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Method để set kiểu chữ từ font family
    public void setFontFamily(String fontFamily) {
        try {
            // The family name is resolved with the current bold flag. Unlike setBold, this does
            // not derive from the existing typeface.
            this.typeface = Typeface.create(fontFamily, isBold ? Typeface.BOLD : Typeface.NORMAL);
            textPaint.setTypeface(this.typeface);
            requestLayout();
            invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Method để set kiểu chữ từ resource ID
    public void setFontFamily(int fontResId) {
        try {
            // Below API O, or for a non-positive id, the typeface is left unchanged but layout is
            // still requested.
            if (fontResId > 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                this.typeface = ResourcesCompat.getFont(getContext(), fontResId);
                textPaint.setTypeface(this.typeface);
            }
            requestLayout();
            invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Method để set kiểu chữ đậm
    public void setBold(boolean bold) {
        this.isBold = bold;
        // Derives from the current typeface, so toggling keeps the chosen family.
        setTypeface(Typeface.create(typeface, bold ? Typeface.BOLD : Typeface.NORMAL)); // Cập nhật typeface với Bold style
    }

    /**
     * Thiết lập các tính năng font nâng cao (số thẳng hàng, OpenType features)
     *
     * @param settings Chuỗi tính năng font CSS:
     *                 - "tnum" : Số thẳng hàng (tabular figures)
     *                 - "pnum" : Số tỷ lệ (proportional figures)
     *                 - "lnum" : Số cao đều (lining numerals)
     *                 - "onum" : Số kiểu cũ (old-style numerals)
     *                 - "smcp" : Chữ hoa nhỏ (small caps)
     *                 - "c2sc" : Chữ hoa thành chữ hoa nhỏ (caps to small caps)
     *                 - "kern" : Căn chỉnh khoảng cách (kerning)
     *                 - "liga" : Ligature (chữ ghép)
     *                 - "clig" : Contextual ligatures
     *                 - "calt" : Contextual alternates
     *                 <p>
     *                 Ví dụ: "tnum" cho số thẳng hàng như trong bảng
     *                 "pnum, lnum" cho số tỷ lệ, cao đều
     */
    public void setFontFeatureSettings(String settings) {
        this.fontFeatureSettings = settings;
        textPaint.setFontFeatureSettings(settings);
        requestLayout();
        invalidate();
    }

    //region Image methods

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Every direct image set is converted to a circle.
        makeImageCircle();
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        makeImageCircle();
    }

    /**
     * Set corner radius cho ảnh (hình vuông bo góc)
     *
     * @param radius Bán kính bo góc tính theo pixel của bitmap
     */
    public void setImageCornerRadius(float radius) {
        // Posted so it runs after the drawable currently being set is in place. The result is
        // moved to the background and the foreground cleared, so the shaped bitmap fills the view
        // bounds and is not drawn twice. If a circle (or an earlier radius) has already cleared the
        // foreground, the image kept in imageSource is shaped instead.
        imageView.post(() -> {
            Drawable drawable = imageView.getDrawable() != null ? imageView.getDrawable() : imageSource;
            if (drawable != null) {
                imageSource = drawable;
                imageView.setBackground(createRoundedDrawable(drawable, radius));
                imageView.setImageDrawable(null);
            }
        });
    }

    /**
     * Làm ảnh bo tròn (circular)
     */
    private void makeImageCircle() {
        // Post để đảm bảo imageView đã được measure và layout
        imageView.post(() -> {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                // Same background swap as the corner radius path. A later setImageBitmap call sets
                // a new foreground, which this posts to convert again.
                imageSource = drawable;
                imageView.setBackground(createCircleDrawable(drawable));
                imageView.setImageDrawable(null);
            }
        });
    }

    /**
     * Tạo drawable bo tròn cho ảnh
     */
    private Drawable createCircleDrawable(Drawable source) {
        Bitmap bitmap = drawableToBitmap(source);
        Bitmap circularBitmap = getCircularBitmap(bitmap);
        return new BitmapDrawable(getContext().getResources(), circularBitmap);
    }

    private Drawable createRoundedDrawable(Drawable source, float radiusPx) {
        Bitmap bitmap = drawableToBitmap(source);
        Bitmap roundedBitmap = getRoundedBitmap(bitmap, radiusPx);
        return new BitmapDrawable(getContext().getResources(), roundedBitmap);
    }

    /**
     * Chuyển Drawable thành Bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Bitmap drawables are used as they are. Any other drawable is rasterised at imageWidth ×
        // imageHeight.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private Bitmap getRoundedBitmap(Bitmap bitmap, float radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        final RectF rectF = new RectF(0, 0, w, h);

        // Clears to fully transparent so pixels outside the shape stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this mask colour matters. SRC_IN keeps bitmap pixels only where the
        // mask was drawn.
        paint.setColor(Color.parseColor("#BAB399"));
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // The mode must be set after the mask is drawn and before the bitmap, or the bitmap would
        // not be clipped.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    private Bitmap getCircularBitmap(Bitmap bitmap) {
        // The circle uses the shorter side, so the longer side is cropped.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        final android.graphics.Paint paint = new android.graphics.Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        String color = "#BAB399";
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor(color));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the bitmap on the square. For a 300×200 image, size is 200 and the x offset is
        // (200 − 300) / 2 = −50, trimming 50px from each side.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2, (size - bitmap.getHeight()) / 2, paint);

        return output;
    }

    /**
     * Load Bitmap với bo tròn cho ảnh
     * Method custom để tạo drawable bo tròn khi load từ URL
     */
    public void loadImageWithGlideCustom(String imageUrl) {
        // The circle crop is applied here and set as the foreground bitmap, bypassing
        // makeImageCircle's background swap.
        Glide.with(getContext())
                .asBitmap()
                .load(imageUrl)
                .placeholder(R.drawable.background_circle_gray)
                .error(R.drawable.background_circle_gray)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition) {
                        // Tạo bitmap bo tròn và set vào imageView
                        Bitmap circularBitmap = getCircularBitmap(resource);
                        imageView.setImageBitmap(circularBitmap);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Shows the placeholder whenever Glide clears the load, such as on recycle
                        // or a new request.
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The error drawable is rasterised and circle-cropped so failures match
                        // the round style.
                        if (errorDrawable != null) {
                            Bitmap bitmap = drawableToBitmap(errorDrawable);
                            Bitmap circularBitmap = getCircularBitmap(bitmap);
                            imageView.setImageBitmap(circularBitmap);
                        }
                    }
                });
    }


    /**
     * Loads straight into imageView with the listed transforms. No circle conversion from this
     * class is applied.
     */
    public void loadImageWithGlide(String imageUrl) {
        Glide.with(getContext())
                .load(imageUrl)
                .placeholder(R.drawable.background_circle_gray)
                .error(R.drawable.background_circle_gray)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new CircleCrop()))
                .into(imageView);
    }


    public void loadImageWithGlide(String imageUrl, int placeholder, int error) {
        Glide.with(getContext())
                .load(imageUrl)
                .placeholder(placeholder)
                .error(error)
                .transform(new CircleCrop())
                .into(imageView);
    }

//endregion
}
