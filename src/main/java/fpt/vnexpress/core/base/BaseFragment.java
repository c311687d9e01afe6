package fpt.vnexpress.core.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's page fragments. A fragment is activated while it is resumed and shown to the
 * user (its page is the current one and it is not hidden), and deactivated when either ends;
 * subclasses start and stop their work (tracking, players, hints) in the two callbacks.
 */
public abstract class BaseFragment extends Fragment {

    private boolean fragmentActivated = false;

    protected abstract void dispatchFragmentActivated();

    protected abstract void dispatchFragmentDeActivated();

    private void updateActivated() {
        boolean shown = isResumed() && !isHidden() && getUserVisibleHint();
        if (shown == fragmentActivated) return;
        fragmentActivated = shown;
        if (shown) {
            dispatchFragmentActivated();
        } else {
            dispatchFragmentDeActivated();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateActivated();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fragmentActivated) {
            fragmentActivated = false;
            dispatchFragmentDeActivated();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateActivated();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateActivated();
    }
}
