/*
 * A blank spacer that starts 12dp tall. One second after each refresh() with a non-null element,
 * it sets its layout height to 16dp and drops its minimum height, so it settles at 16dp.
 */
package app.article;

import android.content.Context;
import android.view.View;

import app.article2.ArticleElement;
import app.article.box.Refreshable;

import fpt.vnexpress.core.util.AppUtils;

public class DelayedSpacerView extends View implements Refreshable {


    private ArticleElement item;

    public DelayedSpacerView(Context context, ArticleElement item){
        super(context);

        setMinimumHeight(AppUtils.px2dp(12));
        this.item = item;

    }

    @Override
    public void refresh() {
        if(item != null){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Before the view is attached, getLayoutParams() returns null. The
                        // exception that follows is caught, and the height stays unchanged.
                        getLayoutParams().height = AppUtils.px2dp(16);
                        setMinimumHeight(0);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }, 1000L);
        }
    }
}
