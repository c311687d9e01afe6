/*
 * Maps layout resource ids to data-binding objects for seven layouts, and names two other mappers
 * to consult for all remaining layouts. A static SparseIntArray turns a global layout id into a
 * local index from 1 to 7. getDataBinder switches on that index, checks the root view's tag
 * against the exact "layout/<name>_0" string and builds the matching binding. Ids missing from the
 * table yield null, so the lookup can pass on to the mappers returned by collectDependencies.
 */
package fo.vnexpress.home;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.ui.base.LayoutIds;

import app.layout.binding.ActivitySortPagerBindingImpl;
import app.layout.binding.FragmentSortPagerBindingImpl;
import app.layout.binding.ViewSortPagerBindingImpl;
import app.layout.binding.ActivityPodcastBindingImpl;
import app.layout.binding.AppBarPagerBindingImpl;
import app.layout.binding.SortDialogBindingImpl;
import app.layout.binding.ListDetailBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * mean "not handled here".
     */
    private static final int LAYOUT_ACTIVITYDOWNLOADHISTORY = 1;

    private static final int LAYOUT_ACTIVITYFAVOURITEHISTORY = 2;

    private static final int LAYOUT_ACTIVITYHEARDHISTORY = 3;

    private static final int LAYOUT_ACTIVITYPODCAST = 4;

    private static final int LAYOUT_ACTIVITYPODCASTDISCOVER = 5;

    private static final int LAYOUT_ACTIVITYSUBFOLDER = 6;

    private static final int LAYOUT_ACTIVITYTOPICVNEGOACTIVITY = 7;

    /**
     * The capacity of 7 matches the seven entries added in the static block; the table is filled
     * once when the class loads and only read afterwards.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_download_history, LAYOUT_ACTIVITYDOWNLOADHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_favourite_history, LAYOUT_ACTIVITYFAVOURITEHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_heard_history, LAYOUT_ACTIVITYHEARDHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_podcast, LAYOUT_ACTIVITYPODCAST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_podcast_discover, LAYOUT_ACTIVITYPODCASTDISCOVER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_sub_folder, LAYOUT_ACTIVITYSUBFOLDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_topic_vne_goactivity, LAYOUT_ACTIVITYTOPICVNEGOACTIVITY);
    }

    @Override
    public List collectDependencies() {
        // Two mappers are listed, the library's base-adapter mapper and the core package's mapper,
        // and they are consulted for layouts this table lacks.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new fpt.vnexpress.core.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, activity_podcast maps to 4, while an id that is not in the table maps to 0
        // and goes straight to the final return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A mapped layout whose root view has no tag throws instead of returning null, because
            // the tag is needed to confirm the layout variant.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYDOWNLOADHISTORY: {
                    // Only the exact tag "layout/activity_download_history_0" is accepted; any
                    // other tag on a view from this layout throws IllegalArgumentException.
                    if("layout/activity_download_history_0".equals(tag)) {
                        return new ActivitySortPagerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_download_history is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFAVOURITEHISTORY: {
                    if("layout/activity_favourite_history_0".equals(tag)) {
                        return new FragmentSortPagerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_favourite_history is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHEARDHISTORY: {
                    if("layout/activity_heard_history_0".equals(tag)) {
                        return new ViewSortPagerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_heard_history is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPODCAST: {
                    // Traced: the layout id activity_podcast gives index 4, the tag must be
                    // "layout/activity_podcast_0", and ActivityPodcastBindingImpl is returned; a
                    // tag such as "layout/activity_podcast_1" throws.
                    if("layout/activity_podcast_0".equals(tag)) {
                        return new ActivityPodcastBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_podcast is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPODCASTDISCOVER: {
                    if("layout/activity_podcast_discover_0".equals(tag)) {
                        return new AppBarPagerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_podcast_discover is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSUBFOLDER: {
                    if("layout/activity_sub_folder_0".equals(tag)) {
                        return new SortDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sub_folder is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTOPICVNEGOACTIVITY: {
                    if("layout/activity_topic_vne_goactivity_0".equals(tag)) {
                        return new ListDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_topic_vne_goactivity is invalid. Received: " + tag);
                }
            }
        }
        // Returns null for unmapped ids, which lets the caller move on to the dependency mappers.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before the lookup, so views[0] below is never out of
        // range.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked, and a missing tag on a mapped layout throws
            // just as it does in the single-view overload.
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
