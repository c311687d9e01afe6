/*
 * Runs an Action through Android's AsyncTask: onPrepared runs before the work, onRunning runs on a
 * background thread, then onResponse gets its result.
 */
package fpt.vnexpress.core.task;

import android.os.AsyncTask;

public class Task extends AsyncTask<String, Void, Object> {
    private Action action;

    private Task(Action action) {
        this.action = action;
    }

    private void run() {
        execute();
    }

    /**
     * Builds a new Task on every call, since an AsyncTask instance can execute only once.
     */
    public static void submit(Action action) {
        new Task(action).run();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        action.onResponse(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        action.onPrepared();
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            return action.onRunning();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onPrepared() {

    }
}
