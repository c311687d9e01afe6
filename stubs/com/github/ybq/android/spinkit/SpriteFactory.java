// Stand-in for com.github.ybq.android.spinkit.SpriteFactory (Android-SpinKit is not served by the registry):
// makes the drawable for a spinner style.
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteFactory {
    private SpriteFactory() {
    }

    public static Sprite create(Style style) {
        // Every style but THREE_BOUNCE gives one still dot here, unlike the library, which makes
        // an animated sprite for each style.
        return new Sprite(style == Style.THREE_BOUNCE ? 3 : 1);
    }
}
