/*
 * Sends toolbar navigation taps to the activity's onBackPressed, which returns the current article
 * as the activity result.
 */
package fo.vnexpress.home.page;

import android.view.View;

class BackButtonListener implements View.OnClickListener{
    final PlayListPodcastActivity activity;

    BackButtonListener(PlayListPodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
