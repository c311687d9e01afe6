/*
 * Renders one tappable choice row, an icon followed by a label, whose look depends on two ints:
 * the type (no icon, left icon, checkbox or radio) and the state (rest or selected). init inflates
 * the layout, reads optional XML attributes, wires a click handler and styles the row. Every
 * change to type or state goes through applyAll, which recomputes padding, icon, text color and
 * background from design tokens. A click updates the state first and only then notifies the
 * optional listener.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class SelectionItem extends LinearLayout {

    /**
     * Receives the row and its state after the click has been applied, so selected is already the
     * new value.
     */
    public interface OnSelectionItemClickListener {
        void onClick(SelectionItem view, boolean selected);
    }

    // type
    public static final int TYPE_NO_ICON         = 0;
    public static final int TYPE_LEFT_ICON        = 1;
    public static final int TYPE_MULTIPLE_CHOICE  = 2;
    public static final int TYPE_SINGLE_CHOICE    = 3;

    // state
    public static final int STATE_REST     = 0;
    public static final int STATE_SELECTED = 1;

    private ImageView ivIcon;
    private TextView  tvLabel;

    /**
     * Without XML attributes, a row starts as a radio-style choice at rest.
     */
    private int  itemType  = TYPE_SINGLE_CHOICE;
    private int  itemState = STATE_REST;
    private boolean isSelected = false;

    private OnSelectionItemClickListener clickListener;

    // ─────────────────────────────────────────────
    // Constructors
    // ─────────────────────────────────────────────

    public SelectionItem(Context context) {
        super(context);
        init(context, null);
    }

    public SelectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SelectionItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    // ─────────────────────────────────────────────
    // Init
    // ─────────────────────────────────────────────

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context)
                .inflate(R.layout.component_selection_item, this, true);

        ivIcon  = findViewById(R.id.iv_selection_icon);
        tvLabel = findViewById(R.id.tv_selection_label);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectionItem);

            String text  = a.getString(R.styleable.SelectionItem_itemText);
            // Integers from XML are stored as-is; applyIcon treats any type it does not match like
            // single choice.
            itemType  = a.getInt(R.styleable.SelectionItem_itemType,  TYPE_SINGLE_CHOICE);
            itemState = a.getInt(R.styleable.SelectionItem_itemState, STATE_REST);

            a.recycle();

            if (text != null) tvLabel.setText(text);
        }

        // Clickable and focusable, so the row handles taps and focus on its own.
        setClickable(true);
        setFocusable(true);

        // Example: a checkbox row at rest becomes selected on the first tap and returns to rest on
        // the second. Radio, icon and plain rows stay selected on repeated taps, and nothing here
        // deselects other rows.
        setOnClickListener(v -> {
            // toggle state for MULTIPLE_CHOICE; other types always become selected
            if (itemType == TYPE_MULTIPLE_CHOICE) {
                setItemState((itemState == STATE_REST) ? STATE_SELECTED : STATE_REST);
            } else {
                setItemState(STATE_SELECTED);
            }
            // The listener runs after setItemState has already restyled the row.
            if (clickListener != null)
                clickListener.onClick(this, itemState == STATE_SELECTED);
        });

        // Styles the row once, using the defaults or the XML values read above.
        applyAll();
    }

    // ─────────────────────────────────────────────
    // Master apply — gọi sau mọi thay đổi state/type
    // ─────────────────────────────────────────────

    private void applyAll() {
        applyPaddingAndRadius();
        applyIcon();
        applyTextStyle();
        applyBackground();
    }

    // Padding: trái/phải = spacing/sm, trên/dưới = spacing/xs
    private void applyPaddingAndRadius() {
        // Sets padding only; the corner radius is set on the background drawable in
        // applyBackground.
        int lr = SystemDesignUtils.getSpacingSM();
        int lrr =SystemDesignUtils.getSpacingXS();
        setPadding(lr, lrr, lr, lrr);
    }

    private void applyIcon() {
        boolean selected = (itemState == STATE_SELECTED);

        switch (itemType) {
            case TYPE_NO_ICON:
                ivIcon.setVisibility(GONE);
                break;

            // Keeps whatever drawable the ImageView already holds and only changes its tint.
            case TYPE_LEFT_ICON:
                ivIcon.setVisibility(VISIBLE);
                ivIcon.setColorFilter(
                        SystemDesignUtils.color(
                                getContext(),
                                selected ? "icon/fill/accent/regular" : "icon/fill/subdued"));
                break;

            case TYPE_MULTIPLE_CHOICE:
                ivIcon.setVisibility(VISIBLE);
                if (selected) {
                    ivIcon.setImageResource(R.drawable.cpn_ic_checkbox_checked_filled_24);
                    ivIcon.setColorFilter(
                            SystemDesignUtils.color(
                                    getContext(), "icon/fill/accent/regular"));
                } else {
                    ivIcon.setImageResource(R.drawable.cpn_ic_checkbox_unchecked_regular_24);
                    ivIcon.setColorFilter(SystemDesignUtils.color(
                            getContext(), "icon/fill/strong"));
                }
                break;

            // The default branch also catches any unrecognised type value.
            case TYPE_SINGLE_CHOICE:
            default:
                ivIcon.setVisibility(VISIBLE);
                if (selected) {
                    ivIcon.setImageResource(R.drawable.cpn_ic_radio_button_filled_24);
                    ivIcon.setColorFilter(
                            SystemDesignUtils.color(
                                    getContext(), "icon/fill/accent/regular"));
                } else {
                    ivIcon.setImageResource(R.drawable.cpn_ic_radio_button_regular_24);
                    ivIcon.setColorFilter(SystemDesignUtils.color(
                            getContext(), "icon/fill/strong"));
                }
                break;
        }

        // Spacing icon ↔ text từ "spacing/2xs"
        if (ivIcon.getVisibility() == VISIBLE) {
            // The margin is only updated while the icon is visible; a GONE icon takes no space, so
            // its margin has no effect.
            int iconSpacing = SystemDesignUtils.getMarginPaddingStyle(
                    getContext(),
                    "DimensionMode1Tokens",
                    SystemDesignUtils.convertTokenToAndroid(
                            "spacing/2xs"));

            // The cast assumes the icon's layout params are LinearLayout params.
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
            lp.setMarginEnd(iconSpacing);
            ivIcon.setLayoutParams(lp);
        }
    }

    private void applyTextStyle() {
        boolean selected = (itemState == STATE_SELECTED);
        Context ctx = getContext();

        SystemDesignUtils.textStyle(ctx, tvLabel, "microcopy/label/bold/md");

        int color;
        // Accent text is reserved for selected checkbox and radio rows. A selected left-icon row
        // keeps regular text and a rest background, and shows selection only through its icon
        // tint.
        if (selected && (itemType != TYPE_NO_ICON) && (itemType != TYPE_LEFT_ICON)) {
            color = SystemDesignUtils.color(ctx, "text/accent/regular");
        } else {
            color = SystemDesignUtils.color(ctx, "text/regular");
        }
        tvLabel.setTextColor(color);
    }

    private void applyBackground() {
        boolean selected = (itemState == STATE_SELECTED);
        Context ctx = getContext();

        // Lấy radius từ "radii/lg"
        int radius = SystemDesignUtils.getMarginPaddingStyle(
                ctx,
                "DimensionMode1Tokens",
                SystemDesignUtils.convertTokenToAndroid("radii/lg"));

        // A new drawable is built on every call, so nothing from the previous background carries
        // over.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(radius);

        if (selected && (itemType == TYPE_MULTIPLE_CHOICE || itemType == TYPE_SINGLE_CHOICE)) {
            // Fill: surface/input/accent/selected (#B13460 @ 10% = #1AB13460)
            int fillColor = SystemDesignUtils.color(ctx, "surface/input/accent/selected");
            // A color of 0 from the token lookup is treated as missing and replaced by the fixed
            // fallback.
            if (fillColor == 0) fillColor = Color.parseColor("#1AB13460");
            bg.setColor(fillColor);

            // Stroke: border/accent/regular, độ dày từ "border-weight/lg"
            int strokeDp = SystemDesignUtils.getMarginPaddingStyle(
                    ctx,
                    "DimensionMode1Tokens",
                    SystemDesignUtils.convertTokenToAndroid("border-weight/lg"));
            // Falls back to a fixed width when the token yields zero or a negative value.
            if (strokeDp <= 0) strokeDp = AppUtils.px2dp(2.0);
            bg.setStroke(strokeDp, SystemDesignUtils.color(ctx, "border/accent/regular"));

        } else {
            // REST — không border
            bg.setColor(SystemDesignUtils.color(ctx, "component/button/surface/rest/regular"));
            // Rest rows, and selected rows of the no-icon and left-icon types, get the rest
            // surface with no border.
            bg.setStroke(0, Color.TRANSPARENT);
        }

        setBackground(bg);
    }

    // ─────────────────────────────────────────────
    // Public API
    // ─────────────────────────────────────────────

    public void setItemText(String text) {
        // Changes only the string; no restyle is needed, because style and color do not depend on
        // the text.
        tvLabel.setText(text);
    }

    public void setItemType(int type) {
        this.itemType = type;
        applyAll();
    }

    /**
     * Does not notify the click listener; only taps do.
     */
    public void setItemState(int state) {
        this.itemState = state;
        applyAll();
    }

    public boolean isItemSelected() {
        return itemState == STATE_SELECTED;
    }

    public void setOnSelectionItemClickListener(OnSelectionItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Re-resolves every token, so the row picks up colors and dimensions for the current theme.
     */
    public void applyTheme() {
        applyAll();
    }
}
