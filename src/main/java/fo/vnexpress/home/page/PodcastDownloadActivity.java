/*
 * Shows downloaded podcasts as two filter tabs linked to a ViewPager2 whose pages are each a
 * PodcastDownloadListFragment created with its tab index. onCreate reads the intent extras, sets
 * the title and back arrow, styles the tab bar, gives the same tab array to the adapter and the
 * tab bar, selects the first tab and then registers a page callback. On each page change that
 * callback finds the view with id 1002, and when its tag holds a PodcastDownloadListFragment it
 * reloads that fragment 300 ms later and clears selectedArticle. selectedArticle is set from
 * outside through setSelectedArticle.
 */
package fo.vnexpress.home.page;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.layout.binding.ActivitySortPagerBinding;
import app.podcast.PodcastDownloadListFragment;
import app.ui.base.LayoutIds;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentEvisualFilterSort;
import fpt.vnexpress.core.model.Article;

/**
 * Activity hiển thị danh sách podcast đã tải về
 */
public class PodcastDownloadActivity extends BaseActivity {

    private ActivitySortPagerBinding binding;
    private String title;
    private String showId;
    private int position;
    private int tabIndex = 0;

    // Debug helper khi chọn tab
    private static void logTabSelected(int position) {
        String logMessage = "Selected tab at position: " + position;
    }

    // Hàm public để chọn tab theo index
    public void selectTab(int index) {
        // Needs onCreate to have run first, since binding is only assigned there.
        if (binding.viewPager != null) {
            binding.viewPager.setCurrentItem(index);
        }
    }

    /**
     * Set from outside through setSelectedArticle and cleared only after a delayed reload in the
     * page callback.
     */
    private Article selectedArticle;

    public void setSelectedArticle(Article article) {
        this.selectedArticle = article;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.activityPodcastDownload, null, false);
        setContentView(binding.getRoot());

        // Lấy dữ liệu từ trang trước
        if (getIntent().getExtras() != null) {
            // A missing title becomes an empty string, a show id of 0 leaves showId null, and a
            // missing position reads as 0.
            title = getIntent().getExtras().getString("16_extra_title", "");
            int showIdInt = getIntent().getExtras().getInt("40_extra_show_id", 0);
            if (showIdInt != 0) {
                showId = String.valueOf(showIdInt);
            }
            position = getIntent().getExtras().getInt("7_extra_position", 0);
        }
        // Thiết lập title
        if (title != null && !title.trim().equals("")) {
            binding.appBar.setTitlePage(title);
        }
        binding.appBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // One item per page: the adapter returns this array's length as the page count and the tab
        // bar gets the same array, so labels and pages match by index.
        ComponentEvisualFilterSort.TabItem[] tabItems = new ComponentEvisualFilterSort.TabItem[]{
                new ComponentEvisualFilterSort.TabItem("T\u1ea3i v\u1ec1 g\u1ea7n \u0111\u00e2y"),
                new ComponentEvisualFilterSort.TabItem("K\u00edch th\u01b0\u1edbc file"),
        };

        // Thiết lập font Merriweather Sans cho các tab
        try {
            // The font is applied only on API 26 and later; on older versions, or if loading
            // throws, the tabs keep their default font and the error is only printed so the screen
            // still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Typeface merriFont = ResourcesCompat.getFont(this, R.font.merriweather_sans);
                binding.filterSort.setFontFamily(merriFont);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.filterSort.setBold(true);

        // Selected labels are near-black; unselected ones are white at alpha 0xE0, about 88
        // percent opaque.
        binding.filterSort.setSelectedTextColor(Color.parseColor("#0D1013"));
        binding.filterSort.setUnselectedTextColor(Color.parseColor("#E0FFFFFF"));

        // Thiết lập listener cho tab selection
        binding.filterSort.setOnTabSelectedListener(position -> {
            logTabSelected(position);
        });
        // Tạo adapter cho ViewPager2
        DownloadTabAdapter adapter = new DownloadTabAdapter(this, tabItems);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOffscreenPageLimit(1);
        binding.filterSort.setupWithViewPager(binding.viewPager, tabItems);

        // Chọn tab mặc định
        selectTab(0);
        // Registered after the first tab is selected, so that selection does not reach this
        // callback.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Searches the pager for the view with id 1002, whose tag is expected to hold the
                // page's fragment; if the view is missing or its tag is not a
                // PodcastDownloadListFragment, the page change does nothing more.
                final View viewTagView = binding.viewPager.findViewById(1002);
                if (viewTagView != null && viewTagView.getTag() != null && viewTagView.getTag() instanceof PodcastDownloadListFragment) {
                    // Gọi fragment đang hiển thị sau 300ms
                    binding.viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((PodcastDownloadListFragment) viewTagView.getTag()).reloadPodcasts();
                            // Runs on the main thread 300 ms after the change, against the view
                            // captured when the page was selected; the reload comes first, then
                            // the held article is dropped.
                            selectedArticle = null;
                        }
                    }, 300);

                }
            }
        });
    }

    /**
     * Empty override, so calls to it with any color do nothing on this screen.
     */
    @Override
    protected void checkNavigationBar(int color){

    }

    /**
     * Adapter cho ViewPager2 quản lý các fragment tương ứng với các tab
     *
     */
    private class DownloadTabAdapter extends FragmentStateAdapter {

        /**
         * The same array the tab bar was set up with.
         */
        private ComponentEvisualFilterSort.TabItem[] tabItems;

        public DownloadTabAdapter(@NonNull FragmentActivity fragmentManager, ComponentEvisualFilterSort.TabItem[] items) {
            super(fragmentManager);
            this.tabItems = items;
        }

        @Override
        public int getItemCount() {
            // Two here, one page per tab label.
            return tabItems.length;
        }
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Every page is the same fragment class, told its index, e.g. 1 for the second tab.
            return PodcastDownloadListFragment.newInstance(position);
        }
    }
}
