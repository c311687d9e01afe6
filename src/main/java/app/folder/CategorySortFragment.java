/*
 * Lets the user hide categories and reorder them by dragging, on a screen hosted by a CategoryView
 * activity. setupList loads the categories, drops the home one, wraps them in a SortCache and
 * builds a drag-enabled adapter. The adapter, CategoryListHelper and hasMinimumEnabled all read
 * and change the same categories list. Ticking a row flips its enabled state in the SortCache,
 * dragging reorders the list, and both mark the host dirty. The host's save button persists the
 * SortCache and then calls host.onSaveComplete.
 */
package app.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.base.BaseFragment;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.SortCache;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import app.callback.OnDataRefreshListener;
import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import common.CategoryView;
import common.DrawableStateUtils;

import java.util.ArrayList;

public class CategorySortFragment extends BaseFragment {

    /**
     * Set only when the activity is a CategoryView; every use checks it for null.
     */
    CategoryView host;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * The order shown in the list. Moves change it in place, and setupList replaces it.
     */
    ArrayList<Category> categories;
    private LayoutInflater inflater;

    /**
     * Enabled state per category id, rebuilt over the filtered list each time setupList runs.
     */
    private SortCache sortCache;
    private RecyclerViewDragDropManager itemTouchHelper;
    private RecyclerView.Adapter adapter;

    /**
     * Counts enabled categories other than id 1000000 and returns true only when more than 5 are
     * enabled, that is, when one more can be turned off. Example: 6 enabled gives true; 5 gives
     * false, and the untick is refused. If counting throws, for example before setupList has run,
     * it returns false.
     */
    private boolean hasMinimumEnabled() {
        try {
            int numberCateShow = 0;
            for (Category category : categories) {
                if (category.categoryId != 1000000 &&
                        sortCache.isCateEnabled(category.categoryId)) {
                    numberCateShow++;
                }
            }
            return numberCateShow > 5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public CategorySortFragment() {
    }

    public static CategorySortFragment newInstance() {
        CategorySortFragment fragment = new CategorySortFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds everything from CategoryUtils on each run, so unsaved order or ticks held in the
     * old list and SortCache are replaced. The host's dirty flag is cleared to match.
     */
    public void setupList() {
        categories = CategoryUtils.getCategories(getActivity(), true);
        ArrayList<Category> list = new ArrayList<>();
        // the home category is left out of the sort list
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).categoryId != 1000000)
                list.add(categories.get(i));
        }
        ArrayList<Category> result = new ArrayList<>();
        categories = list;
        // The SortCache is created after filtering, so it covers only the listed categories.
        sortCache = new SortCache(getActivity(), categories);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        itemTouchHelper = new RecyclerViewDragDropManager();
        // The RecyclerView receives the wrapper from the drag manager, not CategoryAdapter itself.
        // The manager is then attached to the same view after the adapter is set.
        adapter = itemTouchHelper.createWrappedAdapter(new CategoryAdapter(new CategoryListHelper()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DraggableItemAnimator());
        itemTouchHelper.attachRecyclerView(recyclerView);
        if (host != null) {
            host.setDirty(false);
        }
    }

    @Override
    protected void dispatchFragmentActivated() {

    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }

    /**
     * Chooses the night or day layout once, at inflation, and then hooks the host's save button
     * before building the list.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View fragmentView = inflater.inflate(ConfigUtils.isNightMode(getActivity()) ? LayoutIds.activity_category_sort_night : LayoutIds.activity_category_sort, container, false);
        // A fixed id of 2000000 and a tag pointing at this fragment. Both are set again below,
        // where the tag is replaced by the refresh listener.
        fragmentView.setId(2000000);
        fragmentView.setTag(this);
        titleView = fragmentView.findViewById(ViewIds.tvTitle);
        titleView.setText("Tích để ẩn chuyên mục/ Giữ & di chuyển \"≡\" để sắp xếp lại thứ tự");
        recyclerView = fragmentView.findViewById(ViewIds.recyclerView);
        recyclerView.addItemDecoration(new CategoryDividerDecoration());
        if (getActivity() instanceof CategoryView) {
            host = (CategoryView) getActivity();
            if (host != null) {
                host.getSaveButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Object tag = host.getSaveButton().getTag();
                            // A null tag, or one reading false, skips saving. Setting the tag to
                            // false before saving makes further taps do nothing until it is set to
                            // another value.
                            if (tag != null && !tag.toString().equals("false")) {
                                host.getSaveButton().setTag(false);
                                sortCache.save(getContext(), () -> host.onSaveComplete());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // setupList needs recyclerView, found above, and uses host, so it runs after both are set.
        setupList();
        // Reloads the list when notified. It is reachable only through the view tag set below.
        OnDataRefreshListener listener = new OnDataRefreshListener() {
            @Override
            public void onChanged(boolean isFirstTime) {
                setupList();
            }
        };
        fragmentView.setId(2000000);
        fragmentView.setTag(listener);
        return fragmentView;
    }

    /**
     * Index-based access to the rows, which the adapter uses for moves and id lookups.
     */
    abstract class CategoryDataSource {
        public abstract  void moveItem(int fromIndex, int toIndex);
        public abstract  Category getItem(int index);
    }

    class CategoryListHelper extends CategoryDataSource {
        private int dragFrom = -1;

        /**
         * Example: [A, B, C, D] with a move from 0 to 2 removes A to give [B, C, D], then inserts
         * it at 2 to give [B, C, A, D]. A real move marks the host dirty.
         */
        @Override
        public void moveItem(int fromIndex, int toIndex) {
            if (fromIndex != toIndex) {
                Category item = categories.remove(fromIndex);
                categories.add(toIndex, item);
                dragFrom = -1;
                if (host != null) {
                    host.setDirty(true);
                }

            }
        }

        @Override
        public Category getItem(int index) {
            return categories.get(index);
        }
    }

    /**
     * Binds categories into rows and answers the drag manager's questions. Stable ids come from
     * category ids, so rows keep their identity while they move.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> implements DraggableItemAdapter {
        CategoryDataSource dataSource;

        public CategoryAdapter(CategoryDataSource dataSource) {
            this.dataSource = dataSource;
            this.setHasStableIds(true);
        }

        /**
         * Each row is inflated without a parent, and the holder gets the screen width as its
         * minimum width.
         */
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = inflater.inflate(ConfigUtils.isNightMode(getContext()) ? LayoutIds.holder_category_sort_night : LayoutIds.holder_category_sort, null);
                return new CategoryViewHolder(view, (int) AppUtils.getScreenWidth());
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            bindCategory(holder, position);
        }

        /**
         * Returns -1, so getHeaderCount() + 1 is 0, and the range and drop checks below cover
         * every row from position 0.
         */
        private int getHeaderCount() {
            return -1;
        }

        /**
         * Returns 0 before setupList has filled categories.
         */
        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        /**
         * The stable id is the category id, or 0 for a null entry.
         */
        @Override
        public long getItemId(int position) {
            return dataSource.getItem(position) == null ? 0 : dataSource.getItem(position).categoryId;
        }
        
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Example: 12 categories give a draggable range of 0 to 11.
         */
        public ItemDraggableRange getMovableRange(CategoryViewHolder holder, int start) {
            return new ItemDraggableRange(getHeaderCount() + 1, getItemCount() - 1);
        }

        /**
         * Same-position moves are ignored. The data list moves first, then notifyItemMoved
         * animates the row.
         */
        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            if (fromPosition != toPosition && fromPosition >= (getHeaderCount() + 1) && toPosition >= (getHeaderCount() + 1)) {
                dataSource.moveItem(fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }
        }

        /**
         * Rebinds all rows when a drag ends, so backgrounds are recomputed from the new drag
         * flags.
         */
        @Override
        public void onItemDragFinished(int startRange, int endRange, boolean isFirstTime) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemDragStarted(int draggingState) {
        }

        /**
         * Since the header count is -1, any two non-negative positions are accepted.
         */
        @Override
        public boolean onCheckCanDrop(int from, int to) {
            return from > getHeaderCount() && to > getHeaderCount();
        }

        @Override
        public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int touchX, int touchY) {
            return canDropAt((CategoryViewHolder) holder, position, touchX, touchY);
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holderData, int positionData) {
            return getMovableRange((CategoryViewHolder) holderData, positionData);
        }

        /**
         * A null category binds nothing and leaves the drag background unchanged.
         */
        public void bindCategory(CategoryViewHolder holder, int position) {
            Category category = categories.get(position);
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            if (category == null)
                return;
            try {
                holder.titleView.setText(category.cateName);
                // Clears any listener left over from the category this recycled holder showed
                // before.
                holder.itemView.setOnClickListener(null);
                // These two ids show the pinned icon with no badge and no click handler, so they
                // cannot be toggled.
                if (category.categoryId == 1000000) {
                    holder.badgeView.setVisibility(View.INVISIBLE);
                    holder.iconView.setImageResource(isNightMode ? DrawableResourceIds.ic_category_pinned_night : DrawableResourceIds.ic_category_pinned);
                } else if (category.categoryId == 1004685) {
                    Category.getIconPrimary(getContext(), category.categoryId);
                    holder.badgeView.setVisibility(View.INVISIBLE);
                    holder.iconView.setImageResource(isNightMode ? DrawableResourceIds.ic_category_pinned_night : DrawableResourceIds.ic_category_pinned);
                } else {
                    holder.badgeView.setVisibility(View.VISIBLE);
                    // The tick icon is visible only while the category is enabled, and that
                    // visibility is the state the click handler reads.
                    holder.iconView.setVisibility(sortCache.isCateEnabled(category.categoryId) ? View.VISIBLE : View.INVISIBLE);
                    holder.iconView.setImageResource(isNightMode ? DrawableResourceIds.ic_category_checked_night : DrawableResourceIds.ic_category_checked);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unticking needs hasMinimumEnabled, otherwise a toast is shown and
                            // nothing changes; ticking is always allowed. Either way,
                            // notifyDataSetChanged redraws the ticks.
                            if (holder.iconView.getVisibility() == View.VISIBLE) {
                                if (hasMinimumEnabled()) {

                                    sortCache.setCateEnable(category.categoryId, false);
                                    if (host != null) {
                                        host.setDirty(true);
                                    }

                                } else {
                                    AppUtils.showToast(getActivity(), "Phải có ít nhất 5 chuyên mục hiển thị!");
                                }
                            } else {
                                if (host != null) {
                                    host.setDirty(true);
                                }
                                sortCache.setCateEnable(category.categoryId, true);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The background changes only when the holder's flags have the top bit 0x80000000 set.
            // Then bit value 2 or 1 selects the dragging background, and neither selects the
            // normal one. With bit 2, the old background is passed to DrawableStateUtils.recycle
            // first.
            int flags = holder.getDragStateFlags();
            if ((flags & 0x80000000) != 0) {
                int bg = 0;
                if ((flags & 2) != 0) {
                    bg = isNightMode ? DrawableResourceIds.bg_item_dragging_night : DrawableResourceIds.bg_item_dragging;
                    DrawableStateUtils.recycle(holder.contentView.getBackground());
                } else if ((flags & 1) != 0) {
                    bg = isNightMode ? DrawableResourceIds.bg_item_dragging_night : DrawableResourceIds.bg_item_dragging;
                } else {
                    bg = isNightMode ? DrawableResourceIds.bg_item_normal_night : DrawableResourceIds.bg_item_normal;
                }
                holder.contentView.setBackgroundResource(bg);
            }
        }

        /**
         * A drag starts only from the right-hand strip, where touchX lies between the screen width
         * minus px2dp(64) and the screen width. Example: on a 1080-wide screen, if px2dp(64)
         * returns 168, touches from 912 to 1080 start a drag. Category 1004685 never starts a
         * drag.
         */
        public boolean canDropAt(CategoryViewHolder holder, int position, int touchX, int touchY) {
            int dragRightContentWidth = ((int) AppUtils.getScreenWidth()) - AppUtils.px2dp((64));
            int worldWidth = ((int) AppUtils.getScreenWidth());
            if(categories.get(position).categoryId ==1004685){
                return false;
            }
            return position > getHeaderCount() && touchX >= dragRightContentWidth && touchX <= worldWidth;
        }

    }

    /**
     * Holds a row's views. The content view's minimum width is the width passed in by
     * onCreateViewHolder.
     */
    static class CategoryViewHolder extends AbstractDraggableItemViewHolder {

        private View contentView;
        private TextView titleView;
        private ImageView iconView;
        private View badgeView;

        CategoryViewHolder(@NonNull View itemView, int width) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.ivStatus);
            titleView = itemView.findViewById(ViewIds.tvName);
            badgeView = itemView.findViewById(ViewIds.viewBadge);
            contentView = itemView.findViewById(ViewIds.rootView);
            contentView.setMinimumWidth(width);
            FontUtils.validateFonts(itemView);
        }
    }

    /**
     * Draws a line under each row and reserves matching space below it.
     */
    class CategoryDividerDecoration extends RecyclerView.ItemDecoration {

        private final int lineWidth = AppUtils.px2dp(1);
        private final int horizontalMargin = AppUtils.px2dp(8);
        private Paint paint;

        CategoryDividerDecoration() {
            paint = createPaint(getActivity(), Color.parseColor("#EEEEEF"));
        }

        private Paint createPaint(Context context, int lineColor) {

            float lineWidthPx;
            try {
                // applyDimension with COMPLEX_UNIT_PX returns lineWidth unchanged, so the stroke
                // equals px2dp(1). If the call throws, the stroke falls back to 1.
                lineWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, lineWidth, context.getResources().getDisplayMetrics());
            } catch (Exception e) {
                e.printStackTrace();
                lineWidthPx = 1;
            }
            Paint paint = new Paint();
            paint.setColor(lineColor);
            paint.setStrokeWidth(lineWidthPx);
            return paint;
        }

        @Override
        public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Every position below the item count gets a bottom gap equal to the stroke width
            // truncated to int; other positions get none.
            if (layoutParams.getViewLayoutPosition() < state.getItemCount()) {
                outRect.set(0, 0, 0, (int) paint.getStrokeWidth());
            } else {
                outRect.setEmpty();
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // Each line is centred half a stroke below the child's bottom, so it fills the gap
            // reserved in getItemOffsets. It is inset by horizontalMargin from the left edge and
            // from the child's right edge.
            int strokeDecor =  (int) (paint.getStrokeWidth() / 2);
            if (parent.getAdapter() != null) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    canvas.drawLine(horizontalMargin, child.getBottom() + strokeDecor, child.getRight()-horizontalMargin, child.getBottom() + strokeDecor, paint);
                }
            }
        }
    }



}
