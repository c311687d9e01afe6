/*
 * Applies a holder's layout to a banner view. applyAll sets padding unless the holder is full,
 * then sizes the view either as a widget (sport) or by the holder's aspect ratio. The size methods
 * take the smaller screen dimension as the width and change the view only when it already has
 * LayoutParams. Every failure is printed and swallowed.
 */
package fpt.vnexpress.core.config.model;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.util.AppUtils;

public class EventSetting {
    @SerializedName("padding")
    public int padding;

    public void applyAll(EventHolder holder, final View view, boolean isSport) {
        if (!holder.is_full) {
            applyPadding(view, holder);
        }
        if (isSport) {
            applySizeWidget(holder, view);
        } else {
            applySize(holder, view);
        }
    }

    public void applyPadding(View view, EventHolder holder) {
        try {
            int p = AppUtils.px2dp(padding);
            // Vertical padding comes from the configured padding value; horizontal padding is a
            // fixed 20.0 on each side, or zero when is_padding is false.
            view.setPadding(holder.is_padding ? AppUtils.px2dp(20.0) : 0, p, holder.is_padding ? AppUtils.px2dp(20.0) : 0, p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applySize(EventHolder holder, final View view) {
        try {
            int w = (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
            if (view.getLayoutParams() != null) {
                int p = 0;
                if (view.getParent() != null) {
                    final View parent = (View) view.getParent();
                    p = parent.getPaddingLeft() + parent.getPaddingRight();
                }
                view.getLayoutParams().width = w - p;
                // Height follows the holder's ratio on the full w: a 600x300 holder with w = 1080
                // gets 300*1080/600 = 540. This holds even when parent padding reduced the width
                // to 1040.
                view.getLayoutParams().height = (int) (1f * holder.height * w / holder.width);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applySizeIgnorePadding(EventHolder holder, final View view) {
        try {
            int w = (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
            if (view.getLayoutParams() != null) {
                view.getLayoutParams().width = w;
                // A zero holder height leaves the existing layout height as it is. Otherwise,
                // non-full holders get twice the padding added, matching the top and bottom
                // padding that applyPadding sets.
                if (holder.height != 0) {
                    view.getLayoutParams().height = (int) (1f * holder.height * w / holder.width) + (holder.is_full ? 0 : (AppUtils.px2dp(padding) * 2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applySizeWidget(EventHolder holder, final View view) {
        try {
            int w = (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
            if (view.getLayoutParams() != null) {
                int p = 0;
                if (view.getParent() != null) {
                    final View parent = (View) view.getParent();
                    p = parent.getPaddingLeft() + parent.getPaddingRight();
                }
                view.getLayoutParams().width = w - p;
                // Widget height wraps its content, and the holder's width and height are not used.
                view.setMinimumWidth(AppUtils.px2dp(120.0));
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
