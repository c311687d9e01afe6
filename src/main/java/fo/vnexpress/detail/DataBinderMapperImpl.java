/*
 * Maps the podcast detail layout to its generated binding class and lists three other mappers
 * whose layouts this module also relies on. A layout id is first translated through a sparse
 * lookup to a small local index. Only indexes above zero are handled, and the view's root tag must
 * then match the expected tag string before a binding is built.
 */
package fo.vnexpress.detail;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import fpt.vnexpress.core.R;

import app.layout.binding.PodcastDetailBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local index for the podcast detail layout; it starts at 1 because the lookup yields 0 for
     * ids it does not hold.
     */
    private static final int LAYOUT_ACTIVITYPODCASTDETAIL = 1;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_podcast_detail, LAYOUT_ACTIVITYPODCASTDETAIL);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new fo.vnexpress.home.DataBinderMapperImpl());
        result.add(new fpt.vnexpress.core.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for absent keys, so any layout id other than
        // activity_podcast_detail gives 0 and falls through to the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYPODCASTDETAIL: {
                    // The root tag must match exactly; a view with a different tag raises instead
                    // of returning null.
                    if ("layout/activity_podcast_detail_0".equals(tag)) {
                        return new PodcastDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_podcast_detail is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked, and a missing tag throws for the known layout.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
