package fo.vnexpress.home.menu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTabLayoutV2 extends RecyclerView {

    private int scrollOffset = 0;

    public RecyclerTabLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }


    private void initLayout() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, item updates redraw in place instead of running the default
        // change animations.
        setItemAnimator(null);

    }


}
