/*
 * Builds its page in code: a full-size RecyclerView of rows, with a centred text above it that
 * shows only when there are no rows. Subclasses supply the page's view id and the rows.
 * onCreateView builds the views and calls refresh, and refresh can be called again at any later
 * time to reload rows from loadRows and redraw. Each row binds a title and a follow-state label. A
 * tap runs the row's action and then rebinds only that row, so an action that flips followed shows
 * its new label at once. Dragging the list asks the activity to hide the keyboard when it
 * implements OnHideKeyboardListener.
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

import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

/**
 * Common page of the "your list" screen (YourNewsActivity): the reader's followed items of one kind
 * as rows with their follow state. The page's root view carries its id and this fragment as tag,
 * which is how the screen refreshes it. A tap runs the row's action.
 */
abstract class SavedListFragment extends Fragment {

    /** One row: its title, whether it is followed, and what a tap does. */
    protected static class Row {
        final String title;
        /**
         * Not final because a row's action may flip it; the adapter reads it again on the rebind
         * that follows a tap.
         */
        boolean followed;
        final Runnable action;

        Row(String title, boolean followed, Runnable action) {
            this.title = title;
            this.followed = followed;
            this.action = action;
        }
    }

    /**
     * Shared by refresh and the adapter. refresh replaces its contents in place, so the adapter
     * always reads this same list object.
     */
    private final ArrayList<Row> rows = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;

    protected abstract int getPageId();

    /**
     * Called on every refresh. It may return null, which refresh treats the same as no rows.
     */
    protected abstract ArrayList<Row> loadRows();

    /**
     * Read only once, in onCreateView, so a later change in what an override returns does not
     * update the text already shown.
     */
    protected String getEmptyText() {
        return "Bạn chưa theo dõi mục nào";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(getPageId());
        root.setTag(this);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new RowAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Only the start of a user drag triggers this, not flings or programmatic scrolls,
                // so the keyboard is asked to hide once per drag.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        && getActivity() instanceof listener.OnHideKeyboardListener) {
                    ((listener.OnHideKeyboardListener) getActivity()).onHideKeyboard();
                }
            }
        });
        root.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        emptyView = new ExViewText(inflater.getContext());
        emptyView.setText(getEmptyText());
        emptyView.setGravity(Gravity.CENTER);
        // Added after the list, so the FrameLayout draws it on top of the list.
        root.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Fills the rows at once: the guard in refresh passes here because recyclerView was just
        // set and the fragment is attached.
        refresh();
        return root;
    }

    public void refresh() {
        // Skips when the fragment is detached or its views are not built yet, since loadRows may
        // need a context and there is no list to notify.
        if (getContext() == null || recyclerView == null) return;
        rows.clear();
        ArrayList<Row> loaded = loadRows();
        if (loaded != null) rows.addAll(loaded);
        // A full rebind, because the whole row list may have been replaced.
        recyclerView.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Child 0 is the title, which takes the leftover width (width 0, weight 1); child 1 is
            // the state label. onBindViewHolder finds both by these indexes, so the order must be
            // kept.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = AppUtils.px2dp(16);
            row.setPadding(pad, AppUtils.px2dp(12), pad, AppUtils.px2dp(12));
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            TextView title = new ExViewText(parent.getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView state = new ExViewText(parent.getContext());
            state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.addView(state);
            // ViewHolder is abstract, hence the empty anonymous subclass; the child views are
            // looked up by index at bind time rather than kept in fields.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final Row item = rows.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            TextView title = (TextView) row.getChildAt(0);
            TextView state = (TextView) row.getChildAt(1);
            // Night mode is read at each bind, so a rebind after a theme change picks up the new
            // title colour.
            boolean night = ConfigUtils.isNightMode(row.getContext());
            title.setText(item.title);
            title.setTextColor(Color.parseColor(night ? "#E5E5E5" : "#222222"));
            state.setText(item.followed ? "Đang theo dõi" : "Theo dõi");
            state.setTextColor(Color.parseColor(item.followed ? "#9F9F9F" : "#9F224E"));
            // A new listener is set on every bind so that a recycled row always runs the action of
            // the item now bound to it.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.action != null) item.action.run();
                    // The position is read at tap time, not taken from the bind, because rows may
                    // have moved since then. It is -1 (NO_POSITION) once the holder has left the
                    // adapter, which is why a negative index skips the redraw.
                    int index = holder.getAdapterPosition();
                    if (index >= 0) notifyItemChanged(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
