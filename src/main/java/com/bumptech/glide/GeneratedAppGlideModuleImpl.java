/*
 * Forwards Glide's setup calls to one VnEGlideModule made in the constructor. It excludes no other
 * modules and makes every RequestManager a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;


import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import fpt.vnexpress.core.image.GlideRequests;
import fpt.vnexpress.core.image.VnEGlideModule;

/**
 * What Glide's annotation processor writes for an app module: Glide looks this class up by name
 * and through it runs VnEGlideModule and builds GlideRequests (the build runs no processor).
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final VnEGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new VnEGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    /**
     * This method and getRequestManagerFactory have no access modifier, so they override
     * package-private methods. That is why the class sits in the com.bumptech.glide package. The
     * empty set excludes no module.
     */
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Glide builds each RequestManager through this factory. Because it returns GlideRequests,
        // the managers Glide hands out can be cast to that type.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
