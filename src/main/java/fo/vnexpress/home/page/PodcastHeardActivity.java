/*
 * Shows three filter tabs linked to a ViewPager2 whose pages are each a DownloadedPodcastFragment
 * created with its tab index. onCreate reads the intent extras, sets the title and back arrow,
 * colours the tab bar, gives the same tab array to the adapter and the tab bar, selects the first
 * tab and then registers a page callback. On each page change that callback finds the view with id
 * 1002, and when its tag holds a DownloadedPodcastFragment it calls reloadAt with the new page
 * index 300 ms later.
 */
package fo.vnexpress.home.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.layout.binding.ViewSortPagerBinding;
import app.podcast.DownloadedPodcastFragment;
import app.ui.base.LayoutIds;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentEvisualFilterSort;

public class PodcastHeardActivity extends BaseActivity {

    private ViewSortPagerBinding binding;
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.activityPodcastHeard, null, false);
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

        // Three items give three pages: the adapter's page count is this array's length, and the
        // tab bar receives the same array so labels match pages by index.
        ComponentEvisualFilterSort.TabItem[] tabItems = new ComponentEvisualFilterSort.TabItem[]{
                new ComponentEvisualFilterSort.TabItem("T\u1ea5t c\u1ea3"),
                new ComponentEvisualFilterSort.TabItem("Audio"),
                new ComponentEvisualFilterSort.TabItem("Video"),
        };

        // Thiết lập màu cho tab
        binding.filterSort.setSelectedTextColor(Color.parseColor("#0D1013"));
        // Unselected labels are white at alpha 0xE0, about 88 percent opaque, against near-black
        // for the selected one.
        binding.filterSort.setUnselectedTextColor(Color.parseColor("#E0FFFFFF"));

        // Thiết lập listener cho tab selection
        binding.filterSort.setOnTabSelectedListener(position -> {
            logTabSelected(position);
        });

        // Tạo adapter cho ViewPager2
        HeardTabAdapter adapter = new HeardTabAdapter(this, tabItems);
        // With three pages, a limit of 1 keeps the pages beside the current one alive as well.
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOffscreenPageLimit(1);
        // Liên kết thanh tab với ViewPager2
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
                // DownloadedPodcastFragment, nothing else happens.
                final View viewTagView = binding.viewPager.findViewById(1002);
                // The selected index is captured by the delayed task, so moving to the second tab
                // calls reloadAt(1) on the main thread 300 ms later, on the view found at
                // selection time.
                if (viewTagView != null && viewTagView.getTag() != null && viewTagView.getTag() instanceof DownloadedPodcastFragment) {
                    // Gọi fragment đang hiển thị sau 300ms
                    binding.viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((DownloadedPodcastFragment) viewTagView.getTag()).reloadAt(position);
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
    private class HeardTabAdapter extends FragmentStateAdapter {
        private ComponentEvisualFilterSort.TabItem[] tabItems;

        public HeardTabAdapter(@NonNull FragmentActivity fragmentManager, ComponentEvisualFilterSort.TabItem[] items) {
            super(fragmentManager);
            this.tabItems = items;
        }

        @Override
        public int getItemCount() {
            // Three here, one page per tab label.
            return tabItems.length;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Every page is the same fragment class, told its index, e.g. 0 for the first tab.
            return DownloadedPodcastFragment.newInstance(position);
        }
    }
}
