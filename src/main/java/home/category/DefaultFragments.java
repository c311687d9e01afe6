/*
 * Gives the pager a blank page: onCreateView returns a new empty FrameLayout each time, and the
 * fragment keeps no state or arguments.
 */
package home.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The page of a bottom tab that has no screen of its own (MainPagerAdapter: unknown tab ids, and tab 1248,
 * which opens its page elsewhere instead of switching to this one): an empty page.
 */
public class DefaultFragments extends Fragment {

    public static DefaultFragments newInstance() {
        return new DefaultFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout and no children, so there is nothing here to theme or look
        // up.
        return new FrameLayout(inflater.getContext());
    }
}
