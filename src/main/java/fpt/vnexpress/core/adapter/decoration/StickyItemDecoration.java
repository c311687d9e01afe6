/*
 * Keeps a copy of the item at adapter position 1 pinned at the top of a RecyclerView with a
 * LinearLayoutManager once that item scrolls out. On first need, the decoration makes its own
 * holder from the adapter with the type of position 1. On every frame onDrawOver rebinds that
 * holder, measures it to the list width and draws it at the offset from calculateStickyTop.
 * isStickyShown records whether the copy is being drawn, so the listener hears false once when
 * drawing stops. handleStickyViewClick routes taps to the copy, which is not a child view and gets
 * no touch events itself.
 */
package fpt.vnexpress.core.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyItemDecoration extends RecyclerView.ItemDecoration {


    private RecyclerView.Adapter adapter;
    private View stickyView;
    private RecyclerView.ViewHolder stickyViewHolder;
    /**
     * Read once in the constructor, so the adapter must already report a type for position 1.
     */
    private int stickyItemViewType;

    /**
     * Zero until the copy is first created, so getItemOffsets adds no space before then.
     */
    private int stickyItemHeight;

    public StickyItemDecoration(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.stickyItemViewType = adapter.getItemViewType(FILTER_ITEM_POSITION);
    }

    /**
     * Starts at the top padding; each push rule below can override it, and the second rule wins if
     * both apply.
     */
    private int calculateStickyTop(RecyclerView recyclerView, View itemAfterSticky) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        int stickyTop = recyclerView.getPaddingTop();
        View firstChild = null;
        // Looks for position 0 among attached children; it is null once that row has scrolled off.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == 0) {
                firstChild = child;
                break;
            }
        }
        // Push the sticky view up while the first item is still scrolling out of view
        if (firstChild != null) {
            int firstChildBottom = firstChild.getBottom();
            // Example: height 100, padding 0, first row bottom at 60 gives a top of -40, so the
            // copy slides up with it.
            if (firstChildBottom > stickyTop && firstChildBottom < stickyTop + stickyItemHeight) {
                stickyTop = firstChildBottom - stickyItemHeight;
            }
        }
        if (itemAfterSticky != null) {
            int itemTop = itemAfterSticky.getTop();
            // Example: height 100 and position 1 top at 30 gives a top of -70.
            if (itemTop > 0 && itemTop < stickyItemHeight) {
                stickyTop = itemTop - stickyItemHeight;
            }
        }


        return stickyTop;

    }

    /**
     * Adapter position whose item is copied and pinned.
     */
    private static final int FILTER_ITEM_POSITION = 1;

    private void createStickyViewIfNeeded(RecyclerView recyclerView) {
        if (stickyView != null) return;
        // The holder is created once and kept, and measured at once so stickyItemHeight is known.
        stickyViewHolder = adapter.createViewHolder(recyclerView, stickyItemViewType);
        stickyView = stickyViewHolder.itemView;
        measureAndLayoutStickyView(recyclerView);
        stickyItemHeight = stickyView.getMeasuredHeight();
    }

    private void drawStickyItem(Canvas c, RecyclerView recyclerView, View itemAfterSticky) {
        createStickyViewIfNeeded(recyclerView);
        if (stickyView == null) return;

        // Rebinds every frame so the copy reflects current data, then remeasures since binding can
        // change size.
        adapter.onBindViewHolder(stickyViewHolder, FILTER_ITEM_POSITION);
        measureAndLayoutStickyView(recyclerView);

        int top = calculateStickyTop(recyclerView, itemAfterSticky);
        // save and restore keep the translation from affecting later drawing on this canvas.
        c.save();
        c.translate(0, top);
        stickyView.draw(c);
        c.restore();
        isStickyShown = true;


        if (stickyStateChangeListener != null) {
            // This is reported as true on every sticky frame; false is sent from onDrawOver once the
            // copy stops being drawn.
            stickyStateChangeListener.onStickyStateChanged(true);
        }
    }

    private void measureAndLayoutStickyView(RecyclerView recyclerView) {
        if (stickyView == null) return;

        int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
        // Exact list width with unspecified height lets the view take its natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        stickyView.measure(widthSpec, heightSpec);
        stickyView.layout(0, 0, stickyView.getMeasuredWidth(), stickyView.getMeasuredHeight());
    }

    private boolean shouldItemStick(int firstVisibleItemPosition, int lastVisibleItemPosition,
                                    View itemAfterSticky, RecyclerView recyclerView) {
        // Examples: first visible 3 sticks; first 0 with position 1 on screen sticks only once its
        // top is above 0; if position 1 is not among the children, it does not stick.
        if (firstVisibleItemPosition > FILTER_ITEM_POSITION) {
            return true;
        }

        if (firstVisibleItemPosition <= FILTER_ITEM_POSITION && lastVisibleItemPosition >= FILTER_ITEM_POSITION) {
            if (itemAfterSticky == null) return false;
            return itemAfterSticky.getTop() < 0;
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        // Only row 0 gets space, and only while later rows lead the list and the height is known,
        // leaving room for the copy.
        if (position == 0) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                if (firstVisibleItemPosition > FILTER_ITEM_POSITION && stickyItemHeight > 0) {
                    outRect.top = stickyItemHeight;
                }
            }
        }
    }

    /**
     * The caller must forward touch coordinates; a tap counts if it falls within the copy's width
     * and one sticky height below the top padding.
     */
    public void handleStickyViewClick(RecyclerView recyclerView, float x, float y) {
        if (stickyView == null || !isStickyShown) {
            return;
        }

        if (x >= 0 && x <= stickyView.getWidth() &&
                y >= recyclerView.getPaddingTop() &&
                y <= recyclerView.getPaddingTop() + stickyItemHeight) {
            // Clicks only fire if a listener is set on the copy's root view.
            if (stickyView.hasOnClickListeners()) {
                stickyView.performClick();
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, recyclerView, state);

        // Needs at least two items, or position 1 does not exist.
        if (adapter.getItemCount() <= FILTER_ITEM_POSITION) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        View itemAfterSticky = null;
        // Finds the attached view at position 1, if any, for the stick test and top offset.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == FILTER_ITEM_POSITION) {
                itemAfterSticky = child;
                break;
            }
        }

        if (shouldItemStick(firstVisibleItemPosition, lastVisibleItemPosition, itemAfterSticky, recyclerView)) {
            drawStickyItem(c, recyclerView, itemAfterSticky);
        } else if (isStickyShown) {
            isStickyShown = false;
            if (stickyStateChangeListener != null) {
                stickyStateChangeListener.onStickyStateChanged(false);
            }
        }
    }


    private StickyStateChangeListener stickyStateChangeListener;

    /**
     * Set in drawStickyItem and cleared here; it gates handleStickyViewClick.
     */
    private boolean isStickyShown;

    public interface StickyStateChangeListener {
        void onStickyStateChanged(boolean isSticky);
    }

    public void setStickyStateChangeListener(StickyStateChangeListener listener) {
        this.stickyStateChangeListener = listener;
    }


}
