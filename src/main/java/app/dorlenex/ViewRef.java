/*
 * Holds a View weakly, so this reference does not keep it alive.
 */
package app.dorlenex;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewRef<T extends View> extends WeakReference {

    public ViewRef(T referent) {
        super(referent);
    }
}
