/*
 * A blank vertical gap between article elements: it starts with a minimum height from
 * AppUtils.px2dp(12.0), and refresh() switches it to a fixed height a second later.
 */
package app.article.box;

import android.content.Context;
import android.view.View;

import app.article.parse.ArticleElement;

import fpt.vnexpress.core.util.AppUtils;

public class SpacerView extends View implements Refreshable {

    private ArticleElement item;

    public SpacerView(Context context, ArticleElement item) {
        super(context);
        setMinimumHeight(AppUtils.px2dp(12.0));
        this.item = item;
    }

    @Override
    public void refresh() {
        if (item != null) {
            // Posted with a 1000 ms delay; if getLayoutParams() is null at that point the
            // exception is caught and printed. setMinimumHeight(0) also requests a new layout, so
            // the fixed height takes effect. Each refresh posts another runnable.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getLayoutParams().height = AppUtils.px2dp(16.0);
                        setMinimumHeight(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }
}
