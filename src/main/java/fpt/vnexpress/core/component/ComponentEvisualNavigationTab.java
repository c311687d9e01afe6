package fpt.vnexpress.core.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.material.button.MaterialButton;

import fpt.vnexpress.core.font.FontUtils;

/**
 * Tab button of the podcast and video navigation (Discover / Shorts / Podcasts, All / Audio /
 * Video): a checkable button whose checked state is drawn as a filled pill, the others as plain
 * text.
 */
public class ComponentEvisualNavigationTab extends MaterialButton {

    private static final int[][] STATES = {{android.R.attr.state_checked}, {}};

    public ComponentEvisualNavigationTab(Context context) {
        super(context);
        initialize();
    }

    public ComponentEvisualNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ComponentEvisualNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setCheckable(true);
        setAllCaps(false);
        setInsetTop(0);
        setInsetBottom(0);
        setBackgroundTintList(new ColorStateList(STATES,
                new int[]{Color.parseColor("#FFFFFF"), Color.TRANSPARENT}));
        setTextColor(new ColorStateList(STATES,
                new int[]{Color.parseColor("#222222"), Color.parseColor("#FFFFFF")}));
    }

    /**
     * Gives button the tab text style: the bold custom font at textSizeSp with lines lineHeightSp
     * high.
     */
    public void setStyleTextButtonTab(MaterialButton button, int textSizeSp, int lineHeightSp) {
        if (button == null) return;
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        if (FontUtils.getFontBold() != null) {
            button.setTypeface(FontUtils.getFontBold());
        }
        float lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, lineHeightSp,
                button.getResources().getDisplayMetrics());
        float fontHeight = button.getPaint().getFontMetrics(null);
        button.setLineSpacing(lineHeight - fontHeight, 1f);
    }
}
