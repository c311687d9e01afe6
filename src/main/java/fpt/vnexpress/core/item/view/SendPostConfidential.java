/*
 * A tappable banner that opens a fixed web page in `ActivityWebView`. The constructor stores the
 * given activity, and `initialize` inflates the layout, sizes and wires the inner frame, and adds
 * the inflated root as this view's only child.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;

public class SendPostConfidential extends FrameLayout {
    private FrameLayout fl_send_post_confidential;
    private Activity activity;

    public SendPostConfidential(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        initialize(context);
    }

    private void initialize(Context context) {
        // Gives the banner a fixed view id, so it can be found by that id.
        setId(R.id.send_post_confidential);
        // Inflated with no parent, so the root's layout parameters from XML are not applied; the
        // parameters passed to `addView` at the end are used instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_sent_post_confidential, null);
        fl_send_post_confidential = rootView.findViewById(R.id.fl_send_post_confidential);

        // The inner frame is forced to the full screen width, with its height wrapping its
        // content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth()), LinearLayout.LayoutParams.WRAP_CONTENT);
        fl_send_post_confidential.setLayoutParams(params);
        fl_send_post_confidential.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity passed to the constructor, not this view's context.
                ActivityWebView.show(activity, "https://www.news.example/gui-bai-viet");
            }
        });
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(rootView, layoutParams);
    }
}
