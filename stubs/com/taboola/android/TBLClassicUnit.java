// Stand-in for com.taboola.android.TBLClassicUnit (the Taboola SDK is not served by the registry; ad services are
// not rebuilt): a recommendations widget. Fetching gets nothing; it tells its listener, on the main thread, that
// no content was received.
package com.taboola.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TBLClassicListener;

public class TBLClassicUnit extends FrameLayout {
    private final TBLClassicListener listener;

    TBLClassicUnit(Context context, TBLClassicListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * This always reports failure here; the Taboola SDK requests recommendations from its servers.
     */
    public void fetchContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdReceiveFail("NO_ITEMS");
            }
        });
    }
}
