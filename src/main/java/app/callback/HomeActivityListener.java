package app.callback;

import fpt.vnexpress.core.base.BaseActivity;

/**
 * Exposes the host activity and sets its visibility and loading state.
 */
public interface HomeActivityListener {
    BaseActivity getActivity();
    void hide();
    void setVisible(boolean visible);
    void setLoading(boolean loading);
}
