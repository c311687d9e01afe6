/*
 * Holds a multi-article row and, on bindData, asks it to load with null arguments.
 */
package fpt.vnexpress.core.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.item.view.ArticleItemMultiView;

public class ArticleViewHolderRemote extends RecyclerView.ViewHolder {
    private ArticleItemMultiView itemMultiView;

    /**
     * The cast requires the view to be an ArticleItemMultiView.
     */
    public ArticleViewHolderRemote(View itemView) {
        super(itemView);
        itemMultiView = (ArticleItemMultiView) itemView;
    }

    public void bindData() {
        if (itemMultiView != null) {
            // Both arguments are null, so the view must handle loading without a passed item.
            itemMultiView.load(null, null);
        } else {
            View childView = this.itemView;
            if (childView instanceof ItemListener)
                ((ItemListener) childView).load(null, null);
        }
    }
}
