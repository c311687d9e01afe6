package fr.fentefen.vnexpress;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import androidx.core.app.NotificationManagerCompat;

import fk.ViewIds;
import fo.vnexpress.home.page.SortCateActivity;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.HintConfig;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.listener.BottomNavController;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.SaveDataTime;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.NoSwipeViewPager;
import fpt.vnexpress.core.view.Progress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oj.HomeActivity;
import rj.HomeActivityListener;

public class ActivityMain extends BaseActivity implements HomeActivity, HomeActivityListener, ComponentCallbacks2, CallBackLoginGoogle, BottomNavController {
    NoSwipeViewPager viewPager;


    /**
     * Routes a smart-banner deep-link path to an article, topic, category or web view; a null path
     * is ignored after the previous view is recorded.
     */
    private void handleUrl(String path, String videoDomain, String targetUrl, String eventLabel) {
        TrackUtils.savePreviousView(this, "smart_app_banner");
        if (path == null) {
            return;
        }
        String sourcePath = path;
        if (sourcePath.startsWith("/https://beta.news.example/")) {
            sourcePath = sourcePath.replace("/https://beta.news.example", "");
        }
        final String pathForParsing = sourcePath.startsWith("/https://news.example/")
                ? sourcePath.replace("/https://news.example", "") : sourcePath;
        // Exact match only: "/bong-da/" with a trailing slash or any deeper path is not treated as
        // the bare football path.
        boolean isBongDa = pathForParsing.trim().equals("/bong-da");
        Category cate = null;
        Category c1 = null;
        Category c2 = null;
        // Article paths win over every other rule, so a ".html" path under "/topic/" still opens
        // as an article.
        if (pathForParsing.endsWith(".html")) {
                /*
                    Nếu url là bài viết thì mở bài viết
                 */
            openArticle(pathForParsing, targetUrl);
        } else if (pathForParsing.contains("/topic/")) {
                /*
                    Điều hướng tới màn hình chủ đề
                 */
            String topicId = "";
            // The topic id is the text after the last hyphen, e.g. "/topic/bau-cu-12345" gives
            // "12345"; without a hyphen the id stays empty and the web view opens.
            if (pathForParsing.contains("-")) {
                String[] arrTopic = pathForParsing.split("-");
                if (arrTopic != null && arrTopic.length > 0) {
                    topicId = arrTopic[arrTopic.length - 1];
                }
            }
            Topic topic = null;
            // isDigitsOnly guards the later parseInt calls; a digit string too long for an int
            // would still make parseInt throw.
            if (topicId != null && !topicId.trim().equals("") && TextUtils.isDigitsOnly(topicId)) {
                String listTopicConfig = DynamicConfig.getConfigTopic(this);
                if (listTopicConfig != null) {
                    Topic[] lstTopic = AppUtils.GSON.fromJson(listTopicConfig, Topic[].class);
                    if (lstTopic != null && lstTopic.length > 0) {
                        // The loop does not break, so if several configured topics share the id,
                        // the last one wins.
                        for (int i = 0; i < lstTopic.length; i++) {
                            if (lstTopic[i].topicId == Integer.parseInt(topicId)) {
                                topic = lstTopic[i];
                            }
                        }
                    }
                }
            }

            // A topic found in config opens with its title and full object; otherwise only the
            // numeric id from the link is passed.
            if (topic != null) {
                Intent intent = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                intent.putExtra("15_extra_id", Integer.parseInt("" + topic.topicId));
                intent.putExtra("16_extra_title", topic.title);
                intent.putExtra("17_extra_topic", topic);
                intent.putExtra("48_area", true);
                intent.putExtra("57_vn_source_detail", "Banner");
                startActivity(intent);
            } else {
                /*
                    Nếu như vào được Topic hot ở config thì dùng logic trên, còn lại mở theo id chủ đề trong deeplink
                 */
                if (topicId != null && !topicId.trim().equals("") && TextUtils.isDigitsOnly(topicId)) {
                    Intent intent = new Intent(this, ClassUtils.getActivityTopicDetail(this));
                    intent.putExtra("15_extra_id", Integer.parseInt("" + topicId));
                    intent.putExtra("57_vn_source_detail", "Banner");
                    startActivity(intent);
                } else {
                    /*
                        Không lấy được id chủ đề thì mở bằng WebView
                     */
                    ActivityWebView.show(this, targetUrl);
                }
            }


        } else if (pathForParsing.equals("/")) {
            /*
                Nếu url là trang chủ thì điều hướng tới trang chủ
                Nếu url là trang chủ video thì mở chuyên mục video
             */
            if (videoDomain != null && videoDomain.trim().equals("video.news.example")) {
                cate = Category.newCate(1003834, "Video");
            } else {
                cate = Category.newCate(1000000, "Trang chủ");
            }
        } else {
            // For the bare "/bong-da" path segmentPath stays empty, so the football branch below
            // relies on isBongDa rather than on segments.
            String segmentPath;
            if (pathForParsing.startsWith("/") && !isBongDa) {
                segmentPath = pathForParsing.substring(1, pathForParsing.length());
            } else {
                segmentPath = "";
            }
            // Drops one trailing slash, e.g. "goc-nhin/binh-luan/" becomes "goc-nhin/binh-luan".
            // This runs even when segmentPath was set to empty, which throws on substring(0, -1)
            // for a path such as "/bong-da/" that is not an exact bare match.
            if (pathForParsing.endsWith("/")) {
                segmentPath = segmentPath.substring(0, segmentPath.length() - 1);
            }
               /*
                 *  Các path không phải trang chủ sẽ đc quy ước minh họa như sau:
                 * - Path chuyên mục cấp 1: /goc-nhin/
                 * - Path chuyên mục cấp 2: /goc-nhin/binh-luan/
                 * - Path chuyên mục cấp 3: /goc-nhin/binh-luan/quoc-te/
                 *
                 * Để mở đc màn hình chuyên mục cần xác định chuyên mục có nằm trong những gì app đang có hay không
                 * Qua xử lý path người dùng xác định chuyên mục cấp 1 là "goc-nhin", cấp 2 là "binh-luan", và cấp 3 là "quoc-te"
                 * Ở đây có 2 trường hợp đặc biệt:
                 *
                 * 1. Với chuyên mục video cần sử dụng categoryCode
                 *  - categoryCode là kết quả của substring đầu tiên khi cắt bỏ / so sánh với code chuyên mục con của video
                 *
                 * 2. Với chuyên mục bóng đá cũng sử dụng categoryCode
                 *  - Tương tự như video nhưng lấy tiếp phần thứ 2 của path để so sánh với chuyên mục con cấp 2
                 */
        /*   -> Trước khi kiểm tra để mở chuyên mục cần danh sách chuyên mục đã được tải, nếu chưa thì thử lại sau*/

            if (segmentPath.contains("/") || isBongDa) {
                // Splitting "" yields one empty segment, which is why the checks below test
                // segments[0] for being blank.
                String[] segments = segmentPath.split("/");
                // Category 1002567 serves as the readiness signal: until it has children the list
                // is treated as not loaded and the whole call is retried after 500 ms.
                Category categoryDetail = Category.getCategoryFromCategoryID(this, 1002567);
                if (categoryDetail != null && categoryDetail.children != null && categoryDetail.children.length > 0) {
                    // The loading indicator opened by an earlier retry is closed once the category
                    // data is present.
                    Progress.close();
                    if (segments != null && segments.length > 0) {
                        if (videoDomain != null && videoDomain.trim().equals("video.news.example")) {
                            /*
                                Kiểm tra đang ở trang video thì lấy video để tìm theo CategoryCode
                             */

                            cate = Category.getCategory(this, 1003834);
                            if (cate != null && cate.children != null && cate.children.length > 0) {
                                // The video branch requires at least two segments and matches only
                                // the first against child codes, with no break, so the last match
                                // wins.
                                for (Category child1 : cate.children) {
                                    if (child1.cateCode != null
                                            && segments.length >= 2 && !segments[0].trim().equals("")) {
                                        if (child1.cateCode.trim().equals(segments[0])) {
                                            c1 = child1;
                                        }
                                    }
                                }
                            }

                        } else if (pathForParsing.startsWith("/bong-da")) {
                            /*
                                Nếu là deeplink bóng đá thì tìm chuyên mục con trong chuyên mục bóng đá
                             */
                            cate = Category.getCategory(this, 1002565);
                            if (!isBongDa) {
                                if (cate != null && cate.children != null && cate.children.length > 0) {
                                    for (Category child1 : cate.children) {
                                        // A first-level football child without children is
                                        // remembered in c1 and the search continues, so a later
                                        // child with children and a matching code replaces it.
                                        if (segments.length < 2 || segments[0].trim().equals("")
                                                || !child1.cateCode.equals(segments[0])) {
                                            continue;
                                        }
                                        if (child1.children != null && child1.children.length > 0) {
                                            c1 = child1;
                                            for (Category child2 : child1.children) {
                                                if (segments.length >= 2 && !segments[1].trim().equals("")
                                                        && child2.cateCode.equals(segments[1])) {
                                                    c2 = child2;
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                        // Chuyên mục con không có con thì ghi nhớ và tìm tiếp
                                        c1 = child1;
                                    }
                                }
                            } else {
                                // Path chỉ là "/bong-da" thì mở kèm chuyên mục 1002567
                                c1 = categoryDetail;
                            }
                        } else {
                            /*
                            Category category:
                                + Chuyên mục
                            Category categoryChild:
                                + Chuyên mục con cấp I
                            Category categoryChild2:
                                + Chuyên mục con cấp II - nếu có
                             */


                            ArrayList<Category> listCate = CategoryUtils.getCategoriesAll(this, true);
                            // The ranking category 1003450 gets "Bình luận nhiều" (4000000)
                            // inserted first and "Tác giả" (7000000) appended when missing, so
                            // their codes can match the second segment. The round trip through
                            // GSON rebuilds the array from the list.
                            for (final Category category : listCate) {
                                /*
                                   Bảng xếp hạng: bổ sung 2 child nếu còn thiếu
                                        + Bình luận nhiều(4000000)
                                        + Tác giả(7000000)
                                 */
                                if (category != null && category.categoryId == 1003450) {
                                    if (category.children != null && category.children.length > 0) {
                                        boolean hasMostComment = false, hasAuthor = false;
                                        for (Category cateChild : category.children) {
                                            if (cateChild.categoryId == 4000000) {
                                                hasMostComment = true;
                                            }

                                            if (cateChild.categoryId == 7000000) {
                                                hasAuthor = true;
                                            }
                                        }
                                        List<Category> categories = new ArrayList<>();
                                        categories.addAll(Arrays.asList(category.children));
                                        if (categories.size() > 0) {
                                            if (!hasMostComment) {
                                                Category mostCommentCategory = Category.newCate(4000000, "Bình luận nhiều");
                                                mostCommentCategory.cateCode = "binh-luan-nhieu";
                                                categories.add(0, mostCommentCategory);
                                            }

                                            if (!hasAuthor) {
                                                Category authorCategory = Category.newCate(7000000, "Tác giả");
                                                authorCategory.cateCode = "tac-gia";
                                                categories.add(authorCategory);
                                            }

                                            category.children = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(categories), Category[].class);

                                        }
                                    }
                                }
                                // segments[0] is blank when the path lacked a leading slash,
                                // because segmentPath was then set to empty.
                                if (!segments[0].trim().equals("")) {
                                    if (category.cateCode != null && category.cateCode.equals(segments[0])) {
                                        if (category.children != null && category.children.length > 0) {
                                            cate = category;
                                            for (Category child1 : category.children) {
                                                if (segments.length >= 2 && !segments[1].trim().equals("")
                                                        && child1.cateCode.equals(segments[1])) {
                                                    c1 = child1;
                                                    // With three or more segments the second-level child
                                                    // must have children; if it has none, the search
                                                    // moves to the next sibling while keeping c1.
                                                    if (segments.length != 2) {
                                                        if (child1.children == null || child1.children.length <= 0) {
                                                            continue;
                                                        }
                                                        for (Category child2 : child1.children) {
                                                            if (segments.length >= 3 && !segments[2].trim().equals("")
                                                                    && child2.cateCode.equals(segments[2])) {
                                                                c2 = child2;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                        }
                    }
                    // Paths deeper than three levels, or two- and three-level paths whose last
                    // level found no match, fall back to the web view with the full target URL.
                    if (segments.length <= 3) {
                        if ((segments.length == 3 && c2 == null) || (segments.length == 2 && c1 == null)) {
                            ActivityWebView.show(this, targetUrl);
                            return;
                        }
                    } else {
                        ActivityWebView.show(this, targetUrl);
                        return;
                    }
                } else {
                    // The retry runs with the already stripped path, so it never strips the host
                    // prefix twice. It repeats every 500 ms until the categories load, with no
                    // limit on the number of attempts.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Progress.isOpen()) {
                                // The loading indicator is shown only while the main content is
                                // hidden, so a retry does not cover a visible home screen.
                                if (findViewById(ViewIds.mainContent) != null && findViewById(ViewIds.mainContent).getVisibility() == View.GONE) {
                                    Progress.open(ActivityMain.this);
                                }
                            }
                            handleUrl(pathForParsing, videoDomain, targetUrl, eventLabel);
                        }
                    }, 500);
                    return;
                }
            } else {
                /*
                    Path chỉ có 1 cấp: kiểm tra đúng cateCode mà người dùng muốn tới
                 */
                if (videoDomain != null && videoDomain.trim().equals("video.news.example")) {
                    /*
                        Kiểm tra đang ở trang video thì lấy video để tìm theo CategoryCode
                     */
                    cate = Category.getCategory(this, 1003834);
                    if (cate != null && cate.children != null && cate.children.length > 0) {
                        for (Category child1 : cate.children) {
                            if (child1.cateCode != null
                                    && !segmentPath.trim().equals("")) {
                                if (child1.cateCode.trim().equals(segmentPath.trim())) {
                                    c1 = child1;
                                }
                            }
                        }
                    }
                } else {
                    // "anh" and "infographics" open a sub-folder screen with the fixed ids 1001018
                    // and 2222222 for result code 17, leaving cate null so the code below does
                    // nothing.
                    if (segmentPath.trim().equals("anh") || segmentPath.trim().equals("infographics")) {
                        Category subCategory = null;
                        if (segmentPath.trim().equals("anh")) {
                            subCategory = Category.newCate(1001018, "Ảnh");
                        }
                        if (segmentPath.trim().equals("infographics")) {
                            subCategory = Category.newCate(2222222, "Infographics");
                        }
                        if (subCategory != null) {
                            Intent subIntent = new Intent(this, ClassUtils.getSubFolderActivity(this));
                            subIntent.putExtra("36_extra_sub_category", subCategory);
                            subIntent.putExtra("6_extra_category", subCategory);
                            startActivityForResult(subIntent, 17);
                        }

                    } else if (segmentPath.trim().equals("bong-da")) {
                        cate = Category.getCategory(this, 1002565);
                        if (cate != null && cate.children != null && cate.children.length > 0) {
                            for (Category child1 : cate.children) {
                                // This compares child codes with "bong-da" itself, so c1 is set
                                // only when a child carries the parent's code.
                                if (child1.cateCode != null && child1.cateCode.trim().equals(segmentPath)) {
                                    c1 = child1;
                                    break;
                                }

                            }
                        }
                    } else {
                        List<Category> listCate = CategoryUtils.getCategoriesAll(this, true);

                        // Bổ sung 2 chuyên mục Mới nhất và Đọc nhanh để so khớp cateCode
                        Category readCategory = Category.newCate(1004492, "Mới nhất");
                        readCategory.cateCode = "tin-tuc-24h";
                        // Insertion at indices 1 and 2 assumes the list already has at least one
                        // element; an empty list would throw here before the size check below
                        // runs.
                        listCate.add(1, readCategory);

                        Category quicklyReadCategory = Category.newCate(1005953, "Đọc nhanh");
                        quicklyReadCategory.cateCode = "doc-nhanh";
                        listCate.add(2, quicklyReadCategory);
                        if (listCate.size() > 0) {

                            for (final Category category : listCate) {
                                if (category.cateCode != null && category.cateCode.equals(segmentPath)) {
                                    cate = category;
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }
        // A null cate means nothing matched; apart from the fallbacks above, the link is then
        // silently ignored.
        if (cate != null) {
            Progress.close();

            // Hidden categories are not opened directly; the user is sent to the sort screen
            // (request 28) and the open is retried with the same targets.
            if (CategoryUtils.isCateEnabled(this, cate.categoryId)) {
                /*
                    Nếu chuyên mục đang được bật thì mở chuyên mục
                 */
                openCategory(cate, c1, c2, pathForParsing);
            } else {
                final Category categoryToOpen = cate;
                final Category childToOpen = c1;
                final Category subChildToOpen = c2;
                WarningDialog.loadDialog(this, "Chuyên mục đang ẩn",
                        "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(new Intent(ActivityMain.this, SortCateActivity.class), 28);
                                retryOpenCategory(categoryToOpen, childToOpen, subChildToOpen, pathForParsing);
                            }
                        });
            }
        }
    }

    /**
     * Hàm dùng để reset các biến check liên quan tới StartUp App
     */
    private void resetStartupState() {
        // Every startup reset is wrapped in one try, so a failure part way stops the steps after
        // it without any report beyond the stack trace.
        try {
            long timeCloseBoxSuggest = ConfigUtils.getTimeShowBoxSuggest(ActivityMain.this);
            // The suggestion box is reset only once a close time was stored and getTimeRemaining
            // reports at least 3 for it.
            if (timeCloseBoxSuggest != 0 && AppUtils.getTimeRemaining(timeCloseBoxSuggest) >= 3) {
                ConfigUtils.setClickTextLaterViewBoxSuggestNotification(this, false);
                ConfigUtils.setShowBoxSuggestNotification(this, "");
                ConfigUtils.setStartNewCycle(this, true);
                ArrayList<Integer> listCategoryNotifyLocal = NotifyManager.getSettings(this);
                // The stored article and category ids for the suggestion are cleared only when
                // notifications are allowed and at least one category is subscribed.
                if (NotificationManagerCompat.from(this).areNotificationsEnabled() && listCategoryNotifyLocal != null && listCategoryNotifyLocal.size() > 0) {

                    ConfigUtils.setArticleIdShowBoxSuggest(this, 0);
                    ConfigUtils.setCategoryIdShowBoxSuggest(this, 0);
                }

            }
            /*
             * Reset trạng thái hint trang chủ khi có hint mới
             * */
            HintConfig hintConfig = DynamicConfig.getHintConfig(this);

            // Kiểm tra nếu hint khác hint mới nhất thì reset lại trạng thái click vào nút đóng
            if (hintConfig != null && hintConfig.getDisplay()) {
                // A new hint name reopens the home hint that was closed earlier; setting the name
                // afterwards makes later launches with the same hint keep it closed.
                if (!HintManager.getNamePreventiveHintHome(this).equals(hintConfig.getHintName())) {
                    HintManager.resetHint(HintManager.CLOSE_PREVENTIVE_HINT_HOME);
                    HintManager.setNamePreventiveHintHome(this, hintConfig.getHintName());
                }
            }

            /* LƯU LẠI LẦN MỞ APP */
            ArrayList<SaveDataTime> listNumberOpenApp = ConfigUtils.getNumberOpenApp(this);
            if (listNumberOpenApp == null) {
                listNumberOpenApp = new ArrayList<>();
            }
            SaveDataTime saveDataTimeOpenApp = new SaveDataTime();
            // The id is the list's previous size, so ids count up from 0 in launch order while no
            // entries are removed.
            saveDataTimeOpenApp.id = listNumberOpenApp.size();
            saveDataTimeOpenApp.time = System.currentTimeMillis();
            listNumberOpenApp.add(saveDataTimeOpenApp);

            ConfigUtils.setCountNumberOpenApp(this, AppUtils.GSON.toJson(listNumberOpenApp));

            PodcastUtils.setPodcastTimerPosition(this, 0);
            PodcastUtils.setPodcastIsEndEpisode(this, false);
            PodcastUtils.setPodcastAutoNext(this, true);

            // Clear vị trí của video
            VideoUtils.clearAllPosition(this);
            // Every launch starts videos muted and clears saved playback positions, the podcast
            // timer and playlists.
            VideoUtils.setMute(this, true);
            VideoUtils.setMuteBoxVideo(this, true);
            VideoUtils.setVideoSocialPlaying(this, true);
            ConfigUtils.setPositionHistoryTab(this, 0);

            PodcastUtils.clearArticlePlaylist(this);
            PodcastUtils.clearArticlePlaylistAutoNext(this);

            // Empty strings clear the deep-link tracking so that values from the previous session
            // are not reported again.
            TrackUtils.saveVnSourceTracking(ActivityMain.this, "");
            TrackUtils.savePreviousView(ActivityMain.this, "");
            TrackUtils.saveFullLinkDeeplink(ActivityMain.this, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
