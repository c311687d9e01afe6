/*
 * Lists the categories from CategoryUtils, each marked as followed or not according to the
 * signed-in reader's saved topics, matched by category id as a string. A tap changes that list,
 * renumbers its order and sends it to the server through ApiAdapter.updateUserV2. Only after a
 * good answer is the returned setting stored in the local user and refresh() called. With nobody
 * signed in, every row shows as unfollowed and taps do nothing.
 */
package fragment;

import fo.vnexpress.home.page.YourNewsActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.account.InfoEdit;
import fpt.vnexpress.core.model.type.SaveTopicType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.SaveTopic;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.CategoryUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Favourite categories page (view id 1006): every category with its follow state in the reader's
 * followed list (the my_news setting that "your news" and the your-news settings read); a tap
 * follows or unfollows it and saves the list as the app's other follow buttons do.
 */
public class CategoryFragment extends SavedListFragment {

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    protected int getPageId() {
        return 1006;
    }

    /** The signed-in reader's followed list, or null when nobody is signed in. */
    private ArrayList<SaveTopic> followed() {
        User user = MyVnExpress.getUser(getContext());
        return user != null ? user.getListSaveTopicFull(getContext()) : null;
    }

    private static int indexOf(ArrayList<SaveTopic> list, int categoryId) {
        // Compares against SaveTopic.id as text, so category 5 matches the id "5". A null list
        // gives -1.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (("" + categoryId).equals(list.get(i).id)) return i;
        }
        return -1;
    }

    @Override
    protected ArrayList<Row> loadRows() {
        ArrayList<Row> rows = new ArrayList<>();
        ArrayList<Category> categories = CategoryUtils.getCategories(getContext(), false);
        if (categories == null) return rows;
        ArrayList<SaveTopic> list = followed();
        for (final Category category : categories) {
            // Null entries, nameless entries and the category with id 1000000 never get a row.
            if (category == null || category.cateName == null || category.categoryId == 1000000) continue;
            rows.add(new Row(category.cateName, indexOf(list, category.categoryId) >= 0, new Runnable() {
                @Override
                public void run() {
                    toggle(category);
                }
            }));
        }
        return rows;
    }

    /**
     * Adds the folder at the top of the list or takes it out, keeping at least three followed as the
     * your-news settings do, and sends the whole list as setting 1012.
     */
    private void toggle(Category category) {
        ArrayList<SaveTopic> list = followed();
        if (list == null) return;
        // followed() is read again at tap time, so the decision uses the list as it is stored now,
        // not as it was when the rows were built.
        int at = indexOf(list, category.categoryId);
        // Removal is refused while three or fewer are followed. With 4 followed, a removal leaves
        // 3; with 3, the message shows and nothing changes. Adding has no limit here.
        if (at >= 0 && list.size() <= 3) {
            AppMessageUtils.showAlertMessage(getActivity(), "Cần theo dõi tối thiểu 3 nội dung", "error", "snackbar_type_negative", false);
            return;
        }
        if (at >= 0) {
            list.remove(at);
        } else {
            // New entries go first, as folder-type topics. The loop below then renumbers every
            // order from 1, so the new entry gets "1" and the rest each move down one.
            list.add(0, new SaveTopic("" + category.categoryId, category.cateName, "1", SaveTopicType.FOLDER_TYPE.toString()));
        }
        try {
            JSONArray items = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).order = "" + (i + 1);
                items.put(list.get(i).getJSONObject());
            }
            ArrayList<InfoEdit> edits = new ArrayList<>();
            // The whole list is sent each time, not just the change, as one edit with id 1012
            // whose value is the JSON text {"my_news":[...]}.
            edits.add(InfoEdit.newInfoEdit(1012, new JSONObject().put("my_news", items).toString()));
            ApiAdapter.updateUserV2(getContext(), edits, "", new Callback<UserHolder>() {
                @Override
                public void onResponse(UserHolder holder, String error) {
                    // The answer can arrive after the fragment has left its activity; with no
                    // context, the result is dropped.
                    if (getContext() == null) return;
                    // A missing user or my_news setting in the answer counts as failure: the
                    // message shows and the stored user is not updated.
                    if (holder == null || holder.user == null || holder.user.setting_my_news == null) {
                        AppMessageUtils.showAlertMessage(getActivity(), "Lưu thiết lập không thành công.", "saved", "snackbar_type_negative", true);
                        return;
                    }
                    User user = MyVnExpress.getUser(getContext());
                    if (user != null) {
                        // Stores the server's returned setting, not the list built here.
                        user.setting_my_news = holder.user.setting_my_news;
                        MyVnExpress.updateUser(user, getContext());
                    }
                    refresh();
                    if (getActivity() instanceof YourNewsActivity) {
                        // Only folder-type entries in the list just sent are counted, so other
                        // topic types don't count towards the screen's category limit.
                        int folders = 0;
                        for (SaveTopic topic : list) {
                            if (SaveTopicType.FOLDER_TYPE.toString().equals(topic.type)) folders++;
                        }
                        ((YourNewsActivity) getActivity()).checkCategoryLimit(folders);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the request is only logged: nothing is sent and no message
            // shows.
            e.printStackTrace();
        }
    }
}
