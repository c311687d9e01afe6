/*
 * Routes an incoming app link path to the matching in-app screen, and falls back to the in-app web
 * view whenever the path cannot be resolved. handleAppLink sorts the path into article pages,
 * topics, the root, single-code categories and multi-segment category paths, and resolves up to
 * three category levels from the stored category tree and config. A resolved first level goes to
 * openFolderApplinks, which posts sticky EventBus events for the main screen. If that category is
 * hidden, a warning dialog opens the category sorting screen and waitingForEnableFolder polls
 * until it is enabled. Any exception also ends in the web view.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.model.eventbus.EventBusOpenSubCategory;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.view.Progress;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LinkUtils {
    /**
     * Returns without opening anything when path is null or context is not a BaseActivity. The
     * three level variables are filled by the branches below and read at the end, where a non-null
     * categoryLv1 decides between opening a folder and the web view. host selects the video site's
     * category tree over the main one, and reCall allows the single delayed retry used while the
     * international category is not yet loaded.
     */
    public static void handleAppLink(Context context, String path, String host, String url, ViewGroup viewGroup, boolean reCall) {
        try {
            if (path == null || !(context instanceof BaseActivity)) return;
            Category categoryLv1 = null;
            Category categoryLv2 = null;
            Category categoryLv3 = null;
            // Only the exact path "/bong-da" (after trimming) counts, so "/bong-da/" and
            // "/bong-da/x" go through the single-code and split-path branches instead.
            boolean isFootball = path.trim().equals("/bong-da");
            // Checked first, so a path such as "/topic/abc.html" opens in the web view rather than
            // as a topic.
            if (path.endsWith(".html")) {
                // go webview
                ActivityWebView.show((BaseActivity) context, url);
            } else if (path.contains("/topic/")) {
                //check topic
                String idText = "";
                // The topic id is the text after the last hyphen, so "/topic/abc-123" gives "123".
                // A path with no hyphen leaves idText empty and ends in the web view.
                if (path.contains("-")) {
                    String[] arr = path.split("-");
                    if (arr != null && arr.length > 0) {
                        idText = arr[arr.length - 1];
                    }
                }
                Topic topic = null;
                // The id is looked up in the topic list stored as JSON in DynamicConfig. The loop
                // does not break, so if several topics share the id, the last one in the array
                // wins. A digits-only id too large for an int makes parseInt throw, and the outer
                // catch turns that into the web view.
                if (idText != null && !idText.trim().equals("") && android.text.TextUtils.isDigitsOnly(idText)){
                    String configValue = DynamicConfig.getConfigTopic(context);
                    if (configValue != null) {
                        Topic[] topics = AppUtils.GSON.fromJson(configValue, Topic[].class);
                        if (topics != null && topics.length > 0){
                            for (int i = 0; i < topics.length; i++) {
                                if (topics[i].topicId == Integer.parseInt(idText)) topic = topics[i];
                            }
                        }
                    }
                }
                // A configured topic passes its title and the whole Topic object along with the
                // id. An unknown numeric id still opens the topic screen, with the id alone.
                if (topic != null) {
                    Intent intent = new Intent(context, ClassUtils.getActivityTopicDetail(context));
                    intent.putExtra("15_extra_id", Integer.parseInt(topic.topicId+""));
                    intent.putExtra("16_extra_title", topic.title);
                    intent.putExtra("17_extra_topic", topic);
                    intent.putExtra("48_area", true);
                    intent.putExtra("57_vn_source_detail", "Banner");
                    context.startActivity(intent);
                }else if (idText != null && !idText.trim().equals("") && android.text.TextUtils.isDigitsOnly(idText)) {
                    Intent intent = new Intent(context, ClassUtils.getActivityTopicDetail(context));
                    intent.putExtra("15_extra_id", Integer.parseInt(idText+""));
                    intent.putExtra("57_vn_source_detail", "Banner");
                    context.startActivity(intent);
                } else {
                    ActivityWebView.show((BaseActivity) context, url);
                }
            } else {
                String cateCode = "";
                // Any path other than "/" is treated as a category path, with the leading slash
                // cut first, so "/kinh-doanh" gives "kinh-doanh".
                if (!path.equals("/")) {
                    //check parent category
                    if (path.startsWith("/") && !isFootball) {
                        cateCode = path.substring(1, path.length());
                    }
                    // A trailing slash is cut from the code, so "/abc/" gives "abc". With an
                    // empty code the index is -1, which throws and falls back to the web view.
                    if (path.endsWith("/")) cateCode = cateCode.substring(0, cateCode.length() - 1);
                    // A single code with no slash is matched directly. Codes containing a slash,
                    // and the "/bong-da" root, go to the split branch below.
                    if (!cateCode.contains("/") && !isFootball) {
                        //check category
                        if (host != null && host.trim().equals("clips.portal.example")){
                            categoryLv1 = Category.getCategory(context, 1003834);
                            if (categoryLv1 != null && categoryLv1.children != null && categoryLv1.children.length > 0) {
                                // get category lv2
                                for (Category categoryLv2Temp : categoryLv1.children) {
                                    if (categoryLv2Temp.cateCode != null && !cateCode.trim().equals(""))
                                        if (categoryLv2Temp.cateCode.trim().equals(cateCode.trim()))
                                            categoryLv2 = categoryLv2Temp;
                                }
                            }
                        }else {
                            // These two codes open the sub-folder screen directly, with request
                            // code 17, and nothing else (as ActivityMain's link handling does).
                            if(cateCode.trim().equals("anh") || cateCode.trim().equals("infographics")){
                                // opened in the sub folder screen, not as a main folder
                                Category subFolderCategory = null;
                                if(cateCode.trim().equals("anh"))
                                    subFolderCategory = Category.newCate(Category.C_PHOTO_ID, "Ảnh");
                                if(cateCode.trim().equals("infographics"))
                                    subFolderCategory = Category.newCate(Category.C_INFOGRAPHICS_ID, "Infographics");
                                if(subFolderCategory != null){
                                    Intent intent = new Intent(context, ClassUtils.getSubFolderActivity(context));
                                    intent.putExtra("36_extra_sub_category", subFolderCategory);
                                    intent.putExtra("6_extra_category", subFolderCategory);
                                    ((BaseActivity) context).startActivityForResult(intent, CodeUtils.SUB_CATEGORY);
                                    return;
                                }
                            }else if (cateCode.trim().equals("bong-da")) {
                                // bong da layer 1
                                categoryLv1 = Category.getCategory(context, 1002565);
                                if (categoryLv1 != null && categoryLv1.children != null && categoryLv1.children.length > 0) {
                                    // get category lv2
                                    for (Category categoryLv2Temp : categoryLv1.children) {
                                        if (categoryLv2Temp.cateCode != null && categoryLv2Temp.cateCode.trim().equals(cateCode)){
                                            categoryLv2 = categoryLv2Temp;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // static category
                                ArrayList<Category> allCategories = CategoryUtils.getCategoriesAll(context, true);
                                // add redirect page
                                Category latestCate = Category.newCate(1004492, "Mới nhất");
                                latestCate.cateCode = "tin-tuc-24h";
                                // Inserting at index 1 and then 2 places the two redirect entries
                                // right after the first category, so their codes resolve like
                                // normal categories. On an empty list add(1, …) throws, and the
                                // catch opens the web view.
                                allCategories.add(1, latestCate);

                                Category readFastCate = Category.newCate(Category.C_FASTNEWS, "Đọc nhanh");
                                readFastCate.cateCode = "doc-nhanh";
                                allCategories.add(2, readFastCate);
                                //Kiểm tra cateCode trong list fix cứng
                                if (allCategories.size() > 0) {
                                    // The first category whose code equals cateCode exactly
                                    // (untrimmed) becomes level 1, with no level 2.
                                    for (Category categoryItem : allCategories) {
                                        if (categoryItem.cateCode != null && categoryItem.cateCode.equals(cateCode)) {
                                            categoryLv1 = categoryItem;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Each slash-separated segment is one level, so "kinh-doanh/quoc-te" gives
                        // ["kinh-doanh","quoc-te"]. The "/bong-da" root arrives here with an empty
                        // code and splits to [""].
                        String[] cateCodes = cateCode.split("/");
                        Category overseaCategory = Category.getCategoryFromCategoryID(context, 1002567);
                        // The international category's children must be loaded before sub-codes
                        // can be matched. Until then this retries once after 500 ms when reCall is
                        // true, then falls back to the web view.
                        if (overseaCategory == null || overseaCategory.children == null || overseaCategory.children.length <= 0) {
                            //quốc tế chưa được tải về nên chưa có được cateCode
                            if (!reCall) {
                                Progress.close();
                                ActivityWebView.show((BaseActivity) context, url);
                                return;
                            }
                            viewGroup.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Passing false makes this the only retry: if the category is
                                    // still missing on the second run, that run opens the web
                                    // view.
                                    if (reCall) handleAppLink(context, path, host, url, viewGroup, false);
                                }
                            }, 500L);
                            return;
                        }
                        Progress.close();
                        // tìm kiếm và xác định đúng category nào
                        if (cateCodes != null && cateCodes.length > 0) {
                            if (host != null && host.trim().equals("clips.portal.example")){
                                categoryLv1 = Category.getCategory(context, 1003834);
                                if (categoryLv1 != null && categoryLv1.children != null && categoryLv1.children.length > 0) {
                                    // get category lv2
                                    for (Category categoryLv2Temp : categoryLv1.children) {
                                        // On the video host only the first segment is matched
                                        // among the video category's children, and only when there
                                        // are at least two segments. A third segment leaves
                                        // categoryLv3 null, which the check below sends to the web
                                        // view.
                                        if (categoryLv2Temp.cateCode != null && cateCodes.length >= 2 && !cateCodes[0].trim().equals(""))
                                            if (categoryLv2Temp.cateCode.trim().equals(cateCodes[0]))
                                                categoryLv2 = categoryLv2Temp;
                                    }
                                }
                            }else {
                                if (!path.startsWith("/bong-da")) {
                                    // static category
                                    ArrayList<Category> allCategories = CategoryUtils.getCategoriesAll(context, true);
                                    for (Category categoryLv1Temp : allCategories) {
                                        // Level 1 is matched on the first segment, level 2 on the
                                        // second and level 3 on the third. categoryLv1 is set only
                                        // when the matched category has children, so a childless
                                        // match leaves it null and the link opens in the web view.
                                        if (!cateCodes[0].trim().equals("") && categoryLv1Temp.cateCode != null && categoryLv1Temp.cateCode.equals(cateCodes[0])) {
                                            if (categoryLv1Temp.children != null && categoryLv1Temp.children.length > 0) {
                                                // get category lv2
                                                for (Category categoryLv2Temp : categoryLv1Temp.children) {
                                                    if (cateCodes.length >= 2 && !cateCodes[1].trim().equals("") && categoryLv2Temp.cateCode != null && categoryLv2Temp.cateCode.equals(cateCodes[1])) {
                                                        categoryLv2 = categoryLv2Temp;
                                                        if (cateCodes.length != 2){
                                                            // When level 2 has no children, the level-2 loop
                                                            // moves on with categoryLv2 already set and
                                                            // categoryLv3 still null.
                                                            if (categoryLv2.children == null || categoryLv2.children.length <= 0) continue;
                                                            // get category lv3
                                                            for (Category categoryLv3Temp : categoryLv2.children) {
                                                                if (cateCodes.length >= 3 && !cateCodes[2].trim().equals("") && categoryLv3Temp.cateCode.equals(cateCodes[2])) {
                                                                    categoryLv3 = categoryLv3Temp;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                                categoryLv1 = categoryLv1Temp;
                                            }
                                        }
                                    }
                                } else {
                                    //bong da layer 2/3
                                    categoryLv1 = Category.getCategory(context, 1002565);
                                    if(!isFootball) {
                                        if (categoryLv1 != null && categoryLv1.children != null && categoryLv1.children.length > 0) {
                                            // get category lv2
                                            for (Category categoryLv2Temp : categoryLv1.children) {
                                                // On football sub-paths segment 0 is "bong-da"
                                                // itself, so segment 1 is level 2 and segment 2
                                                // is level 3. Note that "/bong-da/x" splits into
                                                // ["bong-da","x"] here.
                                                if (cateCodes.length >= 2 && !cateCodes[1].trim().equals("") && categoryLv2Temp.cateCode.equals(cateCodes[1])) {
                                                    categoryLv2 = categoryLv2Temp;
                                                    if (cateCodes.length == 1) {
                                                    } else {
                                                        if (categoryLv2.children == null || categoryLv2.children.length <= 0) continue;
                                                        // get category lv3
                                                        for (Category categoryLv3Temp : categoryLv2.children) {
                                                            if (cateCodes.length >= 3 && !cateCodes[2].trim().equals("") && categoryLv3Temp.cateCode.equals(cateCodes[2])) {
                                                                categoryLv3 = categoryLv3Temp;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        // the football root keeps the international category as second level
                                        categoryLv2 = overseaCategory;
                                    }
                                }
                            }
                        }
                        // A path resolves at most three levels. Four or more segments, such as
                        // "/a/b/c/d", open the web view, and so do three segments without a
                        // level-3 match.
                        if (cateCodes.length < 3 || (cateCodes.length == 3 && categoryLv3 != null)) {
                        } else {
                            ActivityWebView.show((BaseActivity) context, url);
                            return;
                        }
                        // Two segments need a level-2 match, so "/bong-da/x" with no football
                        // child coded "x" opens the web view. One segment passes with only level
                        // 1, and the football root also sets level 2.
                        if (cateCodes.length == 2) {
                            if (categoryLv2 == null) {
                                ActivityWebView.show((BaseActivity) context, url);
                                return;
                            }
                        }
                    }
                } else {
                    // root path of the main site or of the video site
                    if(host != null && host.trim().equals("clips.portal.example"))
                        categoryLv1 = Category.newCate(Category.C_VIDEO_ID, "Video");
                    else
                        categoryLv1 = Category.newCate(Category.C_DEFAULT_ID, "Trang chủ");

                }
            }
            // The locals are copied into finals so that the dialog's Runnable can capture them.
            if (categoryLv1 != null) {
                final Category finalCategoryLv1 = categoryLv1;
                final Category finalCategoryLv2 = categoryLv2;
                final Category finalCategoryLv3 = categoryLv3;
                Progress.close();
                // A hidden level-1 category is not opened directly. The dialog's Runnable opens
                // the sorting screen with request code SORT and starts polling, so the link opens
                // only once the category is enabled.
                if (CategoryUtils.isCateEnabled(context, finalCategoryLv1.categoryId)) {
                    openFolderApplinks(context, finalCategoryLv1, finalCategoryLv2, finalCategoryLv3, path, viewGroup);
                } else {
                    // show warning à hiện cấu hình nếu bấm xem thì show chuyên mục
                    WarningDialog.loadDialog(context, "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", new Runnable() {
                        @Override
                        public void run() {
                            // open activity sort cate
                            ((BaseActivity) context).startActivityForResult(new Intent(context, ClassUtils.getActivitySortCate(context)), CodeUtils.SORT);
                            // waiting for enable folder
                            waitingForEnableFolder(context, finalCategoryLv1, finalCategoryLv2, finalCategoryLv3, path, viewGroup);
                        }
                    });
                }
            } else {
                // No level-1 category was resolved, so the link is shown as a web page.
                ActivityWebView.show((BaseActivity) context, url);
            }
        } catch (Exception ex) {
            // Any failure above, such as a failed substring, a failed parse or a null view group,
            // also lands in the web view.
            ActivityWebView.show((BaseActivity) context, url);
            ex.printStackTrace();
        }
    }

    /**
     * Posts nothing when viewGroup is null, even in the cases that would post at once. The events
     * are sticky, so the main screen still receives the latest one if it subscribes after the
     * post. Some posts are delayed 1000 ms on viewGroup's queue.
     */
    private static void openFolderApplinks(Context context, final Category categoryLv1, final Category categoryLv2, final Category categoryLv3, String path, ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Podcast and video categories post one category event, delayed 1000 ms only when a
            // level 2 is given.
            if (categoryLv1.categoryId == Category.S_PODCAST || categoryLv1.categoryId == Category.C_VIDEO_ID) {
                if (categoryLv2 != null) {
                    viewGroup.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().postSticky(new EventBusOpenCategory("ActivityMain.class", categoryLv1, categoryLv2));
                        }
                    }, 1000L);
                } else {
                    EventBus.getDefault().postSticky(new EventBusOpenCategory("ActivityMain.class", categoryLv1, categoryLv2));
                }
            } else { // handle category lv1
                // The football root and three-level paths post at once, and a three-level path
                // adds a sub-category event for the home fragment that names all three levels.
                // Other paths post the category event after 1000 ms.
                if(path.trim().equals("/bong-da")) {
                    EventBus.getDefault().postSticky(new EventBusOpenCategory("ActivityMain.class", categoryLv1, categoryLv2));
                } else if(categoryLv3 != null) {
                    EventBus.getDefault().postSticky(new EventBusOpenCategory("ActivityMain.class", categoryLv1, categoryLv2));
                    EventBus.getDefault().postSticky(new EventBusOpenSubCategory("FragmentHome.class", categoryLv1, categoryLv2, categoryLv3, false));
                } else {
                    viewGroup.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().postSticky(new EventBusOpenCategory("ActivityMain.class", categoryLv1, categoryLv2));
                        }
                    }, 1000L);
                }
            }
        }
    }

    /**
     * Rechecks every 1000 ms on viewGroup's queue and opens the folder at the first check that
     * finds the category enabled. It keeps rescheduling for as long as the category stays hidden.
     */
    private static void waitingForEnableFolder(Context context, final Category categoryLv1, final Category categoryLv2, final Category categoryLv3, String path, ViewGroup viewGroup) {
        if (CategoryUtils.isCateEnabled(context, categoryLv1.categoryId)) {
            openFolderApplinks(context, categoryLv1, categoryLv2, categoryLv3, path, viewGroup);
        } else {
            viewGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitingForEnableFolder(context, categoryLv1, categoryLv2, categoryLv3, path, viewGroup);
                }
            }, 1000L);
        }
    }
}
