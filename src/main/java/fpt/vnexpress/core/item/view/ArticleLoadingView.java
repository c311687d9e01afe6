/*
 * Builds a list row that shows a centred three-dot bouncing SpinKit spinner across the full screen
 * width. Every constructor runs the same setup, and the row plugs into RecyclerView lists through
 * ItemListener without binding any data.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.util.AppUtils;

public class ArticleLoadingView extends FrameLayout implements ItemListener {

    public ArticleLoadingView(Context context) {
        super(context);
        initialize(context);
    }

    public ArticleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ArticleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * The screen-width minimum keeps the spinner centred across the whole list whatever the parent
     * measures. The top and bottom padding of AppUtils.px2dp(12) give the row its height around a
     * wrap-content spinner placed with centre gravity.
     */
    private void initialize(Context context) {
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setPadding(0, AppUtils.px2dp(12), 0, AppUtils.px2dp(12));
        SpinKitView spinner = new SpinKitView(context);
        spinner.setColor(VnExpress.DEFAULT_COLOR);
        spinner.setIndeterminate(true);
        spinner.setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        addView(spinner, layoutParams);
    }

    /**
     * Left empty: the spinner shows no model data, so binding does nothing for any list or model
     * passed in.
     */
    @Override
    public void load(RecyclerView list, Object model) {
    }
}
