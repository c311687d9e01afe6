/*
 * Shows at most one message banner per activity, at the bottom of the activity's banner_zone
 * container, and removes it again. The static show and hide calls find the banner through the
 * fixed view id set in the private constructor. That lookup is how show avoids adding a duplicate
 * and how hide finds what to remove.
 */
package fpt.vnexpress.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.TextUtils;

public class BannerView extends FrameLayout {
    private TextView contentView;

    /**
     * Only show creates instances; the id assigned here is the lookup key for both static methods.
     */
    private BannerView(Context context) {
        super(context);
        setId(R.id.no_internet_banner);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        contentView = new ExViewText(context);
        contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.blur_dark_AA));
        contentView.setTextColor(Color.WHITE);
        TextUtils.setTextSize(contentView, R.dimen.text_size_6pt);
        contentView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(AppUtils.px2dp(12), AppUtils.px2dp(4), AppUtils.px2dp(12), AppUtils.px2dp(4));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void hide(Activity activity) {
        try {
            // Searches the whole activity hierarchy, so the banner is removed wherever it sits;
            // when there is no banner, nothing happens.
            View banner = activity.findViewById(R.id.no_internet_banner);
            if (banner != null && banner.getParent() != null)
                ((ViewGroup) (banner.getParent())).removeView(banner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(Activity activity, String message) {
        try {
            View banner = activity.findViewById(R.id.no_internet_banner);
            // An existing banner is kept as it is, even if the new message differs, so hide must
            // be called first to replace the text.
            if (banner != null)
                return;
            ViewGroup bannerZone = (ViewGroup) activity.findViewById(R.id.banner_zone);
            // Activities without a banner_zone view get no banner and no error.
            if (bannerZone != null) {
                BannerView bannerView = new BannerView(activity);
                // The message is parsed as HTML, so markup in it is rendered rather than shown
                // literally.
                bannerView.contentView.setText(Html.fromHtml(message));
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                // Lifts the banner by the navigation bar height so the on-screen keys do not cover
                // it.
                if (DeviceUtils.hasSoftKeys(activity))
                    layoutParams.bottomMargin = DeviceUtils.getNavigationBarHeight(activity);
                bannerZone.addView(bannerView, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
