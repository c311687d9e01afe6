/*
 * Turns repeated taps on a view into a trigger. Each tap raises a counter, and the action runs on
 * the tap that brings the count to max. A timer resets the count 2000 ms after the latest tap. For
 * example, with max 5, five taps each less than two seconds apart run the action once, and further
 * taps go past max and do nothing until a pause resets the count.
 */
package fpt.vnexpress.core.dev;

import android.os.Handler;
import android.view.View;

public class DeviceInfoActivator {
    private static final int DELAY = 2000;

    private final Runnable callback = new Runnable() {
        @Override
        public void run() {
            counter = 0;
        }
    };

    private int counter = 0;
    private Handler handler;

    private DeviceInfoActivator(View view, final int max, final Runnable action) {
        // The Handler is built without a Looper argument, so init must run on a thread that has
        // one, normally the main thread.
        handler = new Handler();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter++;
                if (counter == max) {
                    if (action != null) {
                        action.run();
                    }
                }

                // Removing and reposting the reset restarts the two-second window on every tap.
                handler.removeCallbacks(callback);
                handler.postDelayed(callback, DELAY);
            }
        });
    }

    public static void init(View view, int max, Runnable action) {
        // The instance stays alive through the click listener it registers, which replaces any
        // click listener the view already had.
        new DeviceInfoActivator(view, max, action);
    }
}
