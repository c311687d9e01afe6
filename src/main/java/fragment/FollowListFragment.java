/*
 * Builds its page in code as a frame holding a RecyclerView and an empty-state text, then fills it
 * by calling reload(). allItems holds what loadItems() returned, possibly reordered by the host
 * screen. shownItems is the filtered subset that the adapter shows. applyFilter is the one place
 * that rebuilds shownItems, notifies the adapter and shows or hides the empty text. Subclasses
 * supply the page id, the entries and what a tap writes, while this base class flips each entry's
 * flag itself.
 */
package fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.widget.FootballFollow;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

/**
 * Common page of the football follow screen (MatchActivity): a list of teams or leagues, each with
 * a follow switch. The page's root view carries its id and this fragment as tag, which is how the
 * screen reloads and filters it. reload() reads the list again, filter() keeps the entries whose
 * name holds the query (both compared after AppUtils.cleanText, lower case).
 */
abstract class FollowListFragment extends Fragment {

    /**
     * Both lists are final and refilled in place, so the adapter always reads the same shownItems
     * object.
     */
    private final ArrayList<FootballFollow> allItems = new ArrayList<>();
    private final ArrayList<FootballFollow> shownItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * The query is kept across reload(), so a reload during a search stays filtered.
     */
    private String query = "";

    /** The view id the screen looks this page up by. */
    protected abstract int getPageId();

    /** The entries of the page, not yet sorted. */
    protected abstract ArrayList<FootballFollow> loadItems();

    /** Follows or unfollows the entry. */
    protected abstract void toggleFollow(FootballFollow item);

    /**
     * Matches on object_id only; a null list means nothing is followed.
     */
    protected static boolean contains(ArrayList<Follow> follows, int id) {
        if (follows == null) return false;
        for (Follow follow : follows) {
            if (follow.object_id == id) return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The screen finds the page by this id and gets the fragment back from the tag, so each
        // page type needs its own id.
        root.setId(getPageId());
        root.setTag(this);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new FollowAdapter());
        // Starting a drag asks a host that implements HideKeyboardCallback to close the keyboard
        // and clear focus.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        && getActivity() instanceof callback.HideKeyboardCallback) {
                    ((callback.HideKeyboardCallback) getActivity()).hideKeyboardAndClearFocus();
                }
            }
        });
        root.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        emptyView = new ExViewText(inflater.getContext());
        emptyView.setText("Không có dữ liệu");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // This runs last because reload() returns early while recyclerView is null, and
        // applyFilter needs emptyView to exist before it can show or hide it.
        reload();
        return root;
    }

    public void reload() {
        // Before onCreateView there is nothing to fill, so the call does nothing and allItems
        // stays as it was.
        if (getContext() == null || recyclerView == null) return;
        allItems.clear();
        ArrayList<FootballFollow> items = loadItems();
        if (items != null) allItems.addAll(items);
        // Only MatchActivity gets to sort the list; under any other host, the order is that of
        // loadItems().
        if (getActivity() instanceof fo.vnexpress.extra.widget.schedule.MatchActivity) {
            ((fo.vnexpress.extra.widget.schedule.MatchActivity) getActivity()).sortFollowsByName(allItems);
        }
        applyFilter();
    }

    public void filter(String query) {
        // A null query becomes "", which shows every entry that has a name again.
        this.query = query == null ? "" : query;
        applyFilter();
    }

    private void applyFilter() {
        shownItems.clear();
        for (FootballFollow item : allItems) {
            if (item == null || item.name == null) continue;
            // Entries with no name never show, even with no query. The name is lower-cased and
            // passed through AppUtils.cleanText, while the query is compared exactly as it was
            // passed to filter().
            if (query.length() == 0 || AppUtils.cleanText(item.name.toLowerCase()).contains(query)) {
                shownItems.add(item);
            }
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // The whole list is redrawn because a filter change can add or drop any of the rows.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(shownItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Both texts sit in one horizontal row: the name at index 0 takes the spare width
            // (weight 1), and the state at index 1 wraps its text. onBindViewHolder finds them by
            // these indexes, so the order of the addView calls matters.
            int pad = AppUtils.px2dp(16);
            row.setPadding(pad, AppUtils.px2dp(12), pad, AppUtils.px2dp(12));
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            TextView name = new ExViewText(parent.getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView state = new ExViewText(parent.getContext());
            state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.addView(state);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final FootballFollow item = shownItems.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            TextView name = (TextView) row.getChildAt(0);
            TextView state = (TextView) row.getChildAt(1);
            boolean night = ConfigUtils.isNightMode(row.getContext());
            name.setText(item.name);
            // The name's colour follows night mode. The state text is grey when followed and the
            // accent colour when not.
            name.setTextColor(Color.parseColor(night ? "#E5E5E5" : "#222222"));
            state.setText(item.isFollowed ? "Đang theo dõi" : "Theo dõi");
            state.setTextColor(Color.parseColor(item.isFollowed ? "#9F9F9F" : "#9F224E"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subclass writes the change first; then the entry's flag flips and only
                    // this row is rebound. The position is read at click time because it may have
                    // moved since binding. Since the same object sits in allItems, the new state
                    // survives a filter change.
                    toggleFollow(item);
                    item.isFollowed = !item.isFollowed;
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return shownItems.size();
        }
    }
}
