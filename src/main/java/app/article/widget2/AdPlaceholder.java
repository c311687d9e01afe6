/*
 * Builds a loading placeholder: a frame at least as wide as the screen, padded on top by
 * AppUtils.px2dp(12), holding one horizontally centred three-bounce spinner. The constructor does
 * all the work and keeps no state. When isLastItem is true, the minimum height fills the screen
 * below the title bar.
 */
package app.article.widget2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;

import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;

import app.article5.ViewIds;

public class AdPlaceholder extends FrameLayout {

    public AdPlaceholder(Context context, boolean isLastItem) {
        super(context);
        setId(ViewIds.loadingPlaceholder);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setPadding(0, AppUtils.px2dp(12), 0, 0);

        if(isLastItem){
            // The cast requires the context to be an Activity whenever isLastItem is true.
            // Example: a screen height of 2000 and a title bar of 150 give a minimum height of
            // 1850.
            setMinimumHeight((int)AppUtils.getScreenHeight() - DeviceUtils.getTitleBarHeight((Activity) context));
        }

        SpinKitView spinKitView = new SpinKitView(context);
        spinKitView.setColor(Color.parseColor("#DDDDDD"));
        spinKitView.setIndeterminate(true);

        Style spinnerStyle = Style.THREE_BOUNCE;
        Sprite spinner = SpriteFactory.create(spinnerStyle);
        spinKitView.setIndeterminateDrawable(spinner);
        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        spinnerParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(spinKitView,spinnerParams);
    }

}
