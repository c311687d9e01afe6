package fr.fentefen.vnexpress;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import resource.ViewIds;
import fo.vnexpress.home.page.SortCateActivity;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ExtraConfigAllApp;
import fpt.vnexpress.core.config.model.TabEvent;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.BottomNavController;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.eventbus.EventBusReloadInfoWeather;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;
import fpt.vnexpress.core.view.Progress;

import home.category.HomeFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import home.HomeActivity;
import listener.HomeActivityListener;
import adapter.MainPagerAdapter;

public class ActivityMain extends BaseActivity implements HomeActivity, HomeActivityListener, ComponentCallbacks2, CallBackLoginGoogle, BottomNavController {
    BottomNavigationView bottomNavigation;
    private RelativeLayout bottomBarContainer;
    private MainPagerAdapter pagerAdapter;
    private LinearLayout hintLayout;
    private ImageView hintArrow;
    private TextView subtitleText;
    private int extraType;
    NoSwipeViewPager viewPager;
    private long lastTimestamp = 0L;

    private void openCategoryById(String id) {
        try {
            // Only numeric ids of seven or more characters are accepted. Shorter or blank ids are
            // ignored silently, and parse errors are caught below.
            if (id != null && !id.trim().equals("") && AppUtils.isValidNumber(id) && id.trim().length() >= 7) {
                int categoryId = Integer.parseInt(id);
                if(Category.checkFolderEVnEById(this, categoryId)) {
                    return;
                }

                // The id 3333333 is opened as category 4000000. The rewritten id is used only for
                // the enabled check; showCategory still receives the original string.
                if (id.trim().equals("3333333")) {
                    categoryId = 4000000;
                }

                // Ids of 1000000 or more are checked against the user's enabled categories. A
                // hidden one prompts instead of opening.
                if (categoryId != 0 && categoryId >= 1000000 && !CategoryUtils.isCateEnabled(this, categoryId)) {
                    WarningDialog.loadDialog(
                            this,
                            "Chuyên mục đang ẩn",
                            "Bạn cần hiện chuyên mục để xem \nnội dung.",
                            "Hủy",
                            "Thiết lập",
                            new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(
                                            ActivityMain.this,
                                            SortCateActivity.class
                                    );
                                    // Request code 28 is shared with the deep-link prompt, so both
                                    // return through the same result handling.
                                    startActivityForResult(intent, 28);
                                }
                            }
                    );
                } else {
                    showCategory(id);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the bottom menu from the config. Only active tabs are added, and their order
     * becomes the menu order. Drawable names are looked up by name, so an unknown name gives
     * resource id 0.
     */
    private void populateBottomMenu(ArrayList<TabEvent> tabEvents) {
        Menu menu=bottomNavigation.getMenu();
        menu.clear();
        int index=0;

        int iconUrlIndex=-1;
        TabEvent iconUrlEvent=null;
        for(TabEvent tabEvent : tabEvents) {
            if(tabEvent.active) {
                MenuItem menuItem;
                menuItem=menu.add(0, tabEvent.id, index, tabEvent.text);
                menuItem.setIcon(getResources().getIdentifier(tabEvent.icon,"drawable", getPackageName()));

                ++index;

                // For tab 1248 the position among the added items is kept, not the position in
                // tabEvents, because inactive tabs are skipped. If several tabs share that id,
                // only the last one is kept.
                if(1248==tabEvent.id) {
                    iconUrlIndex=index-1;
                    iconUrlEvent=tabEvent;
                }
            }
        }

        // A remote icon is loaded asynchronously after the menu exists and replaces the
        // placeholder drawable.
        if(-1!=iconUrlIndex && iconUrlEvent.icon.startsWith("http")) {
            loadTabIcon(iconUrlEvent, menu.getItem(iconUrlIndex));
        }
    }

    private void showLanguageHint() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(this);

            int count = 3;
            // The arrow is centred under a tab, so the tab count sets the width. It defaults to 3
            // before the adapter has pages.
            if(null!=this.pagerAdapter && this.pagerAdapter.getCount()>0) {
                count=this.pagerAdapter.getCount();
            }

            ((LinearLayout.LayoutParams) this.hintArrow.getLayoutParams()).rightMargin = (int) (AppUtils.getScreenWidth() / count / 2.0 + AppUtils.px2dp(7.0) - AppUtils.px2dp(20.0));

            // The hint is shown once: the flag is set before it becomes visible, so later calls
            // hide it.
            if (!HintManager.isShowLanguageApp(this)) {
                HintManager.setShowHintLanguageApp(this, true);

                if (this.subtitleText != null) {
                    MerriweatherFontUtils.validateFontsSans(this.subtitleText);
                }

                this.bottomBarContainer.setBackgroundResource(isNightMode ? fpt.vnexpress.core.R.drawable.background_hint_2_nm : fpt.vnexpress.core.R.drawable.background_hint_2);
                this.hintArrow.setBackgroundResource(isNightMode ? fpt.vnexpress.core.R.drawable.ic_blue_narrow_2_nm : fpt.vnexpress.core.R.drawable.ic_blue_narrow_2);

                // Posted so that visibility changes after the background and margin changes above
                // have been laid out.
                this.hintLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        hintLayout.setVisibility(View.VISIBLE);
                        hintArrow.setVisibility(View.VISIBLE);
                    }
                });
                return;
            }

            hintLayout.setVisibility(View.GONE);
            hintArrow.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Polls every second, with no limit, until cate1 is enabled, then opens it. If the category is
     * never enabled, the polling continues while the view pager's handler runs.
     */
    private void retryOpenCategory(final Category cate1, final Category cate2, final Category cate3, final String path) {
        if (CategoryUtils.isCateEnabled(this, cate1.categoryId)) {
            openCategoryScreen(cate1, cate2, cate3, path);
            return;
        }

        this.viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                retryOpenCategory(cate1, cate2, cate3, path);
            }
        }, 1000);
    }

    private boolean isHpnyPopupActive() {
        try {
            boolean edu = ConfigUtils.isShowPoppupHpny(this);

            if(edu) {
                // While the popup config is on, the date window applies only for extra types 7 and
                // 8. Other types return false.
                if(7 != this.extraType && 8 != this.extraType) {
                    return false;
                }
            }

            // The current time is formatted and then re-parsed with the same pattern, which drops
            // the seconds, so the end bound covers the whole final minute.
            DateFormat nowFormat = new SimpleDateFormat("HH:mm d/M/yyyy", Locale.getDefault());
            String nowString = nowFormat.format(new Date());

            DateFormat dfm = new SimpleDateFormat("HH:mm d/M/yyyy");
            long now = (dfm.parse(nowString)).getTime();
            long start = (dfm.parse("00:00 17/2/2026")).getTime();
            long end = (dfm.parse("23:59 28/2/2026")).getTime();

            if (now >= start && now <= end) {
                return true;
            }

            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Shows the splash screen only after the loading view is gone, checking once a second. If the
     * view is missing, it keeps polling.
     */
    private void waitForProgressHidden() {
        View progressView = this.findViewById(ViewIds.loadingView);
        if (progressView != null && progressView.getVisibility() == View.GONE) {
            showSplashScreen();
            return;
        }

        this.viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                waitForProgressHidden();
            }
        }, 1000);
    }

    private void hideHint() {
        if (this.hintLayout != null) {
            this.hintLayout.setVisibility(View.GONE);
        }

        if (this.hintArrow != null) {
            this.hintArrow.setVisibility(View.GONE);
        }
    }

    private void loadWeatherLocation() {
        ApiAdapter.getLocationAuto(
                this,
                new Callback<LocationAuto>() {
                    @Override
                    public void onResponse(LocationAuto locationAuto, String err) {
                        if (locationAuto != null) {
                            WidgetUtils.saveWeatherLocation(ActivityMain.this, locationAuto);
                            boolean isShowTabBarWeather = false;
                            String config = DynamicConfig.getConfigExtraAllApp(ActivityMain.this);
                            if (config != null) {
                                ExtraConfigAllApp mConfig = AppUtils.GSON.fromJson(config, ExtraConfigAllApp.class);
                                if (mConfig != null) {
                                    isShowTabBarWeather = mConfig.banner_weather_actived;
                                }
                            }
                            if (isShowTabBarWeather) {
                                String nameLocation = WidgetUtils.getNameLocationChoose(ActivityMain.this);
                                if (nameLocation == null || nameLocation.trim().equals("")) {
                                    // The province name is lower-cased and normalised, then
                                    // compared with the spellings of the same city. Any other
                                    // province defaults to the other city. A null province_name
                                    // throws here.
                                    if (AppUtils.cleanText(locationAuto.province_name.toLowerCase()).trim().equals("ho chi minh") ||
                                            AppUtils.cleanText(locationAuto.province_name.toLowerCase()).trim().equals("tp hcm") ||
                                            AppUtils.cleanText(locationAuto.province_name.toLowerCase()).trim().equals("ho chi minh city") ||
                                            AppUtils.cleanText(locationAuto.province_name.toLowerCase()).trim().equals("tp ho chi minh") ||
                                            AppUtils.cleanText(locationAuto.province_name.toLowerCase()).trim().equals("thanh pho ho chi minh")) {
                                        nameLocation = "TP HCM";
                                    } else {
                                        nameLocation = "Hà Nội";
                                    }
                                }
                                if (viewPager != null && pagerAdapter != null) {
                                    // instantiateItem returns the existing page 0 if one exists.
                                    // The weather update is posted as a sticky event, so the home
                                    // fragment receives it even if it subscribes later.
                                    Fragment mFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 0);
                                    if (mFragment != null && (mFragment instanceof HomeFragment)) {
                                        EventBusReloadInfoWeather mEventBus = new EventBusReloadInfoWeather("FragmentHome.class", null, nameLocation);
                                        EventBus.getDefault().postSticky(mEventBus);
                                    }
                                }
                            }
                        }
                    }
                }
        );

        // Runs at once and does not wait for the location callback.
        WidgetUtils.setOffSceen(this, false);
    }

    private void loadMenuCategories() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ApiAdapter.getMenuCategoriesV2(ActivityMain.this, "1000000", -1, new Callback<String>() {
                        @Override
                        public void onResponse(String s, final String e) {
                            if(null!=s && s.trim().length()>0) {
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int getExtraPosition() {
        if (getIntent().getExtras() != null) {
            // When the intent has no extras, position 0 is used.
            return getIntent().getExtras().getInt("7_extra_position", 0);
        }
        return 0;
    }

    private void handleDeepLink(String path, String host, String link) {
        TrackUtils.savePreviousView(this, "deep_link");
        TrackUtils.saveFullLinkDeeplink(this, link);
        if (path == null) {
            return;
        }

        Category deepLinkMainCategory = null;
        Category deepLinkSubCategory = null;
        Category deepLinkSubSubCategory = null;
        // isWome is true only for the bare "/bong-da" path. That path skips folder-name parsing
        // and later keeps deepLinkSubCategory null, so it opens the football root itself.
        boolean isWome = path.trim().equals("/bong-da");

        // Dispatch on path shape: a path ending in ".html" is an article, one containing "/topic/"
        // is a topic, "/" alone is a site root, and anything else is matched against category
        // codes. Checks run in that order, so a topic path ending in ".html" opens as an article.
        if (path.endsWith(".html")) {
            openDetailPage(path, link);
        } else if (path.contains("/topic/")) {
            // the topic id is the last "-" separated part of the path
            String category = "";
            String tmpCate[];
            if (path.contains("-")) {
                tmpCate = path.split("-");
                if (tmpCate != null && tmpCate.length > 0) {
                    category = tmpCate[tmpCate.length - 1];
                }
            }

            Topic topicByInstanced = null;
            if (category != null && !category.trim().equals("") && TextUtils.isDigitsOnly(category)) {
                String topicsConfig = DynamicConfig.getConfigTopic(this);
                if (topicsConfig != null) {
                    Topic[] topics = AppUtils.GSON.fromJson(topicsConfig, Topic[].class);
                    if (topics != null && topics.length > 0) {
                        for (int i = 0; i < topics.length; i++) {
                            // The scan does not break, so if several topics share an id the last
                            // one wins.
                            if (topics[i].topicId == Integer.parseInt(category)) {
                                topicByInstanced = topics[i];
                            }
                        }
                    }
                }
            }

            if (topicByInstanced != null) {
                Intent intentTopic = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                intentTopic.putExtra("15_extra_id", Integer.parseInt("" + topicByInstanced.topicId));
                intentTopic.putExtra("16_extra_title", topicByInstanced.title);
                intentTopic.putExtra("17_extra_topic", topicByInstanced);
                intentTopic.putExtra("48_area", true);
                intentTopic.putExtra("57_vn_source_detail", "Banner");
                startActivity(intentTopic);
            } else if (category != null && !category.trim().equals("") && TextUtils.isDigitsOnly(category)) {
                Intent intentTopic = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                intentTopic.putExtra("15_extra_id", Integer.parseInt("" + category));
                intentTopic.putExtra("57_vn_source_detail", "Banner");
                startActivity(intentTopic);
            } else {
                ActivityWebView.show(this, link);
            }
        } else if (path.equals("/")) {
            if (host != null && host.trim().equals("video.news.example")) {
                deepLinkMainCategory = Category.newCate(1003834, "Video");
            } else {
                deepLinkMainCategory = Category.newCate(1000000, "Trang chủ");
            }
        } else {
            String folderName = "";
            if (path.startsWith("/") && !isWome) {
                // Strips the leading slash: "/the-thao" becomes "the-thao".
                folderName = path.substring(1, path.length());
            }

            if (path.endsWith("/")) {
                folderName = folderName.substring(0, path.length() - 1);
            }

            if (!folderName.contains("/") && !isWome) {
                if (host == null || !host.trim().equals("video.news.example")) {
                    if (folderName.trim().equals("anh") || folderName.trim().equals("infographics")) {
                        Category photoCategory = null;
                        if (folderName.trim().equals("anh")) {
                            photoCategory = Category.newCate(1001018, "Ảnh");
                        }
                        if (folderName.trim().equals("infographics")) {
                            photoCategory = Category.newCate(2222222, "Infographics");
                        }
                        if (photoCategory != null) {
                            Intent intent = new Intent(this, ClassUtils.getSubFolderActivity(this));
                            intent.putExtra("36_extra_sub_category", photoCategory);
                            intent.putExtra("6_extra_category", photoCategory);
                            startActivityForResult(intent, 17);
                        }
                    } else if (!folderName.trim().equals("bong-da")) {
                        ArrayList<Category> categoriesAll = CategoryUtils.getCategoriesAll(this, true);
                        Category latestCategory = Category.newCate(1004492, "Mới nhất");
                        latestCategory.cateCode = "tin-tuc-24h";
                        // Two entries that are not in the stored category list are inserted at
                        // positions 1 and 2, so their codes also resolve from a deep link. The
                        // insertion assumes the list already has at least one item.
                        categoriesAll.add(1, latestCategory);
                        Category quickReadCategory = Category.newCate(1005953, "Đọc nhanh");
                        quickReadCategory.cateCode = "doc-nhanh";
                        categoriesAll.add(2, quickReadCategory);
                        if (categoriesAll.size() > 0) {
                            for (Category cate : categoriesAll) {
                                if (cate.cateCode != null && cate.cateCode.equals(folderName)) {
                                    deepLinkMainCategory = cate;
                                    break;
                                }
                            }
                        }
                    } else {
                        deepLinkMainCategory = Category.getCategory(this, 1002565);
                        if (deepLinkMainCategory != null && deepLinkMainCategory.children != null && deepLinkMainCategory.children.length > 0) {
                            for (Category cate : deepLinkMainCategory.children) {
                                if (cate.cateCode != null && cate.cateCode.trim().equals(folderName)) {
                                    deepLinkSubCategory = cate;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    deepLinkMainCategory = Category.getCategory(this, 1003834);
                    if (deepLinkMainCategory != null && deepLinkMainCategory.children != null && deepLinkMainCategory.children.length > 0) {
                        for (Category cate : deepLinkMainCategory.children) {
                            // With no break in this loop, the last matching child is used.
                            if (cate.cateCode != null && !folderName.trim().equals("") && cate.cateCode.trim().equals(folderName.trim())) {
                                deepLinkSubCategory = cate;
                            }
                        }
                    }
                }
            } else {
                // Nested folders come in here: "a/b/c" splits into ["a","b","c"], giving the root,
                // sub and sub-sub category codes in turn.
                String[] params = folderName.split("/");
                deepLinkSubCategory = Category.getCategoryFromCategoryID(this, 1002567);

                // retry until the menu categories are available
                if (deepLinkSubCategory == null || deepLinkSubCategory.children == null || deepLinkSubCategory.children.length <= 0) {
                    this.viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Progress.isOpen() && ActivityMain.this.findViewById(ViewIds.loadingView) != null && ActivityMain.this.findViewById(ViewIds.loadingView).getVisibility() == View.GONE) {
                                Progress.open(ActivityMain.this);
                            }
                            handleDeepLink(path, host, link);
                        }
                    }, 500);
                    return;
                }

                // Past the wait the tree is ready, so any overlay opened by an earlier retry is
                // dismissed here.
                Progress.close();

                if (params != null && params.length > 0) {
                    if (host != null && host.trim().equals("video.news.example")) {
                        deepLinkMainCategory = Category.getCategory(this, 1003834);
                        deepLinkSubCategory = null;

                        if (deepLinkMainCategory != null && deepLinkMainCategory.children != null && deepLinkMainCategory.children.length > 0) {
                            for(Category cate : deepLinkMainCategory.children) {
                                // Under the video host the first path part must match a child, and
                                // at least two parts must be present.
                                if(null!=cate.cateCode && params.length>=2 && !params[0].trim().equals("") && cate.cateCode.trim().equals(params[0])) {
                                    deepLinkSubCategory=cate;
                                }
                            }
                        }
                    } else if (!path.startsWith("/bong-da")) {
                        deepLinkSubCategory = null;
                        for(Category cate : CategoryUtils.getCategoriesAll(this, true)) {
                            if(!params[0].trim().equals("") && null!=cate.cateCode && cate.cateCode.equals(params[0])) {
                                // root category
                                if(null!=cate.children && cate.children.length>0) {
                                    for(Category subCate : cate.children) {
                                        if(params.length>=2 && !params[1].trim().equals("") && null!=subCate.cateCode && subCate.cateCode.equals(params[1])) {
                                            // sub category
                                            deepLinkSubCategory=subCate;
                                            // With only two parts there is no sub-sub level to
                                            // look for. If the sub category has no children,
                                            // "continue" moves on to the next sibling, but
                                            // deepLinkSubCategory keeps this match.
                                            if(params.length!=2) {
                                                if (subCate.children == null || subCate.children.length <= 0) {
                                                    continue;
                                                }
                                                for(Category mXCategory : subCate.children) {
                                                    if(params.length>=3 && !params[2].trim().equals("") && mXCategory.cateCode.equals(params[2])){
                                                        deepLinkSubSubCategory=mXCategory;
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    // The root is set only after the sub-category scan, so a root
                                    // whose code matches is chosen even when no child matches.
                                    deepLinkMainCategory=cate;
                                }
                            }
                        }
                    } else {
                        deepLinkMainCategory = Category.getCategory(this, 1002565);

                        if (!isWome) {
                            deepLinkSubCategory = null;
                            if (deepLinkMainCategory != null && deepLinkMainCategory.children != null && deepLinkMainCategory.children.length > 0) {
                                Category subCategoryWithoutChildren = null;
                                boolean isMatched = false;
                                for(Category mCategory : deepLinkMainCategory.children) {
                                    // Under the football root the first path part is the sub
                                    // category and the second is its child. This differs from
                                    // other roots, where the first part is the root itself.
                                    if(params.length>=2 && !params[0].trim().equals("") && mCategory.cateCode.equals(params[0])) {
                                        if(params.length!=1) {
                                            // A matching sub category without children is
                                            // remembered as a fallback instead of ending the
                                            // search, so a later sibling with the same code and
                                            // children wins. The fallback is used only when no
                                            // such sibling matches.
                                            if (mCategory.children == null || mCategory.children.length <= 0) {
                                                subCategoryWithoutChildren = mCategory;
                                                continue;
                                            }
                                            for(Category mXCategory : mCategory.children) {
                                                if(params.length>=2 && !params[1].trim().equals("") && mXCategory.cateCode.equals(params[1])) {
                                                    deepLinkSubSubCategory = mXCategory;
                                                    break;
                                                }
                                            }
                                        }
                                        // sub category
                                        deepLinkSubCategory = mCategory;
                                        isMatched = true;
                                        break;
                                    }
                                }
                                if (!isMatched) {
                                    deepLinkSubCategory = subCategoryWithoutChildren;
                                }
                            }
                        }
                    }
                } else {
                    deepLinkSubCategory = null;
                }

                // Links deeper than the app can show fall back to the web view: more than three
                // levels always, and two or three levels whenever the deepest level found no
                // match. A one-level path with no root match opens nothing.
                if (params.length > 3) {
                    ActivityWebView.show(this, link);
                    return;
                } else if (params.length == 3 && deepLinkSubSubCategory == null) {
                    ActivityWebView.show(this, link);
                    return;
                } else if (params.length == 2 && deepLinkSubCategory == null) {
                    ActivityWebView.show(this, link);
                    return;
                }
            }
        }

        // Every branch that resolved a root category ends here. A root hidden by the user triggers
        // a prompt to re-enable it in the sorting screen.
        if (deepLinkMainCategory != null) {
            Progress.close();
            if (CategoryUtils.isCateEnabled(this, deepLinkMainCategory.categoryId)) {
                openCategoryScreen(deepLinkMainCategory, deepLinkSubCategory, deepLinkSubSubCategory, path);
            } else {
                final Category c1 = deepLinkMainCategory;
                final Category c2 = deepLinkSubCategory;
                final Category c3 = deepLinkSubSubCategory;
                WarningDialog.loadDialog(
                        this,
                        "Chuyên mục đang ẩn",
                        "Bạn cần hiện chuyên mục để xem \nnội dung.",
                        "Hủy",
                        "Thiết lập",
                        new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(
                                        ActivityMain.this,
                                        SortCateActivity.class
                                );
                                startActivityForResult(intent, 28);
                                // The retry starts as soon as the sorting screen opens. It polls
                                // once a second and opens the category as soon as the user enables
                                // it.
                                retryOpenCategory(c1, c2, c3, path);
                            }
                        }
                );
            }
        }
    }
}
