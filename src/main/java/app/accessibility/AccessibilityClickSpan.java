package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * ClickableSpan that, when clicked, performs an action carrying its span id on the host.
 */
public final class AccessibilityClickSpan extends ClickableSpan {
    private final int spanId;
    private final AccessibilityNodeInfoCompat host;
    private final int virtualViewId;

    /**
     * Instantiates a span for the provided host and virtual view id, with the given id.
     */
    public AccessibilityClickSpan(int spanId, AccessibilityNodeInfoCompat host, int virtualViewId) {
        this.spanId = spanId;
        this.host = host;
        this.virtualViewId = virtualViewId;
    }

    @Override
    public void onClick(View widget) {
        Bundle arguments = new Bundle();
        // The span id travels in the action's arguments, so the action identifies which span of
        // the virtual view was clicked.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        // The action targets virtualViewId on the host, not the widget passed in.
        host.performAction(virtualViewId, arguments);
    }
}
