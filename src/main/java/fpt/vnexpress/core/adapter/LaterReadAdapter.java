/*
 * Later-read article adapter that reuses BaseArticleAdapter's constructor, keeps a
 * LaterReadActivityListener, and supplies no item type detector of its own.
 */
package fpt.vnexpress.core.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.listener.LaterReadActivityListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;

import java.util.ArrayList;

public class LaterReadAdapter extends BaseArticleAdapter {

    protected LaterReadActivityListener laterReadActivityListener;

    public LaterReadAdapter(Context context,
                            ArrayList<Article> articles, Category category,
                            RecyclerView recyclerView) {
        super(context, articles, category, recyclerView);
    }

    @Override
    public void setCallbackLaterRead(LaterReadActivityListener laterReadActivityListener) {
        this.laterReadActivityListener = laterReadActivityListener;
    }

    @Override
    protected ItemTypeDetector getItemTypeDetector(Article article, int position) {
        return null;
    }

}
