/*
 * Applies layout to a box view from one JSON-mapped padding value plus an EventHolder's flags and
 * size. applyAll pads the view unless the holder is full-width. It then either sizes the view to
 * the holder's aspect ratio or, for widgets, sets full width and content height.
 */
package fpt.vnexpress.core.config.model.box;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.config.model.EventHolder;
import fpt.vnexpress.core.util.AppUtils;

public class BoxSetting {

   @SerializedName("padding")
   public int padding;

    public void applyAll(EventHolder h, View v, boolean isWidget) {
        if (!h.is_full) applyPadding(v, h);
        if(isWidget) applySizeWidget(h,v);
        else applySize(h,v);
    }

    public void applyPadding(View v, EventHolder h) {
        try {
            int pd = AppUtils.px2dp(this.padding);
            // Vertical padding is the configured value passed through px2dp. Horizontal padding is
            // a fixed 20, converted the same way, when is_padding is set, and 0 otherwise.
            v.setPadding(h.is_padding ? AppUtils.px2dp(20.0) : 0, pd , h.is_padding ? AppUtils.px2dp(20.0)  : 0,pd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applySize(EventHolder h, View v) {
        try {
            // The shorter screen side is used, so the result is the same in either orientation.
            int maxWidth = (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
            // Nothing changes while the view has no layout params.
            if (v.getLayoutParams() != null) {
                int parentPadding = 0;
                if (v.getParent() != null) {
                    View parent = (View) v.getParent();
                    parentPadding = parent.getPaddingLeft() + parent.getPaddingRight();
                }
                // Width subtracts the parent's horizontal padding, but height scales the full
                // maxWidth. For example, maxWidth 1080 with height 9 and width 16 gives (int)
                // 607.5 = 607.
                v.getLayoutParams().width = maxWidth - parentPadding;
                v.getLayoutParams().height = (int) (1f * maxWidth * h.height / h.width);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void applySizeIgnorePadding(EventHolder h, View v) {
        try {
            int maxWidth = (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
            if (v.getLayoutParams() != null) {
                v.getLayoutParams().width = maxWidth;
                // Height stays unchanged when the holder height is 0. Otherwise twice the
                // converted padding is added to the ratio height unless is_full is set.
                if(h.height != 0) v.getLayoutParams().height = (int) (1f * maxWidth * h.height / h.width)
                        + (h.is_full ? 0 : AppUtils.px2dp(padding) * 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void applySizeWidget(EventHolder h, View v) {
        try {
            int maxWidth = (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
            if (v.getLayoutParams() != null) {
                int parentPadding = 0;
                if (v.getParent() != null) {
                    View parent = (View) v.getParent();
                    parentPadding = parent.getPaddingLeft() + parent.getPaddingRight();
                }
                v.getLayoutParams().width = maxWidth - parentPadding;
                v.setMinimumWidth(AppUtils.px2dp(120.0));
                // Height wraps content, so only the width follows the screen.
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
