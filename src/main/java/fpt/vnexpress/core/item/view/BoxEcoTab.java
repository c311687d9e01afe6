/*
 * Shows a horizontal, snapping strip of category tabs and a filter button that swaps the strip for
 * a vertical pop-up list of the same categories. The constructor inflates the layout, starts a
 * scroll that centres the preselected tab, binds the categories to an inner RecyclerView adapter
 * and wires the filter and close buttons. Picking a category in the strip or the pop-up reports
 * its index and the Category to the listener set by setCallback. The highlighted index is fixed at
 * construction. When the pop-up closes, the strip returns after a short delay, and index 0 always
 * shows a fixed label instead of its own name.
 */
package fpt.vnexpress.core.item.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemCallbackListener;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

public class BoxEcoTab extends LinearLayout {

    private ImageView eco_filter;
    private ImageView eco_close;
    private LinearLayout mennu_verticle;
    private LinearLayout menu_horizontal;
    private RecyclerView mRecyclerViewVerticle;
    /**
     * Replaced by a new pop-up each time the filter opens; hidePopupWindow dismisses whichever one
     * is current.
     */
    private ListPopupWindow listPopupWindow;
    private LayoutInflater inflater;
    private ArrayList<Category> categories;
    /**
     * -1 means no selection. The constructor sets it once, and both adapters receive a copy.
     */
    private int positionSelected = -1;
    /**
     * The pop-up's item click calls this without a null check, so setCallback must be called
     * before any pop-up selection; the strip's click checks for null.
     */
    private ItemCallbackListener callbackListener;
    private Context context;
    private ViewGroup viewParent;
    private RecyclerView mRecyclerView;
    private BoxTabEcoAdapter adapter;

    public BoxEcoTab(Context context, ArrayList<Category> cate, int postion) {
        super(context);

        // With null categories the constructor returns before inflating, leaving an empty view
        // with no children or listeners.
        if(cate == null){
            return;
        }

        this.context = context;
        categories = cate;
        positionSelected = postion;

        // Must run before the code below, which uses the views it finds; it also starts the
        // centring scroll for the preselected tab.
        initBoxShow(context);


        // In a newly built instance the adapter is still null, so the else branch is the one that
        // creates and attaches it.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        else {
            // initBoxShow normally sets mRecyclerView already; the lookup is repeated only if it
            // was left null.
            if (mRecyclerView == null) {
                mRecyclerView = (RecyclerView) findViewById(R.id.rcv_box_tab_eco_horizontal);
            }
            adapter = new BoxTabEcoAdapter(context,categories,postion);
            mRecyclerView.setAdapter(adapter);
        }

        eco_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up is anchored to the vertical menu, so that menu is made visible before
                // the pop-up is shown.
                mennu_verticle.setVisibility(VISIBLE);
                menu_horizontal.setVisibility(GONE);
                showListPopupWindow(mennu_verticle);
            }
        });

        eco_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the vertical menu's space in the layout, unlike the GONE used
                // when a pop-up item is picked or the pop-up is dismissed.
                mennu_verticle.setVisibility(INVISIBLE);
                menu_horizontal.setVisibility(VISIBLE);

            }
        });

    }

    /**
     * Builds a new pop-up with its own adapter, which bolds the preselected category; the height
     * is 300 passed through px2dp.
     */
    private ListPopupWindow createListPopupWindow(View anchor, int width, List<Category> categories) {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(categories, positionSelected);
        popup.setAnchorView(anchor);
        popup.setWidth(width);
        popup.setHeight(AppUtils.px2dp(300.0));
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_line_border));
        popup.setAdapter(adapter);
        return popup;
    }

    private void hidePopupWindow() {
        if (listPopupWindow != null) {
            listPopupWindow.dismiss();
        }
    }

    private void initBoxShow(Context context) {
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.box_tab_eco, this);
            setMinimumWidth((int) AppUtils.getScreenWidth());

            eco_filter = findViewById(R.id.eco_filter);
            eco_close = findViewById(R.id.eco_close);
            mennu_verticle = findViewById(R.id.mennu_verticle);
            menu_horizontal = findViewById(R.id.menu_horizontal);
            mRecyclerView = findViewById(R.id.rcv_box_tab_eco_horizontal);
            LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layout);

            // Snaps the nearest tab to the leading edge after a fling or drag.
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(mRecyclerView);
            // The scroll is posted so it runs after the first layout, when the layout manager can
            // locate the target position; CenterSmoothScroller then centres that tab.
            if (positionSelected != -1) {
                final RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(mRecyclerView.getContext());
                smoothScroller.setTargetPosition(positionSelected);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if ( mRecyclerView != null && mRecyclerView.getLayoutManager() != null)
                            mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @SuppressLint("RestrictedApi")
    private void showListPopupWindow(View anchor) {
        // Pop-up width is the screen width minus 24 passed through px2dp.
        int width = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(24.0));
        listPopupWindow = createListPopupWindow(anchor, width, categories);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pop-up shows the categories list in the same order, so its row position is
                // also the index into categories.
                callbackListener.setPositionItem(position);
                callbackListener.reloadData(categories.get(position));
                mennu_verticle.setVisibility(GONE);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The item click has already hidden the vertical menu; after 400 ms the strip is
                // shown again and the vertical menu stays hidden, whichever way the pop-up was
                // closed.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mennu_verticle.setVisibility(GONE);
                        menu_horizontal.setVisibility(VISIBLE);
                    }
                }, 400);

            }
        });
        listPopupWindow.show();
    }

    public void setCallback(ItemCallbackListener cBack){
        this.callbackListener = cBack;
    }

    /**
     * Binds each category to a tab; only the tab whose index equals the constructor's position
     * gets the selected, bold and dark styling.
     */
    private class BoxTabEcoAdapter extends RecyclerView.Adapter {

        private Context context;
        private ArrayList<Category> categories;
        private int positionSelected;

        public BoxTabEcoAdapter( Context mcontext, ArrayList<Category> categories, int poision) {
            this.context = mcontext;
            this.categories = categories;
            this.positionSelected = poision;
        }

        @Override
        public int getItemCount() {
            if(categories == null)return 0;
            return categories.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            BoxTabEcoViewHolder viewHolder = (BoxTabEcoViewHolder) holder;
            // Casts the holder and delegates to the typed overload below, which does the actual
            // binding.
            onBindViewHolder(viewHolder, position);
        }

        public void onBindViewHolder(BoxTabEcoViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            final Category category = categories.get(position);
            if (category != null) {
                // Index 0 always shows the fixed label instead of the category's own name.
                holder.name_cate.setText(position != 0 ? category.cateName : "Tất cả bệnh");

                if(positionSelected == position){
                    holder.container_item.setSelected(true);
                    holder.name_cate.setTextColor(Color.parseColor("#222222"));
                    holder.name_cate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                holder.container_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callbackListener != null) {
                            callbackListener.setPositionItem(position);
                            // The click only reports the choice to the listener; the highlighted
                            // tab is not changed here.
                            callbackListener.reloadData(category);
                        }
                    }
                });


            }
        }

        @Override
        public BoxTabEcoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tab_eco,parent,false);
            return new BoxTabEcoViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is never
            // reused at another position and carries no stale selected styling.
            return position;
        }
    }

    static class BoxTabEcoViewHolder extends RecyclerView.ViewHolder {

        private TextView name_cate;
        private LinearLayout container_item;

        public BoxTabEcoViewHolder(View itemView) {
            super(itemView);
            name_cate = itemView.findViewById(R.id.name_cate);
            container_item =itemView.findViewById(R.id.container_item);
        }

    }


    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        // Scrolls so that the target view ends up centered in the list
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns how far to move the view so its centre meets the list's centre, e.g. box
            // 0–1000 (centre 500) and view 800–900 (centre 850) give -350, which moves the view
            // 350 pixels toward the start.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }


    public class ListPopupWindowAdapter extends BaseAdapter {
        private List<Category> items;
        private int positionSelected;
        private Category category;

        public ListPopupWindowAdapter(List<Category> items,int pos) {
            this.items = items;
            this.positionSelected = pos;
            // An out-of-range position such as -1 leaves category null, and then no row is
            // highlighted.
            this.category = pos >= 0 && pos < items.size() ? items.get(pos) : null;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tab_eco_verticle, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Matching is by categoryId, not by index, so every row with the selected id is
            // bolded.
            if (category != null && category.categoryId == items.get(position).categoryId) {
                holder.name_cate.setTextColor(Color.parseColor("#222222"));
                holder.name_cate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            else{
                // Non-selected rows are reset explicitly, because a reused convertView may still
                // carry the bold style of an earlier row.
                holder.name_cate.setTextColor(Color.parseColor("#66000000"));
                holder.name_cate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            if(position == 0) {
                // At index 0 the condition always chooses the fixed label, so category is never
                // read here and may be null.
                holder.name_cate.setText(position != 0 ? category.cateName : "Tất cả bệnh");
            }else{
                holder.name_cate.setText(getItem(position).cateName);
            }

            return convertView;

        }

        @Override
        public Category getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; selection uses only the position.
            return 0;
        }
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        class ViewHolder {

            TextView name_cate;

            ViewHolder(View convertView) {
                name_cate = convertView.findViewById(R.id.name_cate);
            }

        }


    }

}
