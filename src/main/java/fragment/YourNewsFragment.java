/*
 * Turns the signed-in user's saved topics into rows, all marked as followed, and opens the
 * matching screen when a row is tapped. With no user or no topic list the page is empty, and
 * topics without a title are skipped. open builds the intent from the topic's numeric id and its
 * type: the sub folder screen for type folder, and the topic detail screen for anything else.
 */
package fragment;

import android.content.Intent;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.SaveTopic;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.ClassUtils;

import java.util.ArrayList;

/**
 * "Your news" page (view id 1005): the folders, topics and tags the signed-in reader follows; a tap
 * opens the folder or topic.
 */
public class YourNewsFragment extends SavedListFragment {

    public static YourNewsFragment newInstance() {
        return new YourNewsFragment();
    }

    @Override
    protected int getPageId() {
        return 1005;
    }

    @Override
    protected ArrayList<Row> loadRows() {
        ArrayList<Row> rows = new ArrayList<>();
        User user = MyVnExpress.getUser(getContext());
        ArrayList<SaveTopic> topics = user != null ? user.getListSaveTopic(getContext()) : null;
        if (topics == null) return rows;
        // final so that each row's Runnable captures its own topic.
        for (final SaveTopic topic : topics) {
            if (topic.title == null) continue;
            rows.add(new Row(topic.title, true, new Runnable() {
                @Override
                public void run() {
                    open(topic);
                }
            }));
        }
        return rows;
    }

    private void open(SaveTopic topic) {
        // Only ids made wholly of digits go on, so parseInt is never given a non-numeric id.
        if (getContext() == null || topic.id == null || !topic.id.matches("[0-9]+")) return;
        int id = Integer.parseInt(topic.id);
        Intent intent;
        if ("folder".equals(topic.type)) {
            // Both the screen class and the category must resolve, or nothing opens.
            Class subFolder = ClassUtils.getSubFolderActivity(getContext());
            Category folder = Category.getCategory(getContext(), id);
            if (subFolder == null || folder == null) return;
            intent = new Intent(getContext(), subFolder);
            // The same folder category is passed under both keys.
            intent.putExtra("36_extra_sub_category", folder);
            intent.putExtra("6_extra_category", folder);
        } else {
            Class topicDetail = ClassUtils.getActivityTopicDetail(getContext());
            if (topicDetail == null) return;
            intent = new Intent(getContext(), topicDetail);
            intent.putExtra("15_extra_id", id);
            intent.putExtra("16_extra_title", topic.title);
            // Tags and other topics share the topic screen; this flag is true only for type tax.
            intent.putExtra("55_tax", "tax".equals(topic.type));
        }
        startActivity(intent);
    }
}
