/*
 * Shows a podcast's timeline as a vertical list of tappable time tags. Each tag pairs an mm:ss
 * stamp with a description, and tapping it seeks the host activity's audio player to that point.
 * The outer FrameLayout inflates its layout and shows a loading view. When the article has a
 * timeline, load() hides that view and hands the TimeLine array to the inner TimeTagAdapter;
 * otherwise it hides the top divider and leaves loading visible. The adapter formats each entry's
 * time through getTimeForTimeTag and looks up the player through the BaseActivity context only
 * when a tag is tapped.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.podcast.listener.PodcastItemListener;
import fpt.vnexpress.core.podcast.model.TimeLine;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class BoxTimeTagPodcast extends FrameLayout implements PodcastItemListener {

    private LayoutInflater inflater;
    private RecyclerView mRecyclerView;
    private TimeTagAdapter adapter;
    private LinearLayout loading, lnBoxTimeTag;
    private View lineTop;
    private TextView titleBox;
    private Article article;
    private boolean isNightMode;

    public BoxTimeTagPodcast(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_time_tag_podcast, this);

        setMinimumWidth((int) AppUtils.getScreenWidth());
        isNightMode = ConfigUtils.isNightMode(context);
        mRecyclerView = findViewById(R.id.vhRecyclerView);
        loading = findViewById(R.id.loading);
        lnBoxTimeTag = findViewById(R.id.ln_box_time_tag);
        lineTop = findViewById(R.id.line_top);
        titleBox = findViewById(R.id.title_box);
        // Loading stays visible until load() receives a non-empty timeline, because the else
        // branch of load() never hides it.
        loading.setVisibility(VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ArialFontUtils.validateFonts(this);
    }

    @Override
    public void load(Article article) {
        // Each check guards the next dereference. An empty array counts as missing, so no adapter
        // is built for zero tags.
        if(article != null && article.podcast != null && article.podcast.timeline != null && article.podcast.timeline.length != 0) {
            refreshTheme();
            loading.setVisibility(GONE);
            this.article = article;
            adapter = new TimeTagAdapter(article.podcast.timeline);
            mRecyclerView.setAdapter(adapter);
        } else {
            lineTop.setVisibility(GONE);
        }
    }

    public void refreshTheme() {

    }

    public class TimeTagAdapter extends RecyclerView.Adapter<TimeTagAdapter.TimeTagViewHolder> {
        private TimeLine[] timeLines;
        private LayoutInflater mInflater;

        public TimeTagAdapter(TimeLine[] timeLines) {
            this.timeLines = timeLines;
        }

        @NonNull
        @Override
        public TimeTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            mInflater = LayoutInflater.from(parent.getContext());
            View mItemView = mInflater.inflate(R.layout.item_time_tag_view, parent, false);
            return new TimeTagViewHolder(mItemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TimeTagViewHolder holder, int position) {
            TimeLine item = timeLines[position];
            if (item != null) {
                // item.time must hold a plain decimal integer, since parseInt throws on anything
                // else. The value is treated as seconds: it is formatted as mm:ss below and
                // multiplied by 1000 for seek.
                int timeTag = Integer.parseInt(item.time);
                holder.timeTag.setTextColor(Color.parseColor("#B3FFFFFF"));
                    // The stamp goes in a colored font span and the description follows after a
                    // space; flag 0 is the legacy HTML mode. A zero or negative time gives an
                    // empty stamp, so only the description shows.
                    holder.timeTag.setText(Html.fromHtml("<font color=\"#4CBBED\">"+getTimeForTimeTag(timeTag)+"</font>"+ " " + item.des, 0));
                    holder.mainView.getBackground().setColorFilter(Color.parseColor("#1AFFFFFF"), PorterDuff.Mode.SRC_IN);
                holder.mainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseActivity activity = null;
                        if (getContext() instanceof BaseActivity) {
                            activity = (BaseActivity) getContext();
                        }
                        // Seeking happens only when the context is a BaseActivity with both a
                        // player and a current podcast; otherwise the tap does nothing. The
                        // listener is replaced on every bind, so each holder seeks to the tag it
                        // was last bound with.
                        if (activity != null && activity.getAudioPlayer() != null && activity.getCurrentPodcast() != null) {
                            activity.getAudioPlayer().seek(timeTag*1000);
                        }
                    }
                });
            }
        }

        /**
         * Turns seconds into mm:ss with two-digit padding and no hour field. For example, 75 gives
         * 01:15 and 3725 gives 62:05, and minutes above 99 print as three digits.
         */
        private String getTimeForTimeTag(int timeTag) {
            if (timeTag <= 0) {
                return "";
            }else {
                try {
                    if(timeTag > 0 && timeTag < 60) {
                        return "00:" + (timeTag < 10 ? "0" + timeTag : "" + timeTag);
                    }else {
                        int min = timeTag/60;
                        String partMin = (min < 10) ? "0" + min : "" + min;
                        int sec = timeTag%60;
                        String partSec = (sec < 10) ? "0" + sec : "" + sec;
                        return partMin + ":" + partSec;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count is the raw array length, including null slots, which bind leaves
            // untouched.
            return timeLines.length;
        }

        public class TimeTagViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout mainView;
            private TextView timeTag;

            public TimeTagViewHolder(@NonNull final View itemView) {
                super(itemView);
                mainView = itemView.findViewById(R.id.main);
                timeTag = itemView.findViewById(R.id.time_tag);
            }

        }
    }
}
