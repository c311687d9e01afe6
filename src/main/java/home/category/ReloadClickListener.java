/*
 * When the weather container set up in CategoryPagerCallback.initViews is tapped, opens the
 * weather screen through the fragment with the argument true.
 */
package home.category;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final CategoryPagerCallback callback;

    ReloadClickListener(CategoryPagerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.fragment.openWeatherScreen(true);
    }
}
