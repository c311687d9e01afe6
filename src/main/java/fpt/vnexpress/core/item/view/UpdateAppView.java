/*
 * A dismissible prompt to update the app. All three constructors call `initialize`, which inflates
 * the layout, wires the close and submit buttons, and swaps in a configured message. Close only
 * hides the inner container. Submit first triggers close, then opens the app's store listing.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.view.ExViewText;

public class UpdateAppView extends FrameLayout {
    private TextView submitButton;
    private ExViewText textMessage;

    public UpdateAppView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        // Gives the prompt a fixed view id, so it can be found by that id.
        setId(R.id.update_app_view);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_update_app, null);
        submitButton = rootView.findViewById(R.id.submit);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the close button's listener, so the prompt hides before the store opens.
                rootView.findViewById(R.id.close).performClick();
                AppUtils.openAppInGooglePlayStore(getContext());
            }
        });

        rootView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only the inner container; this view itself stays attached to its parent.
                rootView.findViewById(R.id.fl_update_version).setVisibility(GONE);
            }
        });

        try {
            UpdateConfig appConfig = DynamicConfig.getUpdateConfig(context);
            // A null config or an empty message keeps the layout's default text. A null message
            // throws on `equals` and is caught below, which also keeps the default.
            if (appConfig != null && !appConfig.getMessage().equals("")){
                textMessage = rootView.findViewById(R.id.text);
                textMessage.setText(appConfig.getMessage());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The inflated root spans the full width, with its height wrapping its content.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);

    }

    /**
     * Constructors used for inflation from XML also call `initialize`, so the prompt is built the
     * same way however it is created.
     */
    public UpdateAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public UpdateAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

}
