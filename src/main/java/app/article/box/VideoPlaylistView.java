package app.article.box;

import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.article.detail.ArticleDetailHost;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.formatter.TimeFormatter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.view.ExViewText;

/**
 * Video entry of the article detail: the video's thumbnail with its duration and caption; a tap
 * plays it in the detail's video player (ArticleDetailHost.playVideo).
 */
public class VideoPlaylistView extends LinearLayout implements Refreshable {
    private final Video video;
    private final TextView captionView;
    private final TextView durationView;

    public VideoPlaylistView(final ArticleDetailHost host, Article article, final Video video) {
        super(host.getActivity());
        this.video = video;
        setOrientation(VERTICAL);
        int pad = AppUtils.px2dp(16);
        setPadding(pad, AppUtils.px2dp(8), pad, AppUtils.px2dp(8));

        FrameLayout frame = new FrameLayout(getContext());
        ImageView thumbnail = new ImageView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(thumbnail, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        durationView = new ExViewText(getContext());
        durationView.setTextColor(Color.WHITE);
        durationView.setBackgroundColor(Color.parseColor("#99000000"));
        durationView.setPadding(AppUtils.px2dp(6), AppUtils.px2dp(2), AppUtils.px2dp(6), AppUtils.px2dp(2));
        FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        durationParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.END;
        frame.addView(durationView, durationParams);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageRatio.SIZE_16x9.load(frame, AppUtils.getScreenWidth() - pad * 2);

        captionView = new ExViewText(getContext());
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        captionView.setPadding(0, AppUtils.px2dp(6), 0, 0);
        addView(captionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (video == null) {
            setVisibility(GONE);
            return;
        }
        String caption = video.caption != null ? video.caption : (article != null ? article.title : null);
        captionView.setText(caption != null ? Html.fromHtml(caption, Html.FROM_HTML_MODE_LEGACY) : "");
        captionView.setVisibility(caption != null ? VISIBLE : GONE);
        durationView.setText(TimeFormatter.formatTime(video.duration));
        durationView.setVisibility(video.duration > 0 ? VISIBLE : GONE);
        Glide.with(getContext()).load(video.thumbnailUrl != null ? video.thumbnailUrl : R.drawable.img_article_dedault_thumb)
                .error(R.drawable.img_article_dedault_thumb).into(thumbnail);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                host.playVideo(video);
            }
        });
        refresh();
    }

    @Override
    public void refresh() {
        boolean night = ConfigUtils.isNightMode(getContext());
        captionView.setTextColor(Color.parseColor(night ? "#CDCDCD" : "#4F4F4F"));
    }
}
