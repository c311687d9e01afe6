/*
 * Builds a gold-price box entirely in code. From top to bottom it holds a top rule, a header row
 * with a bold title and a unit label, a pager row with back and next arrows on either side, and a
 * bottom rule. The constructor lays out these views and keeps the pager. load later reads the
 * cached GoldenPrice entries and hides the whole box when the cache is null. Otherwise it installs
 * a fresh adapter that renders one entry per page with name, buy and sell cells. Night mode is
 * read once into a field for the frame colors, while each page checks it again when created.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.model.GoldenPrice;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

public class ExchangeRateView extends LinearLayout implements ItemListener {

    private ViewPager viewPager;
    /**
     * Captured only in the constructor, so frame and header colors stay as they were if the mode
     * switches later; page text colors are looked up afresh.
     */
    private boolean isNightMode;

    public ExchangeRateView(Context context) {
        super(context);
        isNightMode = ConfigUtils.isNightMode(context);

        // Children stack in the order they are added: top line, header, content, bottom line, with
        // heights 2, 40, 40 and 2 passed through px2dp.
        setOrientation(VERTICAL);
        setBackgroundColor(isNightMode ? VnExpress.DARK_COLOR : Color.WHITE);

        View topLine = new View(context);
        topLine.setBackgroundColor(Color.parseColor("#CBCBCB"));
        addView(topLine, new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(2)));
        addView(getHeaderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(40)));
        // This call assigns viewPager, which load relies on; it runs in the only constructor, so
        // the pager exists before any load.
        addView(getContentView(context), new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(40)));
        View bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(2)));
    }

    private View getContentView(Context context) {
        LinearLayout exchangeRateView = new LinearLayout(context);
        exchangeRateView.setId(R.id.box_exchange_rate);
        exchangeRateView.setOrientation(LinearLayout.HORIZONTAL);
        exchangeRateView.setBackgroundColor(Color.parseColor(isNightMode ? "#545454" : "#E5E5E5"));
        exchangeRateView.setPadding(AppUtils.px2dp(10), 0, AppUtils.px2dp(10), 0);
        ImageView backIcon = new ImageView(context);
        backIcon.setImageResource(R.drawable.ic_exchange_rate_back);
        backIcon.setPadding(AppUtils.px2dp(5), 0, 0, 0);
        // -1 is MATCH_PARENT, so each arrow is 17 wide and spans the full row height.
        exchangeRateView.addView(backIcon, new LayoutParams(AppUtils.px2dp(17), -1));

        viewPager = new ViewPager(context);
        // Zero width with weight 1 lets the pager take whatever width remains after the two
        // 17-wide arrows and the 10 side paddings.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        exchangeRateView.addView(viewPager, params);
        ImageView nextIcon = new ImageView(context);
        nextIcon.setImageResource(R.drawable.ic_exchange_rate_next);
        nextIcon.setPadding(0, 0, AppUtils.px2dp(5), 0);
        exchangeRateView.addView(nextIcon, new LayoutParams(AppUtils.px2dp(17), -1));

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back only when a previous page exists: on page 0 the check gives 0 - 1 =
                // -1, which fails, so the tap is ignored. Taps also do nothing before load sets an
                // adapter.
                if (viewPager.getAdapter() != null && viewPager.getCurrentItem() - 1 >= 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        nextIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 pages and page 2 showing, 2 + 1 = 3 is not below 3, so the last page
                // stays put.
                if (viewPager.getAdapter() != null
                        && viewPager.getCurrentItem() + 1 < viewPager.getAdapter().getCount())
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        return exchangeRateView;
    }

    private View getHeaderView(Context context) {
        LinearLayout goldPriceHeaderView = new LinearLayout(context);
        goldPriceHeaderView.setId(R.id.box_exchange_rate);
        goldPriceHeaderView.setOrientation(LinearLayout.HORIZONTAL);
        goldPriceHeaderView.setBackgroundColor(Color.parseColor(isNightMode ? "#515151" : "#DDDDDD"));

        LinearLayout titleView = new LinearLayout(context);
        titleView.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new ExViewText(context);
        TextUtils.setTextSize(title, R.dimen.text_size_7pt);
        title.setTextColor(isNightMode ? Color.WHITE : Color.parseColor("#333333"));
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setPadding(AppUtils.px2dp(16), 0, AppUtils.px2dp(5), 0);
        title.setText("Giá vàng");
        titleView.addView(title);

        TextView unitTitle = new ExViewText(context);
        TextUtils.setTextSize(unitTitle, R.dimen.text_size_7pt);
        unitTitle.setTextColor(isNightMode ? Color.WHITE : Color.parseColor("#666666"));
        unitTitle.setText("(ĐVT: tr.đ/lượng)");
        titleView.addView(unitTitle);

        // Weight 1 on zero width gives the title group all width not taken by the right-hand
        // group, centered vertically in the 40-high row.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        goldPriceHeaderView.addView(titleView, titleParams);

        LinearLayout buySellView = new LinearLayout(context);
        buySellView.setOrientation(LinearLayout.HORIZONTAL);
        buySellView.setPadding(0, AppUtils.px2dp(2), 0, 0);
        LayoutParams buySellParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buySellParams.gravity = Gravity.CENTER_VERTICAL;
        goldPriceHeaderView.addView(buySellView, buySellParams);
        return goldPriceHeaderView;
    }

    @Override
    public void load(RecyclerView parent, Object data) {
        // Reads the cache synchronously; nothing is fetched here. A null cache hides the box,
        // while a non-null empty array keeps it visible with a pager of zero pages.
        final GoldenPrice[] goldenPrices = GoldenPrice.getCache();
        if (goldenPrices == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // A new adapter is set on each load, so pages are rebuilt from the current cache snapshot,
        // which the anonymous adapter captures as a final array.
        viewPager.setAdapter(new PagerAdapter() {

            // Makes a new divider on each call because a view can have only one parent; it is 1
            // wide, with 12 trimmed from its top and bottom.
            View getLineView() {
                View line = new View(getContext());
                line.setBackgroundColor(Color.parseColor("#CCCCCC"));
                LayoutParams layoutParams = new LayoutParams(AppUtils.px2dp(1), ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.bottomMargin = layoutParams.topMargin = AppUtils.px2dp(12);
                line.setLayoutParams(layoutParams);
                return line;
            }

            @Override
            public int getCount() {
                return goldenPrices != null ? goldenPrices.length : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the page view itself, matching what instantiateItem returns
                // and destroyItem removes.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a horizontal row of three cells with weight 1 (name, buy, sell)
                // separated by two dividers, so the cells split equally the width left after the
                // 1-wide dividers.
                GoldenPrice goldenPrice = goldenPrices[position];
                LinearLayout child = new LinearLayout(getContext());
                TextView nameView = new ExViewText(getContext());
                nameView.setTextColor(Color.parseColor("#333333"));
                nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
                nameView.setGravity(Gravity.CENTER);
                child.addView(nameView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

                child.addView(getLineView());
                TextView buyView = new ExViewText(getContext());
                buyView.setTextColor(Color.parseColor("#333333"));
                child.addView(buyView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                buyView.setGravity(Gravity.CENTER);

                child.addView(getLineView());
                TextView sellView = new ExViewText(getContext());
                sellView.setTextColor(Color.parseColor("#333333"));
                child.addView(sellView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                sellView.setGravity(Gravity.CENTER);

                // Text starts in the dark day color and switches to white here, checking night
                // mode anew for each page instead of using the field.
                if (ConfigUtils.isNightMode(getContext())) {
                    nameView.setTextColor(Color.WHITE);
                    buyView.setTextColor(Color.WHITE);
                    sellView.setTextColor(Color.WHITE);
                }
                nameView.setText(goldenPrice.name);
                buyView.setText("Mua - " + goldenPrice.buy);
                sellView.setText("Bán - " + goldenPrice.sell);
                // The returned row is the key that isViewFromObject matches and destroyItem later
                // removes from the container.
                container.addView(child, 0);
                return child;
            }
        });
    }
}
