// Stand-in for com.taboola.android.Taboola (the Taboola SDK is not served by the registry; ad services are not
// rebuilt): the SDK entry point. Its units fetch no recommendations, so the publisher is not kept.
package com.taboola.android;

import android.content.Context;

import com.taboola.android.listeners.TBLClassicListener;

public class Taboola {
    private static final ITBLImpl IMPL = new ITBLImpl();

    private Taboola() {
    }

    /**
     * This does nothing here; the SDK keeps the publisher and sets itself up.
     */
    public static void init(TBLPublisherInfo info) {
    }

    public static ITBLImpl getTaboolaImpl() {
        return IMPL;
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage();
    }

    /** A page of classic units. */
    public static class TBLClassicPage {
        public TBLClassicUnit build(Context context, String placement, String mode, int placementType,
                TBLClassicListener listener) {
            return new TBLClassicUnit(context, listener);
        }
    }
}
