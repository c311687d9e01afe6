package fpt.vnexpress.core.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.SystemDesignUtils;

/**
 * Component Heading Section.
 *
 * Underline width = đo text thực tế qua syncUnderlineWidth() → không vượt quá view cha.
 */
public class ComponentHeadingSectionView extends LinearLayout {

    private ImageView ivIcon;
    private TextView  tvHeading;
    private View      viewUnderline;

    public ComponentHeadingSectionView(Context context) {
        super(context);
        init(context, null);
    }

    public ComponentHeadingSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ComponentHeadingSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(
                R.layout.cpn_heading_section_app_mobile, this, true);

        ivIcon        = findViewById(R.id.iv_icon);
        tvHeading     = findViewById(R.id.tv_heading);
        viewUnderline = findViewById(R.id.view_underline);

        // Lắng nghe thay đổi text → cập nhật width underline theo
        tvHeading.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Every text change triggers a sync, so setText from outside also resizes the
            // underline, not only setHeading.
            @Override public void afterTextChanged(Editable s) {
                syncUnderlineWidth();
            }
        });

        // Đọc attrs XML
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadingSectionView);
            String heading  = a.getString(R.styleable.HeadingSectionView_headingText);
            boolean showIcon = a.getBoolean(R.styleable.HeadingSectionView_showIcon, true);
            int iconRes = a.getResourceId(
                    R.styleable.HeadingSectionView_headingIcon,
                    R.drawable.cpn_ic_arrow_trending);
            a.recycle();

            // Heading is applied only when the attribute is present; without it the layout's own
            // text stays.
            if (heading != null) setHeading(heading);
            // showIcon defaults to true and is applied before setIcon, but only when attrs exist;
            // code-created views keep the layout's defaults.
            setShowIcon(showIcon);
            setIcon(iconRes);
        }
    }

    /**
     * Đo chính xác chiều rộng text + padding/margin của LinearLayout cha + tvHeading,
     * rồi set width cho view_underline đúng bằng chiều rộng text.
     */
    private void syncUnderlineWidth() {
        // Measuring is deferred with post so the icon width and the parent's width are read after
        // layout; before the first layout getWidth() returns 0 for both.
        tvHeading.post(() -> {
            // Width comes from the paint's measurement of the current text, not from the
            // TextView's own width, so the underline follows the glyphs rather than the view
            // bounds.
            float textWidth = tvHeading.getPaint()
                    .measureText(tvHeading.getText().toString());
            int trackWidth  = (int) textWidth;

            // Cộng chiều rộng icon + margin nếu đang hiển thị
            if (ivIcon.getVisibility() == View.VISIBLE) {
                trackWidth += ivIcon.getWidth();
                // Cast assumes the icon sits in a layout whose params are MarginLayoutParams;
                // other params would throw ClassCastException.
                trackWidth += ((ViewGroup.MarginLayoutParams) ivIcon.getLayoutParams()).getMarginEnd();
            }

            // Cộng padding của LinearLayout cha và margin của tvHeading
            LinearLayout parent = (LinearLayout) tvHeading.getParent();
            trackWidth += parent.getPaddingStart();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvHeading.getLayoutParams();
            trackWidth += lp.getMarginStart();

            // Giới hạn không vượt width của view cha
            View hscroll = (View) viewUnderline.getParent();
            // Capped at the underline parent's width. Example: text 300px + icon 24 + margin 8 +
            // padding 16 = 348, parent 320 wide gives 320. If the parent is not laid out yet its
            // width is 0, so the underline collapses to 0.
            trackWidth = Math.min(trackWidth, hscroll.getWidth());

            // Set LayoutParams width tường minh (không dùng WRAP_CONTENT)
            android.view.ViewGroup.LayoutParams ulp = viewUnderline.getLayoutParams();
            // A fixed pixel width replaces any XML width on each sync; an empty text still adds
            // the icon, padding and margin.
            ulp.width = trackWidth;
            viewUnderline.setLayoutParams(ulp);
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    // ── Theme ────────────────────────────────────────────────────────
    public void applyTheme(boolean darkMode) {
        // Text accent
        int textAccentColor = SystemDesignUtils.color(getContext(), "text/accent/regular");
        tvHeading.setTextColor(textAccentColor);

        // Underline → cùng màu text-accent
        int accentStrong = SystemDesignUtils.color(getContext(), "border/accent/strong");
        // Underline takes the text accent colour, not accentStrong; accentStrong is used for the
        // icon tint.
        viewUnderline.setBackgroundColor(textAccentColor);
        SystemDesignUtils.color(getContext(), "icon/fill/accent/regular");
        ivIcon.setColorFilter(accentStrong);
    }

    // ── Public API ───────────────────────────────────────────────────

    public void setHeading(String heading) {
        // Style is applied before setText so the sync measures with the heading/md paint.
        SystemDesignUtils.textStyle(getContext(), tvHeading, "heading/md");
            // The text shown is what SystemDesignUtils.text returns for this token and heading,
            // not the raw heading.
            String uppercase = SystemDesignUtils.text(getContext(), "name/section/most-read", heading);
            tvHeading.setText(uppercase);

            // Đồng bộ underline với width text VỪA set
            syncUnderlineWidth();

    }

    public void setIcon(int drawableResId) {
        ivIcon.setImageResource(drawableResId);
    }

    /** @param visible true = hiện icon, false = ẩn */
    public void setShowIcon(boolean visible) {
        ivIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
