/*
 * Renders timed subtitles over a SocialVideoPlayer. applySub indexes the cues by rounded start
 * time. checkSub, fed the playback time, hides the current cue once the time leaves it and plays
 * any cue whose start key matches. Cue text always goes to the player's holder, but this view
 * shows it only in full screen. checkPosition places the view by setting padding on its parent
 * FrameLayout from the cue's gravity, position and offset. setVideoPlayer must be called before
 * cues are played or positioned.
 */
package fpt.vnexpress.core.video.socialplayer;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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

public class SocialVideoSubTitleView extends TextView {
    private SubText currentSubText;
    /**
     * Cues keyed by the decimal string of TimeValidator.round(startTime, 50); a later cue with the
     * same key replaces an earlier one.
     */
    private HashMap<String, SubText> subStarts;
    private SocialVideoPlayer videoPlayer;

    public SocialVideoSubTitleView(Context context) {
        super(context);
        initialize(context);
    }

    public SocialVideoSubTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize(context);
    }

    public SocialVideoSubTitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initialize(context);
    }

    /**
     * Places the view for a cue inside the player, keeping a margin from each edge. The view is
     * made invisible while the padding changes. If it was visible, it is shown again only after
     * the posted layout check, so it does not flash at its old place. The parent must be a
     * FrameLayout; any exception is logged and leaves whatever was set up to that point.
     */
    private void checkPosition(SubText subText) {
        boolean wasVisible;
        if (subText == null) {
            return;
        }
        try {
            final FrameLayout frameLayout = (FrameLayout) getParent();
            // A transparent background replaces the rounded one set in initialize.
            setBackgroundColor(0);
            if (getVisibility() == View.VISIBLE) {
                wasVisible = true;
            } else {
                wasVisible = false;
            }
            if (wasVisible) {
                setVisibility(INVISIBLE);
            }
            final int gravity = subText.getGravity();
            setGravity(gravity | Gravity.CENTER_VERTICAL);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            final int lineHeight = subText.getLineHeight();
            setMinHeight(lineHeight);
            int h = this.videoPlayer.getHeight() - AppUtils.px2dp(16.0d);
            int y = subText.getTranslateY(h, lineHeight);
            // When the player's main controls are showing, a cue within twice the control margin
            // of the bottom is lifted by one margin so it clears them.
            if (this.videoPlayer.findViewById(R.id.mainControl).getVisibility() == View.VISIBLE && y <= AppUtils.px2dp(32.0d) * 2) {
                y += AppUtils.px2dp(32.0d);
            }
            // offsetY becomes the larger of y and lineHeight - h. If it is not below h minus a
            // margin, it is reset to 0. For example, with h = 600, a margin of 16 and lineHeight
            // 40, y = 700 becomes 0, while y = 100 stays as a bottom padding of 100.
            int offsetY = lineHeight - h;
            if (y >= offsetY) {
                offsetY = y;
            }
            // Offsets reaching the bottom edge are dropped
            int overflow = 1;
            if (offsetY < h - AppUtils.px2dp(16.0d)) {
                overflow = 0;
            }
            if (overflow != 0) {
                offsetY = 0;
            }
            int w = this.videoPlayer.getWidth() - AppUtils.px2dp(16.0d);
            int size = subText.getSize(w);
            setMaxWidth(size);
            int position = subText.getPosition(w);
            // 3 and 5 are Gravity.LEFT and Gravity.RIGHT: left cues are padded from the left by
            // position, and right cues from the right.
            if (gravity == 3) {
                int paddingTop = overflow != 0 ? offsetY : 0;
                if (overflow != 0) {
                    offsetY = 0;
                }
                frameLayout.setPadding(position, paddingTop, 0, offsetY);
            } else if (gravity != 5) {
                // Centred cues are shifted by half their maximum width. With size = 400, position
                // = 300 gives a left padding of 100, and position = 600 gives a right padding of
                // 400.
                if (position < size) {
                    int left = position - (size / 2);
                    int paddingTop = overflow != 0 ? offsetY : 0;
                    if (overflow != 0) {
                        offsetY = 0;
                    }
                    frameLayout.setPadding(left, paddingTop, 0, offsetY);
                } else {
                    int paddingTop = overflow != 0 ? offsetY : 0;
                    int halfSize = size / 2;
                    if (overflow != 0) {
                        offsetY = 0;
                    }
                    frameLayout.setPadding(0, paddingTop, position - halfSize, offsetY);
                }
            } else {
                int paddingTop = overflow != 0 ? offsetY : 0;
                if (overflow != 0) {
                    offsetY = 0;
                }
                frameLayout.setPadding(0, paddingTop, position, offsetY);
            }
            final boolean isVisible = wasVisible;
            post(new Runnable() {
                public void run() {
                    Layout layout = SocialVideoSubTitleView.this.getLayout();
                    if (layout != null) {
                        int lineCount = layout.getLineCount();
                        if (lineCount > 1) {
                            // A multi-line cue that the view is too short to hold gets room by
                            // lowering the parent's bottom padding by the shortfall: 3 lines of 40
                            // in a 100 px view cut it by 20.
                            int textHeight = lineCount * lineHeight;
                            if (SocialVideoSubTitleView.this.getHeight() < textHeight) {
                                View view = frameLayout;
                                view.setPadding(view.getPaddingLeft(), frameLayout.getPaddingTop(), frameLayout.getPaddingRight(), frameLayout.getPaddingBottom() - (textHeight - SocialVideoSubTitleView.this.getHeight()));
                            }
                        }
                    }
                    if (isVisible) {
                        SocialVideoSubTitleView.this.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides and clears the view and the player's holder text. initialize calls this, so the view
     * starts hidden, with no player yet to notify.
     */
    private void endSub() {
        setVisibility(View.GONE);
        setText("");
        SocialVideoPlayer socialVideoPlayer = this.videoPlayer;
        if (socialVideoPlayer != null) {
            socialVideoPlayer.setSubTitleToHolder("");
        }
    }

    private void initialize(Context context) {
        // -1 is opaque white as an ARGB int. setLineHeight exists only from Android 9 (API 28),
        // hence the version check.
        setTextColor(-1);
        setTypeface(FontUtils.getFontRegular());
        setGravity(Gravity.CENTER);
        setAlpha(0.8f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setLineHeight(24);
        }
        TextUtils.setLineSpacing(this, 2.0f);
        TextUtils.setTextSize(this, context.getResources().getDimension(R.dimen.text_size_sub_1));
        setBackgroundResource(R.drawable.background_radius_8px_transparent_80);
        setPadding(AppUtils.px2dp(8.0d), AppUtils.px2dp(4.0d), AppUtils.px2dp(8.0d), AppUtils.px2dp(4.0d));
        endSub();
    }

    /**
     * Skipped while the player reports it is progressing. HTML tags are stripped first, then
     * Html.fromHtml turns the remaining entities into text. Any failure hides the subtitle
     * entirely.
     */
    private void playSub(SubText subText) {
        try {
            if (!this.videoPlayer.isProgressing()) {
                if (subText != null && subText.content != null && subText.content.trim().length() > 0) {
                    String replaceAll = subText.getValue().replaceAll("<[^>]*>", "");
                    if (this.videoPlayer != null && this.videoPlayer.isFullScreenSate()) {
                        LogUtils.error("LOG_SUB_TEXT", replaceAll);
                        setText(Html.fromHtml(replaceAll, 0));
                        setVisibility(View.VISIBLE);
                    }
                    SocialVideoPlayer socialVideoPlayer = this.videoPlayer;
                    if (socialVideoPlayer != null) {
                        socialVideoPlayer.setSubTitleToHolder(replaceAll);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            endSub();
        }
    }

    /**
     * A null array leaves an empty index and ends the shown subtitle. Otherwise currentSubText
     * takes the first cue only if none is set, so a cue from an earlier array stays current until
     * checkSub replaces it.
     */
    public void applySub(SubText[] subTextArr) {
        this.subStarts = new HashMap<>();
        if (subTextArr != null) {
            for (SubText subText : subTextArr) {
                if (this.currentSubText == null) {
                    this.currentSubText = subText;
                }
                this.subStarts.put("" + TimeValidator.round(subText.getStartTime(), 50), subText);
            }
            return;
        }
        endSub();
    }

    public void checkPosition() {
        checkPosition(this.currentSubText);
    }

    public void checkSub(int time) {
        try {
            if (this.subStarts != null) {
                int round = TimeValidator.round(time, 50);
                SubText subText = this.currentSubText;
                // The current cue ends when the rounded time reaches its end or does not pass its
                // start. Ending comes before lookup, so a cue starting at this tick is hidden and
                // then shown in the same call.
                if (subText != null && (subText.getEndTime() <= round || this.currentSubText.getStartTime() >= round)) {
                    endSub();
                }
                if (this.subStarts.containsKey("" + round)) {
                    this.currentSubText = this.subStarts.get("" + round);
                    playSub(this.currentSubText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVideoPlayer(SocialVideoPlayer socialVideoPlayer) {
        this.videoPlayer = socialVideoPlayer;
    }
}
