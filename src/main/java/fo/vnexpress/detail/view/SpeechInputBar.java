package fo.vnexpress.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.util.AppUtils;

/**
 * The voice input strip under the comment toolbar: a microphone icon that the toolbar toggles and
 * a line telling whether recognition is stopped, starting or listening.
 */
public class SpeechInputBar extends LinearLayout {
    private static final int STOPPED = 0;
    private static final int STARTING = 1;
    private static final int LISTENING = 2;

    private final ImageView iconView;
    private final TextView statusView;
    private int state = STOPPED;

    public SpeechInputBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.px2dp(12);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        iconView.setImageResource(android.R.drawable.ic_btn_speak_now);
        addView(iconView, new LayoutParams(AppUtils.px2dp(40), AppUtils.px2dp(40)));

        statusView = new TextView(context);
        LayoutParams statusParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        statusParams.leftMargin = padding;
        addView(statusView, statusParams);
        showStopped();
    }

    public ImageView getIconView() {
        return iconView;
    }

    public boolean isStopped() {
        return state == STOPPED;
    }

    public void reset() {
        state = STOPPED;
        statusView.setText("");
    }

    public void showStopped() {
        state = STOPPED;
        iconView.setColorFilter(Color.GRAY);
        statusView.setText("Bấm để nói");
    }

    public void showStarting() {
        state = STARTING;
        iconView.setColorFilter(Color.parseColor("#9F224E"));
        statusView.setText("Đang chuẩn bị...");
    }

    public void showListening() {
        state = LISTENING;
        iconView.setColorFilter(Color.RED);
        statusView.setText("Đang lắng nghe...");
    }
}
