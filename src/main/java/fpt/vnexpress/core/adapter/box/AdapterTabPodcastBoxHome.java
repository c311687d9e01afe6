/*
 * Shows a list of podcast categories as text tabs in a RecyclerView and reports taps to a listener
 * supplied by the caller. The caller passes in the list and the listener at construction.
 * onCreateViewHolder inflates one tab layout per row. onBindViewHolder fills that row's title from
 * the category at its position and styles it for night or day mode, which it reads from
 * ConfigUtils on every bind.
 */
package fpt.vnexpress.core.adapter.box;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.List;

public class AdapterTabPodcastBoxHome extends RecyclerView.Adapter<AdapterTabPodcastBoxHome.TabViewHolder> {
    private List<Category> showPodcasts;
    /**
     * Every tap calls this without a null check, so it must be non-null.
     */
    private OnTabClickListener listener;

    public AdapterTabPodcastBoxHome(List<Category> showPodcasts, OnTabClickListener listener) {
        this.showPodcasts = showPodcasts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because it is read directly for the count and on each bind.
        return showPodcasts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {

        final Context context = holder.itemView.getContext();
        final boolean isNightMode = ConfigUtils.isNightMode(context);
        // A null entry is skipped, so a recycled holder keeps the text, colors and click handler
        // from its previous bind.
        final Category category = showPodcasts.get(position);
        if (category != null) {
            holder.title.setText(Html.fromHtml(category.cateName, Html.FROM_HTML_MODE_LEGACY));
            // The position is captured when the row is bound, and that index goes to the listener
            // until the row is bound again.
            holder.itemView.setOnClickListener(v -> listener.onTabClick(category, position));
            holder.title.setTextColor(context.getColor(isNightMode ? R.color.text_regular_lighter_nm : R.color.text_regular_lighter));
            holder.title.setBackgroundResource(isNightMode ? R.drawable.bg_state_layer_rest_nm : R.drawable.bg_state_layer_rest);
        }
    }

    @NonNull
    @Override
    public AdapterTabPodcastBoxHome.TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_tab_textview, parent, false);
        return new AdapterTabPodcastBoxHome.TabViewHolder(view);
    }

    public interface OnTabClickListener {
        void onTabClick(Category category, int position);
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        TabViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
