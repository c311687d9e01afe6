/*
 * A tappable horizontal chip shows an optional icon and a label, styled from design tokens in two
 * sizes (small and large) and two states (rest and selected). Every constructor runs init, which
 * inflates the child layout, reads the XML attributes, wires a click handler and calls applyAll.
 * Each setter that changes size, state or icon visibility calls applyAll again, so padding,
 * height, text style, colours and background are rebuilt from the current fields. A tap toggles
 * the state before the listener hears about it, whereas setChipState changes the state without
 * notifying anyone.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class SelectionItemChip extends LinearLayout {

    // State constants
    public static final int STATE_SELECTED = 1;
    /**
     * These values match the chipState XML attribute read in init; isSelected treats only 1 as
     * selected, so any other int behaves as rest.
     */
    public static final int STATE_REST = 0;

    // Size constants
    public static final int SIZE_SMALL = 0;
    /**
     * Any value other than SIZE_SMALL takes the large branch in applySize.
     */
    public static final int SIZE_LARGE = 1;

    private ImageView ivIcon;
    private TextView tvLabel;
    /**
     * Optional listener that only taps notify, passing the state after the toggle.
     */
    private OnChipClickListener listener;

    private int chipState = STATE_REST;
    private int chipSize = SIZE_SMALL;
    /**
     * When false, applyState hides the icon with GONE even if an icon resource was set.
     */
    private boolean showIcon = false;

    public interface OnChipClickListener {
        void onClick(SelectionItemChip view, boolean isSelected);
    }

    public SelectionItemChip(Context context) {
        super(context);
        init(context, null);
    }

    public SelectionItemChip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SelectionItemChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This attaches the inflated children to this layout, so the findViewById calls below must
        // come after it.
        LayoutInflater.from(context).inflate(R.layout.component_selection_item_chip, this, true);

        ivIcon = findViewById(R.id.iv_chip_icon);
        tvLabel = findViewById(R.id.tv_chip_label);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectionItemChip);
            String chipText = a.getString(R.styleable.SelectionItemChip_chipText);
            chipSize = a.getInt(R.styleable.SelectionItemChip_chipSize, SIZE_SMALL);
            chipState = a.getInt(R.styleable.SelectionItemChip_chipState, STATE_REST);
            showIcon = a.getBoolean(R.styleable.SelectionItemChip_chipShowIcon, false);
            // -1 marks a missing icon attribute, in which case ivIcon keeps its current drawable.
            int iconRes = a.getResourceId(R.styleable.SelectionItemChip_chipIcon, -1);
            // The TypedArray is recycled only after every attribute has been copied into locals or
            // fields.
            a.recycle();

            if (chipText != null) {
                tvLabel.setText(chipText);
            }

            if (iconRes != -1) {
                ivIcon.setImageResource(iconRes);
            }
        }

        setClickable(true);
        setFocusable(true);

        // The handler toggles first and then reports the new state: a chip at rest that is tapped
        // reports true.
        setOnClickListener(v -> {
            toggleState();
            if (listener != null) {
                listener.onClick(this, chipState == STATE_SELECTED);
            }
        });

        // This runs after the attributes are read, so the first styling uses the XML size, state
        // and showIcon.
        applyAll();
    }

    // ========== State toggle ==========

    private void toggleState() {
        // Any state other than STATE_REST flips to STATE_REST, including unknown ints passed to
        // setChipState.
        chipState = (chipState == STATE_REST) ? STATE_SELECTED : STATE_REST;
        applyAll();
    }

    // ========== Apply all ==========

    private void applyAll() {
        // applyState runs after applySize, so the label colour is set after the token text style
        // has been applied.
        applySize();
        applyState();
        applyBackground();
    }

    // ========== Border radius - radii.xl ==========

    private void applyBackground() {
        Context ctx = getContext();
        boolean isSelected = (chipState == STATE_SELECTED);

        // The corner radius comes from the radii/xl dimension token and is the same in both
        // states.
        float radiusXl = SystemDesignUtils.getMarginPaddingStyle(ctx, "DimensionMode1Tokens", SystemDesignUtils.convertTokenToAndroid("radii/xl"));

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(radiusXl);

        // Only the selected state draws a border; the rest state is a flat fill.
        if (isSelected) {
            int bgColor = SystemDesignUtils.color(ctx, "surface/input/accent/selected");
            bg.setColor(bgColor);

            int borderColor = SystemDesignUtils.color(ctx, "border/accent/subdued");
            int borderWidth = AppUtils.px2dp(1.0);
            bg.setStroke(borderWidth, borderColor);
        } else {
            int bgColor = SystemDesignUtils.color(ctx, "surface/input/rest");
            bg.setColor(bgColor);
        }

        setBackground(bg);
    }

    // ========== Padding  & minHeight - lấy trực tiếp từ token ==========

    private void applySize() {
        Context ctx = getContext();

        // padding left/right
        int padding;
        if (chipSize == SIZE_SMALL) {
            padding = SystemDesignUtils.getMarginPaddingStyle(ctx, "DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("spacing/3xs"));
            padding = SystemDesignUtils.getMarginPaddingStyle(ctx, "DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("spacing/xs"));
        } else {
            padding = SystemDesignUtils.getMarginPaddingStyle(ctx, "DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("spacing/2xs"));
            padding = SystemDesignUtils.getMarginPaddingStyle(ctx, "DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("spacing/sm"));
        }
        // Vertical padding is zero because the height is controlled separately below.
        setPadding(padding, 0, padding, 0);

        // height - height-sm / height-xl
        String heightToken = SystemDesignUtils.convertTokenToAndroid((chipSize == SIZE_SMALL) ? "component/button/height/sm" : "component/button/height/xl");
        int height = SystemDesignUtils.getMarginPaddingStyle(ctx, "DimensionMode1Tokens", heightToken);
        // A height token that resolves to 0 or less leaves the height untouched.
        if (height > 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // During init the view has no layout params yet, so the first pass only sets a minimum
            // height; later calls such as setChipSize overwrite the layout height itself.
            if (lp != null) {
                lp.height = height;
                setLayoutParams(lp);
            } else {
                setMinimumHeight(height);
            }
        }

        // text style - microcopy/label/bold/md / bold/lg
        String labelToken = (chipSize == SIZE_SMALL) ? "microcopy/label/bold/md" : "microcopy/label/bold/lg";
        SystemDesignUtils.textStyle(ctx, tvLabel, labelToken);

        // icon - gap sau icon (spacing/3xs SMALL / spacing/2xs LARGE)
        int gap = (chipSize == SIZE_SMALL)
                ? SystemDesignUtils.getMarginPaddingStyle(ctx, "DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("spacing/3xs"))
                : SystemDesignUtils.getMarginPaddingStyle(ctx, "DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("spacing/2xs"));

        // Áp dụng gap sau icon bằng cách set marginEnd cho ivIcon
        if (ivIcon.getLayoutParams() instanceof MarginLayoutParams) {
            // The margin is edited in place without setLayoutParams, so it shows once the chip is
            // laid out again.
            MarginLayoutParams iconLp = (MarginLayoutParams) ivIcon.getLayoutParams();
            iconLp.setMarginEnd(gap);
        }
    }

    // ========== Text / Icon color ==========

    private void applyState() {
        boolean isSelected = (chipState == STATE_SELECTED);
        Context ctx = getContext();

        // Text and icon use accent tokens when selected and subdued tokens at rest.
        String textToken = isSelected ? "text/accent/regular" : "text/subdued";
        int textColor = SystemDesignUtils.color(ctx, textToken);
        tvLabel.setTextColor(textColor);

        if (showIcon) {
            ivIcon.setVisibility(VISIBLE);
            String iconToken = isSelected ? "icon/fill/accent/regular" : "icon/fill/subdued";
            int iconColor = SystemDesignUtils.color(ctx, iconToken);
            ivIcon.setColorFilter(iconColor);
        } else {
            ivIcon.setVisibility(GONE);
        }
    }

    // ========== Theme ==========

    public void applyTheme() {
        // Re-resolves every token colour and dimension through applyAll, keeping the current size
        // and state.
        applyAll();
    }

    // ========== Public API ==========

    public void setOnChipClickListener(OnChipClickListener listener) {
        this.listener = listener;
    }

    public void setChipText(String text) {
        // This does not call applyAll, so the text style set in applySize stays in place.
        tvLabel.setText(text);
    }

    public void setChipSize(int size) {
        this.chipSize = size;
        applyAll();
    }

    public void setChipState(int state) {
        this.chipState = state;
        // No listener is notified here, unlike on a tap.
        applyAll();
    }

    @Override
    public boolean isSelected() {
        return chipState == STATE_SELECTED;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        applyAll();
    }

    public void setChipIcon(int resId) {
        // The icon is shown only while showIcon is true, and applyState still sets its tint.
        ivIcon.setImageResource(resId);
    }
}
