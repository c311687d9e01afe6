/*
 * TextView that shows timed subtitles over a VideoPlayer. applySub indexes SubText entries by
 * their rounded start time. checkSub is fed the playback time: it hides the current entry once the
 * time leaves its range, then shows any entry whose rounded start matches. checkPosition places
 * the text inside its FrameLayout parent by setting the parent's padding. setVideoPlayer must be
 * called before subtitles play, since both playSub and the positioning read the player.
 */
package fpt.vnexpress.core.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.model.TimeValidator;
import fpt.vnexpress.core.video.sub.SubText;

import java.util.HashMap;

public class VideoSubTitleView extends TextView {
    private VideoPlayer videoPlayer;
    /**
     * Keys are the decimal string of TimeValidator.round(start, 50); checkSub builds its lookup
     * key the same way so the two match.
     */
    private HashMap<String, SubText> subStarts;

    /**
     * The entry last shown, or the first entry of the first array applied; checkSub tests the
     * playback time against its range.
     */
    private SubText currentSubText;

    public VideoSubTitleView(Context context) {
        super(context);
        initialize(context);
    }

    public VideoSubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VideoSubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        setTextColor(Color.WHITE);
        setTypeface(FontUtils.getFontRegular());
        setGravity(Gravity.CENTER);
        setAlpha(0.8f);
        TextUtils.setLineSpacing(this, 2.0f);
        Resources resources = context.getResources();
        TextUtils.setTextSize(this, resources.getDimension(R.dimen.text_size_sub_1));
        // The view starts hidden and empty until a matching subtitle is played.
        endSub();
    }

    private void endSub() {
        setVisibility(GONE);
        setText("");
    }

    private void playSub(SubText subText) {
        try {
            // Nothing is shown while the player reports isProgressing; a null player or any other
            // failure reaches the catch, which hides the text.
            if (videoPlayer.isProgressing()) {
                return;
            }
            if (subText == null) return;
            String content = subText.content;
            if (content == null) return;
            // Blank content is skipped. The text actually shown is getValue(), parsed as HTML and
            // positioned after it becomes visible.
            if (content.trim().length() > 0) {
                content = subText.getValue();
                LogUtils.error("LOG_SUB_TEXT", content);
                setText(Html.fromHtml(content));
                setVisibility(VISIBLE);
                checkPosition(subText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            endSub();
        }
    }

    /**
     * Replaces the index on each call, and a null array leaves an empty map and hides the text.
     * Entries with the same rounded start overwrite each other, so the last one wins.
     * currentSubText is only seeded while it is still null, so an entry from an earlier array
     * survives a new one.
     */
    public void applySub(SubText[] subText) {
        subStarts = new HashMap<>();
        if (subText != null) {
            for (SubText subText1 : subText) {
                if (currentSubText == null) {
                    currentSubText = subText1;
                }
                String time = "" + TimeValidator.round(subText1.getStartTime(), 50);
                subStarts.put(time, subText1);
            }
        } else {
            endSub();
        }
    }

    public void checkPosition() {
        checkPosition(currentSubText);
    }

    public void checkSub(int time) {
        try {
            if (subStarts == null) return;
            // Rounding the time as applySub does lets it match the stored keys.
            time = TimeValidator.round(time, 50);
            if (currentSubText != null) {
                // The range test is exclusive at both ends. At a time equal to the start, the
                // entry is hidden here and then shown again below if its key matches.
                if (currentSubText.getEndTime() <= time || currentSubText.getStartTime() >= time){
                    endSub();
                }
            }
            if (subStarts.containsKey("" + time)) {
                currentSubText = subStarts.get("" + time);
                playSub(currentSubText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    private void checkPosition(SubText boxSub) {
        if (boxSub == null) {
            return;
        }
        try {
            final FrameLayout parent = (FrameLayout) getParent();
            setBackgroundColor(Color.TRANSPARENT);

            // INVISIBLE keeps the view's size in layout while it is moved; the posted task
            // restores visibility only if the view was visible at this point.
            final boolean isVisible = getVisibility() == VISIBLE;
            if (isVisible) {
                setVisibility(INVISIBLE);
            }
            final int gravity = boxSub.getGravity();
            setGravity(Gravity.CENTER_VERTICAL | gravity);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;

            final int lineHeight = boxSub.getLineHeight();
            setMinHeight(lineHeight);
            // The usable height is the player height less px2dp(16); y comes from the entry's
            // getTranslateY given that height and the line height.
            final int minHeight = videoPlayer.getHeight() - AppUtils.px2dp(16);

            int y = boxSub.getTranslateY(minHeight, lineHeight);
            // When the main control is visible and y is at most twice px2dp(32), y grows by
            // px2dp(32), which enlarges the bottom padding and lifts the text.
            if (videoPlayer.findViewById(R.id.mainControl).getVisibility() == VISIBLE && y <= AppUtils.px2dp(32) * 2) {
                y += AppUtils.px2dp(32);
            }
            // y is clamped to at least lineHeight - minHeight: with minHeight 500 and lineHeight
            // 40, the floor is -460.
            if (y < lineHeight - minHeight) {
                y = lineHeight - minHeight;
            }
            boolean isBottom = false;
            // A y within px2dp(16) of the usable height, or beyond it, snaps to 0 with isBottom
            // set, which gives zero top and bottom padding.
            if (y >= (minHeight - AppUtils.px2dp(16))) {
                y = 0;
                isBottom = true;
            }
            final int maxWidth = videoPlayer.getWidth() - AppUtils.px2dp(16);
            //max width text
            int realW = boxSub.getSize(maxWidth);
            setMaxWidth(realW);
            // realW caps the text width, and x is the entry's horizontal position within maxWidth.
            int x = boxSub.getPosition(maxWidth);

            switch (gravity) {
                case Gravity.LEFT:
                    parent.setPadding(x, isBottom ? y : 0, 0, isBottom ? 0 : y);
                    break;
                case Gravity.RIGHT:
                    parent.setPadding(0, isBottom ? y : 0, x, isBottom ? 0 : y);
                    break;
                // Centered text is offset by half its width: with realW 200, x 150 pads the left
                // by 50, and x 300 pads the right by 200.
                default:
                    if (x < realW) {
                        parent.setPadding(x - realW / 2, isBottom ? y : 0, 0, isBottom ? 0 : y);
                    } else {
                        parent.setPadding(0, isBottom ? y : 0, x - realW / 2, isBottom ? 0 : y);
                    }
                    break;
            }

            final boolean finalIsVisible = isVisible;
            // Runs after the next layout, when the line count is known. If the text wraps to more
            // lines than its height holds, such as 2 lines of 40 in a 70 px view, the bottom
            // padding shrinks by the 10 px shortfall.
            post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = getLayout();
                    if (layout != null) {
                        int lineCount = layout.getLineCount();
                        if (lineCount > 1) {
                            int lh = lineCount * lineHeight;
                            int h = getHeight();
                            if (h < lh) {
                                parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight(), parent.getPaddingBottom() - (lh - h));
                            }
                        }
                    }
                    if (finalIsVisible) {
                        setVisibility(VISIBLE);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
