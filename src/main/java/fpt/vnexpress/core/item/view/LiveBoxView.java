/*
 * Shows a horizontal strip of live articles inside a RecyclerView row, one article per ViewPager
 * page, with previous, next and close controls. load takes the article list from the bound item,
 * sizes the row and attaches the pager adapter. A Handler-posted Runnable then moves to the next
 * page every 3 seconds. currentPosition is shared by the timer, the page listener and load, so
 * each of them restarts the same countdown. Attaching to a window restarts the timer and detaching
 * cancels it.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.MultiTypeAdapter;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

/**
 * Starts hidden with zero height and becomes visible only once load receives a non-null article
 * list.
 */
public class LiveBoxView extends FrameLayout implements ItemListener<Article> {

    /**
     * Created with the view, so it uses the looper of the thread that builds the view, and the
     * auto-swipe runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Set once from the first bound item's cellTag.data and kept across later rebinds.
     */
    private ArrayList<Article> articles;
    /**
     * Page index shared by the timer, the page listener and load, so a rebind can return to the
     * same page.
     */
    private int currentPosition;
    private boolean isNightMode;
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private ImageView prevButton;
    private ImageView nextButton;

    // Advances the pager every 3 seconds, wrapping back to the first item.
    private Runnable autoSwipeAction = new Runnable() {

        // Example with 3 articles: from index 2 the increment gives 3, which is at least the size,
        // so it wraps to 0.
        public void run() {
            try {
                currentPosition++;
                if (currentPosition >= articles.size()) {
                    currentPosition = 0;
                }
                viewPager.setCurrentItem(currentPosition);
                // The repost comes after the page change, so an exception thrown earlier, such as
                // a null list, skips it and stops the cycle.
                handler.postDelayed(this, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public LiveBoxView(Context context) {
        super(context);
        initialize(context);
    }

    public LiveBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LiveBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Builds one page: a header with a pulsing spinner and a bold LIVE label, then a 100x60
     * thumbnail beside the bold title. Tapping the page opens the article detail screen.
     */
    private View getItemView(Context context, final Article article) {
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setPadding(AppUtils.px2dp(12), AppUtils.px2dp(8), AppUtils.px2dp(12), AppUtils.px2dp(8));

        LinearLayout live = new LinearLayout(context);
        live.setOrientation(LinearLayout.HORIZONTAL);
        live.setPadding(0, 0, 0, AppUtils.px2dp(8));
        // The MULTIPLE_PULSE sprite is set as the indeterminate drawable, so the spinner animates
        // continuously.
        SpinKitView spin = new SpinKitView(context);
        Sprite dr = SpriteFactory.create(Style.MULTIPLE_PULSE);
        spin.setColor(VnExpress.DEFAULT_COLOR);
        spin.setIndeterminateDrawable(dr);
        LinearLayout.LayoutParams prm = new LinearLayout.LayoutParams(AppUtils.px2dp(26), AppUtils.px2dp(26));
        prm.rightMargin = AppUtils.px2dp(8);
        live.addView(spin, prm);
        TextView liveText = new ExViewText(context);
        liveText.setTextColor(VnExpress.DEFAULT_COLOR);
        liveText.setText(Html.fromHtml("<b>LIVE</b>"));
        TextUtils.setTextSize(liveText, R.dimen.text_size_8pt);
        // Weight 1 with zero width lets the label take the rest of the header row after the
        // spinner.
        prm = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        prm.gravity = Gravity.CENTER_VERTICAL;
        live.addView(liveText, prm);

        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);

        ImageView image = new ImageView(context);
        image.setId(R.id.image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(60)));

        TextView title = new ExViewText(context);
        title.setId(R.id.title);
        title.setPadding(AppUtils.px2dp(12), 0, AppUtils.px2dp(20), 0);
        title.setTextColor(Color.parseColor(isNightMode ? "#E4E4E4" : "#393326"));
        TextUtils.setTextSize(title, R.dimen.text_size_7pt);
        TextUtils.setLineSpacing(title, 2f);
        item.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        frame.addView(live, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The title is wrapped in bold tags and parsed as HTML, so any markup inside it is
        // rendered too.
        title.setText(Html.fromHtml("<b>" + article.title + "</b>"));
        Glide.with(getContext()).load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, getContext()))
                .into(image);
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to Activity to start the detail screen for a result, so the
                // view must be built with an Activity context.
                Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                intent.putExtra("4_extra_article_id", article.articleId);
                intent.putExtra("6_extra_category", Category.newCate(""));
                ((Activity) getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);
            }
        });
        // Runs on the finished page tree so that every text view created above is covered.
        FontUtils.validateFonts(frame);
        return frame;
    }

    /**
     * Colours and night mode are read once here, so a night-mode change affects only views built
     * afterwards.
     */
    private void initialize(Context context) {
        isNightMode = ConfigUtils.isNightMode(context);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setBackgroundColor(Color.parseColor(isNightMode ? "#454545" : "#FEF2E1"));
        setVisibility(GONE);
        // RecyclerView layout params with zero height keep the row collapsed until load sets a
        // real height.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));

        int pad = AppUtils.px2dp(8);
        prevButton = new ImageView(context);
        prevButton.setImageResource(R.drawable.ic_live_prev);
        prevButton.setPadding(pad, pad, pad, pad);
        // Both arrows take the full height and are pushed down 28 so they sit beside the thumbnail
        // area, below the header.
        LayoutParams prm = new LayoutParams(AppUtils.px2dp(40), LayoutParams.MATCH_PARENT);
        prm.topMargin = AppUtils.px2dp(28);
        prevButton.setLayoutParams(prm);
        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on the first page. Moving the pager fires onPageSelected, which
                // restarts the timer.
                if (viewPager.getCurrentItem() - 1 >= 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });

        nextButton = new ImageView(context);
        nextButton.setImageResource(R.drawable.ic_live_next);
        nextButton.setPadding(pad, pad, pad, pad);
        prm = new LayoutParams(AppUtils.px2dp(40), LayoutParams.MATCH_PARENT);
        prm.gravity = Gravity.RIGHT;
        prm.topMargin = AppUtils.px2dp(28);
        nextButton.setLayoutParams(prm);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last page; only the timer wraps around to the first page.
                if (viewPager.getCurrentItem() + 1 < articles.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        currentPosition = 0;
        // The page listener is the single place that syncs currentPosition and the arrow
        // visibility after any page change, whether from a swipe, an arrow or the timer.
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Removing before posting keeps a single pending swipe, so a manual change gives a
                // fresh 3-second countdown.
                handler.removeCallbacks(autoSwipeAction);
                handler.postDelayed(autoSwipeAction, 3000);
                prevButton.setVisibility(VISIBLE);
                nextButton.setVisibility(VISIBLE);
                // With a single article both checks match, so both arrows are hidden.
                if (position == 0) {
                    prevButton.setVisibility(GONE);
                }
                if (position == articles.size() - 1) {
                    nextButton.setVisibility(GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // Children are added in this order so the arrows, and then the close icon, are drawn above
        // the pager.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(prevButton);
        addView(nextButton);

        // Close icon anchored at the top right, above the pager and the arrows.
        ImageView delete = new ImageView(context);
        delete.setPadding(AppUtils.px2dp(12), AppUtils.px2dp(8), AppUtils.px2dp(12), AppUtils.px2dp(8));
        delete.setImageResource(R.drawable.ic_close_xml);
        LayoutParams deleteParams = new LayoutParams(AppUtils.px2dp(36), AppUtils.px2dp(36));
        deleteParams.gravity = Gravity.RIGHT;
        addView(delete, deleteParams);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Drops the first row (this live box) and rebinds the list.
                    MultiTypeAdapter adapter = (MultiTypeAdapter) recyclerView.getAdapter();
                    // Relies on recyclerView stored by load. If it was never set, the exception is
                    // caught and nothing changes.
                    adapter.getArticles().remove(0);
                    // Setting the same adapter again forces the list to rebuild every row.
                    recyclerView.setAdapter(recyclerView.getAdapter());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void load(RecyclerView recyclerView, Article e) {
        try {
            // The RecyclerView is kept so that the close button can edit its adapter later.
            this.recyclerView = recyclerView;

            // Only the first non-null list is taken; later items bound to this view do not replace
            // it.
            if (articles == null) {
                articles = (ArrayList<Article>) e.cellTag.data;
            }

            // Arrow visibility is set here as well because setting the adapter may not fire
            // onPageSelected.
            if (articles != null) {
                prevButton.setVisibility(VISIBLE);
                nextButton.setVisibility(VISIBLE);
                if (currentPosition == 0) {
                    prevButton.setVisibility(GONE);
                }
                if (currentPosition == articles.size() - 1) {
                    nextButton.setVisibility(GONE);
                }
                setVisibility(VISIBLE);
                // 112 is passed to px2dp to give the row its fixed height.
                getLayoutParams().height = AppUtils.px2dp(112);
                // A new Adapter each time makes the pager rebuild its pages from the current list.
                viewPager.setAdapter(new Adapter());
                // At the first page the countdown is started directly. Otherwise the saved page is
                // restored, so a rebind does not jump back to the first article.
                if (currentPosition == 0) {
                    handler.removeCallbacks(autoSwipeAction);
                    handler.postDelayed(autoSwipeAction, 3000);

                } else {
                    viewPager.setCurrentItem(currentPosition);
                }
            } else {
                // With no data the row is collapsed to zero height, so it takes no space in the
                // list.
                setVisibility(GONE);
                getLayoutParams().height = 0;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the countdown when the row scrolls back into view, but only if data has been
        // loaded.
        if (articles != null) {
            handler.removeCallbacks(autoSwipeAction);
            handler.postDelayed(autoSwipeAction, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the handler from paging a view that is off screen.
        handler.removeCallbacks(autoSwipeAction);
        super.onDetachedFromWindow();
    }

    /**
     * Builds pages on demand from the shared articles list via getItemView.
     */
    private class Adapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // Returns 0 before data arrives, so the pager shows no pages.
            return articles == null ? 0 : articles.size();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View view = getItemView(getContext(), articles.get(position));
            // Each page is inserted at index 0; the pager positions pages itself, so the child
            // order does not decide their placement.
            collection.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem, so an identity
            // check is enough.
            return view == object;
        }

    }

}
