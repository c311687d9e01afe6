/*
 * Shows a swipeable pager of sign-in hints, each page an HTML-formatted text over an image, with
 * three radio buttons marking the current page. Construction inflates the layout, sizes the pager,
 * loads three default hints and starts an auto-advance loop that moves one page every 5 seconds
 * and wraps to the start. useFor swaps in a single hint for one screen, which hides the indicator
 * and ends the loop on its next tick. hintIndex jumps to a page, cancels any pending tick and
 * shows the indicator.
 */
package fpt.vnexpress.core.norbeza.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

public class SuggestionView extends RelativeLayout {

    /**
     * Read once at construction, so a later theme change does not recolour existing pages.
     */
    private boolean isNightMode;
    private ViewPager viewPager;
    /**
     * The page-indicator group: hidden when at most one hint is loaded, and shown again only by
     * hintIndex.
     */
    private View groupView;

    public enum Screen {
        BOOKMARK,
        COMMENT,
        LOGIN
    }

    public SuggestionView(Context context) {
        super(context);
        initialize(context);
    }

    public SuggestionView(Context context, AttributeSet set) {
        super(context, set);
        initialize(context);
    }

    public SuggestionView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        isNightMode = ConfigUtils.isNightMode(context);
        inflater.inflate(R.layout.view_auth_suggestion, this);

        ArrayList<Holder> holders = new ArrayList<>();
        // Each default hint has a bold heading coloured by night mode, two line breaks, then the
        // body text.
        holders.add(new Holder("<font color=\"#" + (isNightMode ? "FFFFFF" : "363636") + "\"><b>Tin đã lưu</b></font><br/><br/>Lưu lại các <b>tin quan tâm</b> để tra cứu & đọc lại khi cần.", R.drawable.hint_login2));
        holders.add(new Holder("<font color=\"#" + (isNightMode ? "FFFFFF" : "363636") + "\"><b>Bình luận của bạn</b></font><br/><br/><b>Lưu lại</b> toàn bộ <b>bình luận của bạn</b> theo từng bài & <b>thống kê</b> số lượng tương tác với bình luận.", R.drawable.hint_login3));
        holders.add(new Holder("<font color=\"#" + (isNightMode ? "FFFFFF" : "363636") + "\"><b>Theo dõi chuyên mục yêu thích</b></font><br/><br/>Để tránh việc mất dữ liệu khi nâng cấp sản phẩm, và xem lại tin tức khi cần.", R.drawable.hint_login3));

        final RadioButton rad1 = (RadioButton) findViewById(R.id.p1);
        final RadioButton rad2 = (RadioButton) findViewById(R.id.p2);
        final RadioButton rad3 = (RadioButton) findViewById(R.id.p3);
        if (isNightMode) {
            findViewById(R.id.view).setBackgroundColor(Color.TRANSPARENT);
        }
        groupView = findViewById(R.id.group);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Page height is half the screen width, e.g. a 1080 px wide screen gives 540 px, so pages
        // keep a 2:1 box.
        viewPager.getLayoutParams().height = (int) (AppUtils.getScreenWidth() / 2d);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with the page; any position above 2 changes no
                // button, since there are only three.
                switch (position) {
                    case 0:
                        rad1.setChecked(true);
                        break;
                    case 1:
                        rad2.setChecked(true);
                        break;
                    case 2:
                        rad3.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadHints(holders);
        // The runnable reposts itself after each advance, so this one call starts the whole cycle.
        viewPager.postDelayed(autoSwipeRunnable, 5000);
    }

    private void loadHints(final ArrayList<Holder> holders) {
        // A single hint needs no indicator; it is only ever hidden here, never shown.
        if (holders.size() <= 1) findViewById(R.id.group).setVisibility(GONE);
        // Each call installs a new adapter, so useFor drops the three default pages entirely.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Holder holder = holders.get(position);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_suggestion, null);
                TextView description = (TextView) view.findViewById(R.id.des);
                description.setText(Html.fromHtml(holder.description));
                ((ImageView) view.findViewById(R.id.thumbnail)).setImageResource(holder.thumb);
                container.addView(view, 0);
                // Set after fromHtml, so the heading keeps its font-tag colour and only the body
                // takes #E4E4E4.
                if (isNightMode) description.setTextColor(Color.parseColor("#E4E4E4"));
                FontUtils.validateFonts(view);
                return view;
            }

            @Override
            public int getCount() {
                return holders.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity works because instantiateItem returns the page view itself as the key.
                return view == object;
            }
        });
    }

    private class Holder {

        public String description;
        public int thumb;

        Holder(String description, int thumb) {
            this.description = description;
            this.thumb = thumb;
        }
    }

    /**
     * Negative indexes are ignored. Removing the callback stops auto-swipe for good, since nothing
     * posts it again.
     */
    public void hintIndex(int index) {
        if (index < 0) return;
        viewPager.removeCallbacks(autoSwipeRunnable);
        viewPager.setCurrentItem(index);
        groupView.setVisibility(VISIBLE);
    }

    final Runnable autoSwipeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // With one page it returns without reposting, ending the cycle; this is how a
                // useFor call stops it.
                if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() == 1) return;
                int current = viewPager.getCurrentItem();
                viewPager.getAdapter().getCount();
                int next;
                // With 3 pages, current 1 goes to 2 and current 2 wraps to 0.
                if (current < viewPager.getAdapter().getCount() - 1) next = current + 1;
                else next = 0;
                viewPager.setCurrentItem(next);
                // Reposts only after a successful advance, so an exception caught below also ends
                // the cycle.
                viewPager.postDelayed(this, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds one hint without a heading; LOGIN uses a different image from the default pages.
     */
    public void useFor(Screen screen) {
        ArrayList<Holder> holders = new ArrayList<>();
        switch (screen) {
            case BOOKMARK:
                holders.add(new Holder("Lưu lại các <b>tin quan tâm</b> để tra cứu & đọc lại khi cần.", R.drawable.hint_login2));
                break;
            case COMMENT:
                holders.add(new Holder("<b>Lưu lại</b> toàn bộ <b>bình luận của bạn</b> theo từng bài & <b>thống kê</b> số lượng tương tác với bình luận.", R.drawable.hint_login3));
                break;
            case LOGIN:
                holders.add(new Holder("Để tránh việc mất dữ liệu khi nâng cấp sản phẩm, và xem lại tin tức khi cần.", R.drawable.hint_login4));
                break;
        }
        loadHints(holders);
    }
}
