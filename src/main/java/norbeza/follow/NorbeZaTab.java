/*
 * onCreateView builds a frame holding a vertical RecyclerView, then buildRows fills rows with
 * placeholder articles. Each placeholder's cell id picks a box; box 504 also carries a followed
 * folder. Every rebuild hands rows, littleAttention and this fragment to a new adapter. The
 * adapter later calls the listener methods to move a folder into the "little attention" box or to
 * drop a folder's box. Those methods edit rows by position and notify the adapter at the same
 * position, so list and adapter stay in step. The public refresh methods all go back through
 * buildRows.
 */
package norbeza.follow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.MultiTypeAdapterBoxNorbeZa;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerBoxTabSelected;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerBoxTopicLittleAttention;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.SaveTopic;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

/**
 * "Your news" tab of the main screen (category 1005838): a list of boxes built for the reader -
 * their information, top stories, the folders they follow (one news box each), their comments,
 * topics they may like and stories not to miss. Folders without news gather in a "little
 * attention" box. The page view carries id 1250 and this fragment as its tag, which is how the
 * main screen reaches it.
 */
public class NorbeZaTab extends Fragment implements ListenerBoxTabSelected, ListenerBoxTopicLittleAttention {

    /**
     * Id given to the root view, which together with its tag lets the host find this page.
     */
    private static final int PAGE_ID = 1250;

    private FrameLayout rootView;
    private RecyclerView recyclerView;
    private MultiTypeAdapterBoxNorbeZa adapter;
    /**
     * Rows passed to each new adapter; the listener callbacks remove and insert entries here by
     * position.
     */
    private final ArrayList<Article> rows = new ArrayList<>();
    /**
     * Folders moved out of their own boxes. Cleared on each rebuild and handed to the adapter.
     */
    private final ArrayList<Category> littleAttention = new ArrayList<>();

    public static NorbeZaTab newInstance() {
        return new NorbeZaTab();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        rootView.setId(PAGE_ID);
        rootView.setTag(this);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.VERTICAL, false));
        rootView.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // buildRows needs recyclerView, so it runs after the list exists. applyTheme runs after it
        // so the new adapter also gets its theme refreshed.
        buildRows(false);
        applyTheme();
        return rootView;
    }

    /**
     * Wraps a cell id in a special article; rows differ only by that id and, for 504, by category.
     */
    private static Article row(int cellId) {
        return Article.newSpecialArticle(new CellTag<>(cellId));
    }

    /** The folders the signed-in reader follows, in their saved order. */
    private ArrayList<Category> followedFolders() {
        ArrayList<Category> folders = new ArrayList<>();
        User user = MyVnExpress.getUser(getContext());
        ArrayList<SaveTopic> topics = user != null ? user.getListSaveTopic(getContext()) : null;
        if (topics == null) return folders;
        for (SaveTopic topic : topics) {
            // Only ids made entirely of digits reach parseInt; a null or non-numeric id is
            // skipped.
            if (topic.id == null || !topic.id.matches("[0-9]+")) continue;
            // A missing type counts as a folder; any type other than "folder" is skipped.
            if (topic.type != null && !topic.type.equals("folder")) continue;
            // Ids that Category.getCategory cannot resolve are dropped, so the result may be
            // shorter than topics.
            Category folder = Category.getCategory(getContext(), Integer.parseInt(topic.id));
            if (folder != null) folders.add(folder);
        }
        return folders;
    }

    /**
     * Rebuilds the list of boxes. clearCache makes the top stories come fresh from the server.
     */
    private void buildRows(boolean clearCache) {
        // Does nothing while detached or before onCreateView, so refreshing early has no effect.
        if (getContext() == null || recyclerView == null) return;
        // Both lists start empty, so folders moved to "little attention" get their own boxes again
        // until the adapter reports them once more.
        rows.clear();
        littleAttention.clear();
        // Example: signed out gives 501, 502, 510, 508, 512 (five rows); signed in with two
        // followed folders gives 501, 502, 503, 504, 504, 505, 506, 510, 508, 512 (ten rows).
        boolean loggedIn = MyVnExpress.isLoggedIn(getContext());
        rows.add(row(501));
        rows.add(row(502));
        if (loggedIn) {
            rows.add(row(503));
            for (Category folder : followedFolders()) {
                Article news = row(504);
                news.category = folder;
                rows.add(news);
            }
            rows.add(row(505));
            rows.add(row(506));
        }
        rows.add(row(510));
        rows.add(row(508));
        rows.add(row(512));
        // A fresh adapter every rebuild; clearCache goes both to the constructor and to
        // setClearCache.
        adapter = new MultiTypeAdapterBoxNorbeZa(getContext(), rows, clearCache, this);
        adapter.setRecyclerView(recyclerView);
        adapter.setClearCache(clearCache);
        adapter.setListenerBoxLittleAttention(this);
        adapter.setListCategoryLittleAttention(littleAttention);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Redraws the current rows without rebuilding them.
     */
    public void refreshList() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void reloadData() {
        buildRows(true);
    }

    public void refresh() {
        buildRows(false);
    }

    public void refresh(boolean clearCache) {
        buildRows(clearCache);
    }

    /** After signing in or out the boxes follow the new reader (or none). */
    public void handleLogout(boolean loggedOut) {
        // The flag is not read; signing in or out both rebuild with clearCache true.
        buildRows(true);
    }

    public void applyTheme() {
        if (rootView == null) return;
        rootView.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#1E1E1E" : "#FFFFFF"));
        // adapter is null only before the first buildRows has run.
        if (adapter != null) {
            adapter.refreshThemeBox();
            adapter.refreshThemeBoxTabInterested();
        }
    }

    /**
     * A followed folder without news moves from its own box into the "little attention" box.
     */
    @Override
    public void setBoxLittleAttention(Category category, ArrayList<Article> articles) {
        // Ignores null and folders already in the box, so a repeated report does not insert twice.
        if (category == null || littleAttention.contains(category)) return;
        littleAttention.add(category);
        for (int i = 0; i < rows.size(); i++) {
            // Categories are compared by reference, and only the first matching 504 row is
            // removed.
            if (rows.get(i).cellTag.id == 504 && rows.get(i).category == category) {
                rows.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
        int index = indexOf(509);
        if (index < 0) {
            // No 509 box yet, so one goes in before the last row. Example: ten signed-in rows
            // minus one folder box leave nine, so index 8, ahead of 512. With no rows, index is 0.
            index = Math.max(0, rows.size() - 1);
            rows.add(index, row(509));
            adapter.notifyItemInserted(index);
        } else {
            // The box already exists; notifying a change redraws it with the longer folder list.
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void refreshData() {
        // Rebuilds with clearCache true.
        reloadData();
    }

    /** "View more" of a folder's box opens that folder. */
    @Override
    public void reloadViewMoreData(Category category, int position) {
        Class subFolder = ClassUtils.getSubFolderActivity(getContext());
        // When no sub-folder screen class is available or category is null, nothing opens.
        if (subFolder == null || category == null) return;
        Intent intent = new Intent(getContext(), subFolder);
        // The folder goes under both the sub-category key and the category key.
        intent.putExtra("36_extra_sub_category", category);
        intent.putExtra("6_extra_category", category);
        startActivity(intent);
    }

    /** Drops the box of a folder from the list. */
    @Override
    public void setDataRemoveBox(Category category) {
        // Walks backwards so that removing a row does not shift the rows still to be checked.
        // Every 504 or 511 row holding this exact Category object is removed.
        for (int i = rows.size() - 1; i >= 0; i--) {
            Article item = rows.get(i);
            if ((item.cellTag.id == 511 || item.cellTag.id == 504) && item.category == category) {
                rows.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }
        littleAttention.remove(category);
    }

    /**
     * Index of the first row with this cell id, or -1 when there is none.
     */
    private int indexOf(int cellId) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).cellTag.id == cellId) return i;
        }
        return -1;
    }
}
