/*
 * Shows two fixed pages, built by PodcastFavouriteFragment and PodcastHeardFragment, in a
 * ViewPager2 that cannot be swiped, so the page shown comes only from the position passed in the
 * launching intent. onCreate enables edge-to-edge drawing, pads the main layout by the system-bar
 * insets, reads the intent extras, sets the app bar title when one is given, attaches the adapter
 * and then jumps to the requested page.
 */
package fo.vnexpress.home.page;

import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.layout.binding.AppBarPagerBinding;
import app.podcast.PodcastFavouriteFragment;
import app.podcast.PodcastHeardFragment;
import app.ui.base.ViewIds;
import app.ui.base.LayoutIds;
import fpt.vnexpress.core.base.BaseActivity;

public class PodcastDiscoverActivity extends BaseActivity {
    private AppBarPagerBinding binding;
    private String title;
    private String showId;
    private int tabIndex = 0;
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bật hiển thị edge-to-edge
        EdgeToEdge.enable(this);
        binding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.activityPodcastDiscover, null, false);
        setContentView(binding.getRoot());
        // Áp dụng WindowInsets listener trên layout chính ViewIds.mainLayout
        // Đảm bảo padding được áp dụng cho vùng an toàn (status bar + navigation bar)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.mainLayout), (v, insets) -> {
            // Padding equals the system-bar insets, e.g. a 24 px status bar gives 24 px of top
            // padding, so content is not drawn under the bars once edge-to-edge is on; the insets
            // are returned unconsumed so child views still receive them.
            Insets systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
            );
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Lấy dữ liệu từ trang trước
        if (getIntent().getExtras() != null) {
            // Without extras the title stays null; with extras a missing title becomes an empty
            // string, and both cases skip the title check below, as does a title made only of
            // spaces.
            title = getIntent().getExtras().getString("16_extra_title", "");
            int showIdInt = getIntent().getExtras().getInt("40_extra_show_id", 0);
            // A show id of 0 counts as absent and leaves showId null.
            if (showIdInt != 0) {
                showId = String.valueOf(showIdInt);
            }
            position = getIntent().getExtras().getInt("7_extra_position", 0);
        }
        // Thiết lập title
        if (title != null && !title.trim().equals("")) {
            binding.appBar.setTitlePage(title);
        }
        // Tạo adapter cho ViewPager2
        DiscoverPagerAdapter adapter = new DiscoverPagerAdapter(this);
        binding.viewPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both fragments alive once created.
        binding.viewPager.setOffscreenPageLimit(1);
        // Swiping is off, so only setCurrentItem changes the page.
        binding.viewPager.setUserInputEnabled(false);

        binding.appBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs after the adapter is set; ViewPager2 clamps the value to the page range, so a
        // position of 5 shows the last page, 1.
        binding.viewPager.setCurrentItem(position);
    }

    /**
     * Adapter cho ViewPager2 quản lý PodcastFavouriteFragment và PodcastHeardFragment
     */
    private class DiscoverPagerAdapter extends FragmentStateAdapter {
        public DiscoverPagerAdapter(@NonNull FragmentActivity fragmentManager) {
            super(fragmentManager);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position 0 builds the first fragment and 1 the second, each told its own index; the
            // pager never reaches the default branch because getItemCount returns 2.
            switch (position) {
                case 0:
                    return PodcastFavouriteFragment.newInstance(position);
                case 1:
                    return PodcastHeardFragment.newInstance(position);
                default:
                    return PodcastFavouriteFragment.newInstance(position);
            }
        }

        @Override
        public int getItemCount() {
            return 2; // 2 tab: Favourite và Listened
        }
    }
    /**
     * Empty override, so calls to it with any color do nothing on this screen.
     */
    @Override
    protected void checkNavigationBar(int color){

    }

}
