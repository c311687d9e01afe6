/*
 * Callback told, through one boolean, whether data was refreshed.
 */
package app.callback;

public interface OnDataRefreshListener {
    void onChanged(boolean isRefreshed);
}
