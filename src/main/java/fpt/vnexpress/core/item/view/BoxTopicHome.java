/*
 * Shows a horizontally scrolling strip of hot topics, themed for day or night mode, where tapping
 * a topic opens a topic detail screen. The constructors inflate the layout and set up a horizontal
 * list. loadDataTopic fetches topics asynchronously and installs a HotTopicAdapter only when the
 * result is non-empty. load runs when the host list binds this item; it reapplies the theme and
 * rebinds existing cells but never fetches, so loadDataTopic must be called separately. The outer
 * view and the adapter both read night mode from ConfigUtils each time they apply colors rather
 * than caching it.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

public class BoxTopicHome extends FrameLayout implements ItemListener {

    private View lineTop, lineBottom;
    private LinearLayout mainView;
    private RecyclerView recyclerView;
    private View mask;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until the first non-empty fetch; load checks for null before notifying.
     */
    private HotTopicAdapter adapter;

    public BoxTopicHome(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public BoxTopicHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public BoxTopicHome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public BoxTopicHome(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }

    /**
     * Shared by all four constructors and must run before refreshTheme, because refreshTheme
     * dereferences the line and mask views found here. The list is horizontal and not reversed, so
     * position 0 sits at the left edge.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_topic_home, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        mainView = findViewById(R.id.main_view);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        recyclerView = findViewById(R.id.rcv_box_topic_home);
        mask = findViewById(R.id.view_mask);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshTheme();
    }

    @Override
    public void load(RecyclerView parent, Object data) {
        // Re-reads night mode for the container; the notify below makes onBindViewHolder rerun for
        // every cell, so cell colors follow the current mode too.
        refreshTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void loadDataTopic() {
        // The result arrives in the callback. A null or empty list leaves any earlier adapter and
        // its topics in place, so an empty response does not clear the strip.
        ApiAdapter.getHotTopicBoxTopicHome(getContext(), 1000000, 1000000, 50, new Callback<ArrayList<Topic>>() {
            @Override
            public void onResponse(ArrayList<Topic> result, String message) throws Exception {
                if (result != null && result.size() > 0) {
                    // A new adapter is built for each successful response instead of updating the
                    // old list.
                    adapter = new HotTopicAdapter(getContext(), result);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Both divider lines share one color pair, and the mask is swapped as a whole drawable
     * resource.
     */
    public void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        setBackgroundColor(context.getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        lineTop.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));
        lineBottom.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));
        mask.setBackgroundResource(isNightMode ? R.drawable.ic_light_mask_right_nm : R.drawable.ic_light_mask_right);
    }

    /**
     * Static, so it holds no reference to the outer view; its own context is used for colors,
     * inflation and starting the topic screen.
     */
    public static class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.MyViewHolder> {

        private Context context;
        private LayoutInflater mInflater;
        private ArrayList<Topic> listTopic;

        public HotTopicAdapter(Context context, ArrayList<Topic> listTopic) {
            this.context = context;
            this.listTopic = listTopic;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero cells instead of failing.
            return listTopic == null ? 0 : listTopic.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            boolean isNightMode = ConfigUtils.isNightMode(context);
            final Topic topic = listTopic.get(position);
            // A null entry returns before anything is set, so a recycled holder keeps the text,
            // colors and click target of the topic it last showed.
            if (topic == null) {
                return;
            }

            holder.nameTopic.setText(Html.fromHtml(topic.title));
            holder.nameTopic.setTextColor(context.getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            holder.mainView.setBackgroundResource(isNightMode ? R.drawable.bg_view_button_2_nm : R.drawable.bg_view_button_2);

            holder.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Failures while resolving the activity class or starting it are printed and
                    // swallowed, so a tap that cannot navigate has no visible effect.
                    try {
                        Intent intent = new Intent(context, ClassUtils.getActivityTopicDetail(context));
                        intent.putExtra("17_extra_topic", topic);
                        intent.putExtra("57_vn_source_detail", "Box-Topic");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Only the first cell gets a left inset
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)holder.mainView.getLayoutParams();
            // Both branches assign the margin because holders are recycled: a holder first bound
            // at position 0 and later reused at position 5 would otherwise keep the 20 inset.
            if (position == 0) {
                if (linearParams == null) return;
                linearParams.leftMargin = AppUtils.px2dp(20);
            } else {
                if (linearParams == null) return;
                linearParams.leftMargin = AppUtils.px2dp(0);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the list without attaching, so the cell root gets the list's layout
            // params; RecyclerView attaches it itself.
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.cell_hot_topic_box_home, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Looks up the clickable container and the title view once, so binding does not search the
         * view tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout mainView;
            public TextView nameTopic;

            public MyViewHolder(View view) {
                super(view);
                mainView = view.findViewById(R.id.main_view);
                nameTopic = view.findViewById(R.id.name_topic);
            }
        }
    }

}
