// Stand-in for androidx.databinding.DataBinderMapper (databinding runtime, not served by the registry).
// Each module's generated DataBinderMapperImpl extends it: it turns a layout id and its inflated root into the
// generated binding class, and names the mappers of the modules it depends on.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id of a root tag such as "layout/activity_login_0"; 0 when this mapper does not know it. */
    public int getLayoutId(String tag) {
        // A fixed 0 here, and a fixed null below; the databinding runtime declares both
        // getLayoutId and convertBrIdToString abstract.
        return 0;
    }

    /** The name of a BR id; null when this mapper does not know it. */
    public String convertBrIdToString(int id) {
        return null;
    }

    /** The mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
