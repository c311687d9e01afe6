/*
 * Checks that Task.submit runs an Action's three callbacks in order (prepare, then work, then
 * response) and that the response is delivered on the main looper. Each callback adds a marker to
 * one list, so a single assertion checks both the order and the thread.
 */
package fpt.vnexpress.core.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskTest {

    /** Jobs that build their request in onPrepared (the mail sender) rely on all three steps running in order. */
    @Test
    public void submitRunsPrepareThenWorkThenDeliversResultOnMainThread() throws Exception {
        List<String> steps = new ArrayList<>();
        Task.submit(new Action<String>() {
            @Override
            public void onPrepared() {
                steps.add("prepared");
            }

            @Override
            public String onRunning() {
                steps.add("running");
                return "result";
            }

            @Override
            public void onResponse(String data) {
                // The boolean records whether onResponse ran on the main looper.
                steps.add("response:" + data + ":" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        // The work may run off the main thread, so the loop waits up to about two seconds (200
        // passes of 10 ms). On each pass it drains the paused main looper so the posted response
        // can run.
        for (int i = 0; i < 200 && steps.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("prepared", "running", "response:result:true"), steps);
    }
}
