/*
 * Callbacks for a pull-to-refresh indicator. Through StateChangeListener it follows state changes,
 * receives drag movement and percentages, hooks for start, release and finish, attachment to a
 * builder, and colour setup. It also exposes its View and a ColorPreset.
 */
package refresh;

import android.view.View;

import app.refresh.StateChangeListener;

import model.ColorPreset;

public interface RefreshHeader extends StateChangeListener {

    void onMoved(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void onMoving(float percent, int offset, int maxOffset);

    void onStartRefreshing(RefreshLayout refreshLayout, int footerHeight, int extendHeight);

    void onInitialized(RefreshLayout refreshLayout, int footerHeight, int extendHeight);

    boolean onReleased(int offset, float percent, boolean isDragging);

    boolean isSupportHorizontalDrag();

    int onFinish(RefreshLayout refreshLayout, boolean success);

    ColorPreset getSpinnerStyle();

    View getView();

    void setPrimaryColors(int... primaryColors);

    void onAttached(RefreshLayoutBuilder spinnerCompat, int oldState, int newState);
}
