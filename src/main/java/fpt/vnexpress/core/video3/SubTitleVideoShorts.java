/*
 * Shows timed subtitle cues over a media3 PlayerView as a TextView. applySub indexes the cues by
 * rounded start time. checkSub takes a playback position, hides the current cue once the position
 * leaves its range and shows any cue whose rounded start matches. checkPosition lays out the
 * current cue from its attributes by padding the parent FrameLayout, measured against the player's
 * size. setVideoPlayer must be called first: playSub shows nothing without a player, and
 * checkPosition throws and prints without one.
 */
package fpt.vnexpress.core.video3;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.model.TimeValidator;
import fpt.vnexpress.core.video.sub.SubText;

import java.util.HashMap;

public class SubTitleVideoShorts extends TextView {

    private SubText currentSubText;
    private PlayerView videoPlayer;
    /**
     * Cues keyed by their millisecond start rounded to 50, as a decimal string; checkSub looks up
     * the same rounded string, so only exact matches start a cue.
     */
    private HashMap<String, SubText> subStarts;

    public SubTitleVideoShorts(Context context) {
        super(context);
        initialize(context);
    }

    public SubTitleVideoShorts(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SubTitleVideoShorts(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Hides and clears the text; used on start-up, on a null cue list and when the position leaves
     * the current cue.
     */
    private void endSub() {
        setVisibility(View.GONE);
        setText("");
    }

    private void initialize(Context context) {
        setTextColor(Color.WHITE);
        setTypeface(FontUtils.getFontRegular());
        setGravity(Gravity.CENTER);
        setAlpha(0.8f);
        // setLineHeight(int) exists only from API 28, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setLineHeight(24);
        }
        TextUtils.setLineSpacing(this, 2f);
        TextUtils.setTextSize(this, context.getResources().getDimension(R.dimen.text_size_sub_1));
        setBackgroundResource(R.drawable.background_radius_8px_transparent_80);
        setPadding(AppUtils.px2dp(8), AppUtils.px2dp(4), AppUtils.px2dp(8), AppUtils.px2dp(4));
        endSub();
    }

    /**
     * Shows a cue unless there is no player or the player is buffering; a blank cue hides the view
     * instead, and any failure hides and clears it.
     */
    private void playSub(SubText subText) {

        try {
            if (videoPlayer == null) return;
            if (videoPlayer.getPlayer() == null) return;
            if (videoPlayer.getPlayer() != null && videoPlayer.getPlayer().getPlaybackState() == Player.STATE_BUFFERING) return;

            if (subText != null && subText.content != null && subText.content.trim().length() > 0
            ) {
                // Every tag from getValue is removed, leaving the text with its &nbsp; padding;
                // the colours in the markup are discarded and the view's own styling applies.
                String html = subText.getValue().replaceAll("<[^>]*>", "");
                LogUtils.error("LOG_SUB_TEXT", html);
                setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            endSub();
        }
    }

    /**
     * Rebuilds the start-time index; when rounded starts collide, only the last cue is kept.
     * currentSubText is taken from the first cue only when none is current, so a previous cue
     * survives a new list.
     */
    public void applySub(SubText[] subTexts) {

        subStarts = new HashMap<>();

        if (subTexts != null) {
            for (SubText subText : subTexts) {
                if (currentSubText == null)
                    currentSubText = subText;
                String startTime = "" + TimeValidator.round(subText.getStartTime(), 50);
                subStarts.put(startTime, subText);
            }
        } else {
            endSub();
        }
    }

    public void checkPosition() {
        checkPosition(currentSubText);
    }

    /**
     * pos must be in the same milliseconds as SubText times. The current cue is hidden once the
     * rounded position reaches its end or is not past its start; then a cue whose rounded start
     * equals the position becomes current and is shown.
     */
    public void checkSub(int pos) {
        try {
            if (subStarts == null) return;
            int timeKey = TimeValidator.round(pos, 50);
            if (currentSubText != null && (currentSubText.getEndTime() <= timeKey || currentSubText.getStartTime() >= timeKey))
                endSub();
            if (subStarts.containsKey("" + timeKey)) {
                currentSubText = subStarts.get("" + timeKey);
                playSub(currentSubText);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setVideoPlayer(PlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }


    /**
     * Places the cue inside its parent, which must be a FrameLayout with FrameLayout.LayoutParams;
     * another parent or a null player throws, and the exception is printed.
     */
    private void checkPosition(SubText subText) {

        if (subText == null) return;

        try {
            FrameLayout parent = (FrameLayout) getParent();


            setBackgroundColor(Color.TRANSPARENT);
            boolean isVisible = getVisibility() == View.VISIBLE;
            // The view is hidden during re-layout; the posted runnable restores visibility once
            // the new layout has been measured.
            if (isVisible) setVisibility(View.INVISIBLE);
            int gravity = subText.getGravity();
            setGravity(gravity | Gravity.CENTER_VERTICAL);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;

            int lineHeight = subText.getLineHeight();
            setMinHeight(lineHeight);

            // The vertical budget is the player height minus 16 converted through px2dp; y becomes
            // bottom padding, lifting the cue from the bottom.
            int max = videoPlayer.getHeight() - AppUtils.px2dp(16);
            int y = subText.getTranslateY(max, lineHeight);


            // When the player's controls are showing and the cue sits within twice the 32 offset,
            // it is raised by another 32.
            if (videoPlayer.findViewById(R.id.mainControl).getVisibility() == View.VISIBLE && y <= AppUtils.px2dp(32) * 2) {
                y = y + AppUtils.px2dp(32);
            }
            if (y < lineHeight - max)
                y = lineHeight - max;

            // A cue pushed near the top gets y reset to 0, so both top and bottom padding become
            // 0.
            boolean isAdjust = y >= max - AppUtils.px2dp(16);
            if (isAdjust)
                y = 0;

            int maxWidth = videoPlayer.getWidth() - AppUtils.px2dp(16);
            int width = subText.getSize(maxWidth);

            setMaxWidth(width);
            int x = subText.getPosition(maxWidth);

            // Left and right gravity pad from their own side by x. Centred cues are offset by half
            // the width: with maxWidth 400, size 50 and position 25, width is 200, x is 100 and
            // left padding is 0.
            switch (gravity) {
                case Gravity.LEFT:
                    parent.setPadding(x, isAdjust ? y : 0, 0, isAdjust ? 0 : y);
                    break;
                case Gravity.RIGHT:
                    parent.setPadding(0, isAdjust ? y : 0, x, isAdjust ? 0 : y);
                    break;
                default:
                    if (x < width)
                        parent.setPadding(x - width / 2, isAdjust ? y : 0, 0, isAdjust ? 0 : y);
                    else
                        parent.setPadding(0, isAdjust ? y : 0, x - width / 2, isAdjust ? 0 : y);
                    break;
            }

            boolean finalIsVisible = isVisible;
            post(new Runnable() {
                @Override
                public void run() {

                    Layout layout = getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();

                        // When wrapped text is taller than the view, bottom padding shrinks by the
                        // shortfall; two lines of 30 in a 50-high view lower it by 10.
                        if (lines > 1) {
                            int currentHeight = lines * lineHeight;
                            if (getHeight() < currentHeight)
                                parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight(), parent.getPaddingBottom() - (currentHeight - getHeight()));
                        }
                    }

                    if (finalIsVisible)
                        setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
