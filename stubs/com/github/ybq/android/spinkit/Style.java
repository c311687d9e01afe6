// Stand-in for com.github.ybq.android.spinkit.Style (Android-SpinKit is not served by the registry): the
// spinner shapes the app asks for.
package com.github.ybq.android.spinkit;

public enum Style {
    CIRCLE,
    MULTIPLE_PULSE,
    THREE_BOUNCE
}
