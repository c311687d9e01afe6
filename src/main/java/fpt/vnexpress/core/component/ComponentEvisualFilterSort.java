/*
 * Shows a horizontal row of equal-width tabs built from TabItem entries, each either text or an
 * icon, and keeps one of them highlighted. setupTabs rebuilds the child views from tabItems and
 * tabCount. updateTabStates repaints every child by comparing its index with selectedPosition, so
 * child index and tab position must stay equal. A tab click, setSelectedPosition or a ViewPager2
 * page change each update selectedPosition and repaint. When a pager is linked through
 * setupWithViewPager, clicks move the pager and the pager's callback moves the tabs. Colours and
 * spacing default from design tokens when the view is inflated with XML attributes, and each
 * setter reapplies its value at once.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentEvisualFilterSort extends LinearLayout {

    private ViewPager2 viewPager;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Upper bound on the tabs built. setupTabs also stops at tabItems.length, so a count above the
     * item count adds no empty tabs.
     */
    private int tabCount = 3;
    private TabItem[] tabItems = new TabItem[]{
            new TabItem("Tất cả"),
            new TabItem("Audio"),
            new TabItem("Video")};
    /**
     * Index of the highlighted tab. It is not reset when tabs are rebuilt, so if the list shrinks
     * below it, no tab appears selected.
     */
    private int selectedPosition = 0;
    private int selectedTextColor = Color.BLACK;
    private int unselectedTextColor = Color.parseColor("#808080");
    private int selectedIconTint = Color.BLACK;
    private int unselectedIconTint = Color.parseColor("#808080");
    private int selectedBackgroundColor = Color.WHITE;
    private int unselectedBackgroundColor = Color.parseColor("#1AFFFFFF");
    /**
     * Field initialisers run after the LinearLayout constructor has stored the context, so dpToPx
     * can call getContext here.
     */
    private int cornerRadius = dpToPx(12);
    private int tabSpacing = dpToPx(8);
    private int tabPaddingVertical = dpToPx(8);
    /**
     * The padding values are not read from XML attributes; only these code defaults apply.
     */
    private int tabPaddingHorizontal = dpToPx(16);
    private int iconSize = dpToPx(24);
    private Typeface fontFamily;
    private boolean isBold = false;
    /**
     * Notified when a tab click or a pager page change moves the selection, but not when the
     * current tab is chosen again. setSelectedPosition and setupWithViewPager never call it
     * directly.
     */
    private OnTabSelectedListener listener;

    public ComponentEvisualFilterSort(Context context) {
        super(context);
        init(null, context);
    }

    public ComponentEvisualFilterSort(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public ComponentEvisualFilterSort(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    /**
     * Picks one of four typeface cases. With a null family, setTypeface(null, style) lets the
     * system default family carry the bold or normal style.
     */
    private void applyTextStyle(TextView textView) {
        if (fontFamily != null && isBold) {
            textView.setTypeface(fontFamily, Typeface.BOLD);
        } else if (fontFamily != null) {
            textView.setTypeface(fontFamily, Typeface.NORMAL);
        } else if (isBold) {
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Builds a fresh drawable on each call, so no two tabs share one background object.
     */
    private GradientDrawable createBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(color);
        background.setCornerRadius(cornerRadius);
        return background;
    }

    /**
     * The position is captured in the click lambda when the tab is built, which is why tabs are
     * rebuilt whenever items or count change.
     */
    private View createTab(TabItem item, int position) {
        if (item.isIcon) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(item.iconRes);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            int padding = tabPaddingHorizontal;
            imageView.setPadding(padding, tabPaddingVertical, padding, tabPaddingVertical);
            // These params carry iconSize as the height into setupTabs, which keeps that height
            // but replaces the width with a weighted share.
            LayoutParams params = new LayoutParams(iconSize, iconSize);
            imageView.setLayoutParams(params);

            imageView.setOnClickListener(v -> handleTabClick(position));
            return imageView;
        } else {
            TextView textView = new TextView(getContext());
            textView.setText(item.text);
            textView.setGravity(Gravity.CENTER);

            int padding = tabPaddingHorizontal;
            textView.setPadding(padding, tabPaddingVertical, padding, tabPaddingVertical);

            textView.setTextSize(14);
            applyTextStyle(textView);

            textView.setOnClickListener(v -> handleTabClick(position));
            return textView;
        }
    }

    /**
     * Truncates toward zero. At density 2.75, 12 dp gives 33 px and 8 dp gives 22 px; at 1.5, 7 dp
     * gives 10.5, stored as 10.
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    private void handleTabClick(int position) {
        // Ignoring a click on the current tab keeps the listener from firing for a tab that is
        // already selected.
        if (selectedPosition != position) {
            selectedPosition = position;
            updateTabStates();

            // selectedPosition is already updated, so the onPageSelected callback this triggers
            // finds no change and does not notify the listener a second time.
            if (viewPager != null) {
                viewPager.setCurrentItem(position, true);
            }

            if (listener != null) {
                listener.onTabSelected(position);
            }
        }
    }

    private void init(AttributeSet attrs, Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Without XML attributes, colours and sizes keep the hard-coded field defaults; token
        // lookups happen only for inflated views.
        if (attrs != null) {
            String textOnWhite = SystemDesignUtils.parseJsonStyleDictionaryColor(context, ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens", "text.on-white.$value");
            String textOnColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens", "text.on-color.regular.$value");
            String iconOnColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens", "component.evisual.chip.surface.selected.$value");
            String disableColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens", "component.evisual.chip.surface.rest.$value");
            int padding2XS = SystemDesignUtils.getSpacing2XS();

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTabLayout);

            tabCount = a.getInt(R.styleable.CustomTabLayout_tabCount, 3);
            // An explicit attribute wins. Otherwise a token colour longer than three characters is
            // parsed, else the fixed fallback is used.
            selectedTextColor = a.getColor(R.styleable.CustomTabLayout_selectedTextColor, textOnWhite != null && textOnWhite.trim().length() > 3 ? Color.parseColor(textOnWhite) : Color.BLACK);
            unselectedTextColor = a.getColor(R.styleable.CustomTabLayout_unselectedTextColor, textOnColor != null && textOnColor.trim().length() > 3 ? Color.parseColor(textOnColor) : Color.parseColor("#808080"));
            selectedIconTint = a.getColor(R.styleable.CustomTabLayout_selectedIconTint, textOnWhite != null && textOnWhite.trim().length() > 3 ? Color.parseColor(textOnWhite) : Color.BLACK);
            unselectedIconTint = a.getColor(R.styleable.CustomTabLayout_unselectedIconTint, textOnColor != null && textOnColor.trim().length() > 3 ? Color.parseColor(textOnColor) : Color.parseColor("#808080"));
            selectedBackgroundColor = a.getColor(R.styleable.CustomTabLayout_selectedBackgroundColor, iconOnColor != null && iconOnColor.trim().length() > 3 ? Color.parseColor(iconOnColor) : Color.WHITE);
            unselectedBackgroundColor = a.getColor(R.styleable.CustomTabLayout_unselectedBackgroundColor, Color.parseColor(disableColor != null && disableColor.trim().length() > 3 ? disableColor : "#1AFFFFFF"));
            cornerRadius = a.getDimensionPixelSize(R.styleable.CustomTabLayout_cornerRadius, dpToPx(12));
            // A zero token spacing is treated as no value, and 8 dp is used instead.
            tabSpacing = a.getDimensionPixelSize(R.styleable.CustomTabLayout_tabSpacing, padding2XS == 0 ? dpToPx(8) : padding2XS);
            iconSize = a.getDimensionPixelSize(R.styleable.CustomTabLayout_iconSize, dpToPx(24));
            String fontPath = a.getString(R.styleable.CustomTabLayout_fontFamily);
            if (fontPath != null) {
                try {
                    // If the font path fails to load, fontFamily stays null and text falls back to
                    // the system family.
                    fontFamily = Typeface.createFromAsset(context.getAssets(), fontPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isBold = a.getBoolean(R.styleable.CustomTabLayout_textBoldTab, false);
            // Recycled only after every attribute above has been read.
            a.recycle();
        }
        setupTabs();
    }

    private void setupTabs() {
        // Old tab views and their click listeners are discarded before new ones are built from the
        // current items.
        removeAllViews();

        for (int i = 0; i < tabCount; i++) {
            if (i < tabItems.length) {
                View tabView = createTab(tabItems[i], i);

                // Width 0 with weight 1 splits the row equally among tabs. Icon tabs keep their
                // iconSize height, and text tabs wrap their content.
                LayoutParams params = new LayoutParams(0, tabView.getLayoutParams() != null ? tabView.getLayoutParams().height : LayoutParams.WRAP_CONTENT, 1f);

                // Spacing goes only on the left of each tab after the first, so the row has no
                // outer margin.
                if (i > 0) {
                    params.leftMargin = tabSpacing;
                }

                addView(tabView, params);
            }
        }

        updateTabStates();
    }

    private void updateTabStates() {
        // Uses the child index as the tab position, which is valid because setupTabs adds tabs in
        // order with no gaps.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // Text tabs get a text colour and background, and icon tabs get a tint and background;
            // other children are left alone.
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (i == selectedPosition) {
                    textView.setTextColor(selectedTextColor);
                    textView.setBackground(createBackground(selectedBackgroundColor));
                } else {
                    textView.setTextColor(unselectedTextColor);
                    textView.setBackground(createBackground(unselectedBackgroundColor));
                }
            } else if (child instanceof ImageView) {
                ImageView imageView = (ImageView) child;
                if (i == selectedPosition) {
                    imageView.setColorFilter(selectedIconTint);
                    imageView.setBackground(createBackground(selectedBackgroundColor));
                } else {
                    imageView.setColorFilter(unselectedIconTint);
                    imageView.setBackground(createBackground(unselectedBackgroundColor));
                }
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps the callback from being added twice when setupWithViewPager
        // has already registered it.
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    public void setBold(boolean bold) {
        this.isBold = bold;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                applyTextStyle((TextView) child);
            }
        }
    }

    public void setFontFamily(Typeface fontFamily) {
        this.fontFamily = fontFamily;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                applyTextStyle((TextView) child);
            }
        }
    }

    public void setFontFamily(String fontName) {
        try {
            // The typeface is assigned only if the asset loads. On failure the previous typeface
            // stays and the exception is printed.
            fontFamily = Typeface.createFromAsset(getContext().getAssets(), fontName);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof TextView) {
                    applyTextStyle((TextView) child);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIconSize(int iconSize) {
        // Takes dp: at density 3, setIconSize(24) stores 72 px, then rebuilds the tabs so their
        // params pick up the new size.
        this.iconSize = dpToPx(iconSize);
        setupTabs();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedBackgroundColor(int selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
        updateTabStates();
    }

    public void setSelectedIconTint(int selectedIconTint) {
        this.selectedIconTint = selectedIconTint;
        updateTabStates();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored. The range is the number of built tabs, not tabCount.
        if (position >= 0 && position < getChildCount()) {
            this.selectedPosition = position;
            updateTabStates();

            if (viewPager != null) {
                viewPager.setCurrentItem(position, true);
            }
        }
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStates();
    }

    public void setTabCount(int count) {
        this.tabCount = count;
        setupTabs();
    }

    /**
     * The count follows the new array, so passing null throws when its length is read.
     */
    public void setTabItems(TabItem... items) {
        this.tabItems = items;
        this.tabCount = items.length;
        setupTabs();
    }

    public void setUnselectedBackgroundColor(int unselectedBackgroundColor) {
        this.unselectedBackgroundColor = unselectedBackgroundColor;
        updateTabStates();
    }

    public void setUnselectedIconTint(int unselectedIconTint) {
        this.unselectedIconTint = unselectedIconTint;
        updateTabStates();
    }

    public void setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
        updateTabStates();
    }

    public void setupWithViewPager(ViewPager2 viewPager) {
        // Removes the callback from the previously linked pager so that pager no longer drives
        // this row.
        if (this.viewPager != null && pageChangeCallback != null) {
            this.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }

        this.viewPager = viewPager;

        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Comparing first stops the echo from a tab click or setSelectedPosition, where
                // selectedPosition already matches, from notifying the listener.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    updateTabStates();

                    if (listener != null) {
                        listener.onTabSelected(position);
                    }
                }
            }
        };

        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Syncs the highlight to the pager's current page without calling the listener.
        selectedPosition = viewPager.getCurrentItem();
        updateTabStates();
    }

    /**
     * Items are set first, so the tabs exist before the highlight is synced to the pager.
     */
    public void setupWithViewPager(ViewPager2 viewPager, TabItem... items) {
        setTabItems(items);
        setupWithViewPager(viewPager);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * Text items leave iconRes null. createTab reads iconRes only when isIcon is true, and only
     * the int constructor sets that flag.
     */
    public static class TabItem {
        String text;
        Integer iconRes;
        boolean isIcon;

        public TabItem(String text) {
            this.text = text;
            this.isIcon = false;
        }

        public TabItem(int iconRes) {
            this.iconRes = iconRes;
            this.isIcon = true;
        }
    }
}
