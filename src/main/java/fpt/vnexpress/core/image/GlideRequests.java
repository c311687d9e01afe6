/*
 * Glide's request manager type for the app, with no behaviour of its own.
 */
package fpt.vnexpress.core.image;

import android.content.Context;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The request manager GlideApp hands out; Glide builds it through the app's module.
 */
public class GlideRequests extends RequestManager {
    /**
     * Passes Glide, the lifecycle, the tree node and the context unchanged to RequestManager.
     */
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
