/*
 * Shows a searchable list of strings in a bottom sheet and reports the chosen one when the sheet
 * closes. Callers pass the full list with setAllItems, and optionally a current selection and a
 * DialogLocationListener, before the view is created, because onCreateView builds the adapter from
 * allItems. Typing restarts a one-second timer on searchHandler, and when it fires it filters
 * allItems into the adapter; the search button and Enter filter at once. Tapping a row stores it
 * in selectedItem and dismisses the sheet, and onDismiss passes selectedItem to the listener.
 */
package fpt.vnexpress.summary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.widget.DialogLocationListener;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.view.ExViewBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;


import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class SearchDialog extends BottomSheetDialogFragment {

    /**
     * Pixel height of the display, read from the host Activity; getContext() must be an Activity
     * for the cast to succeed.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics=new DisplayMetrics();
        if((Activity)getContext()!=null){
            ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;

        }
        return (int) AppUtils.getScreenWidth();
    }
    private LinearLayout rootContainer;
    private RelativeLayout searchBox;
    private ExViewBox searchInput;
    private TextView titleText;
    private ImageView searchButton;
    private View divider;
    private RecyclerView resultList;
    /**
     * Created only by setItems with a non-empty list. Until then it is null, and filterItems
     * changes nothing.
     */
    private SearchAdapter adapter;
    /**
     * Unfiltered source list, kept by reference. Elements are cast to String when filtered and
     * bound, so any other type throws ClassCastException.
     */
    private ArrayList allItems;
    /**
     * Receives selectedItem in onDismiss; may stay null.
     */
    private DialogLocationListener locationListener;
    /**
     * Row shown as highlighted and the value reported on dismiss; set by the caller or by tapping
     * a row.
     */
    private String selectedItem;
    private ImageView closeButton;
    private ImageView clearButton;
    /**
     * Created in onCreateView on the thread running it, so debounced searches run on that thread
     * too.
     */
    private Handler searchHandler;
    private boolean pendingSearch=false;
    /**
     * Debounced filter. A true pendingSearch makes one run only clear the flag. Enter removes the
     * pending run before filtering directly, so the same query is not filtered twice.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if(!pendingSearch){
                filterItems();
            }else{
                pendingSearch=false;
            }
        }
    };

    public static SearchDialog newInstance() {
        return new SearchDialog();
    }

    /**
     * Sets the peek height on the Material sheet container so the sheet opens almost fully. It is
     * called from the show listener because the container exists only then.
     */
    private void setSheetHeight(BottomSheetDialog sheetDialog) {
        FrameLayout sheetInternal = sheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(sheetInternal);
        bottomSheetBehavior.setPeekHeight(getScreenHeight()-AppUtils.px2dp(20.0));
    }

    /**
     * Colours come from the night-mode setting; the input's text and hint colours are set from hex
     * literals rather than from resources.
     */
    private void refreshTheme() {
        boolean nightMode=ConfigUtils.isNightMode(getContext());
        rootContainer.setBackgroundColor( getContext().getColor(nightMode?R.color.back_night_mode : R.color.back_normal));
        searchBox.setBackground(getContext().getDrawable(nightMode? R.drawable.bg_view_search_nm : R.drawable.bg_gray));
        titleText.setTextColor(getContext().getColor(nightMode? R.color.text_night_dark : R.color.text_normal) );
        if(nightMode) {
            searchInput.setTextColor(android.graphics.Color.parseColor("#DEFFFFFF"));
            searchInput.setHintTextColor(android.graphics.Color.parseColor("#9F9F9F"));
        }else{
            searchInput.setTextColor(android.graphics.Color.parseColor("#333333"));
            searchInput.setHintTextColor(android.graphics.Color.parseColor("#CCCCCC"));
        }
        divider.setBackgroundColor(getContext().getColor(nightMode? R.color.line_nm : R.color.line));
    }

    /**
     * Matches are case-insensitive substrings after both sides pass through AppUtils.cleanText,
     * and are then sorted ignoring case. Example, if cleanText leaves them unchanged: query " ha "
     * becomes "ha" and, from Hanoi, Da Nang and Ha Long, keeps Ha Long then Hanoi, since the space
     * sorts before n. An empty query shows allItems again. A non-empty query with a null or empty
     * allItems leaves the list as it was. No match gives an empty list.
     */
    public void filterItems() {
        String query = searchInput.getText().toString().trim();
        if (!query.equals("")) {
            if (this.allItems != null && this.allItems.size() > 0) {
                ArrayList<String> filteredItems = new ArrayList<>();
                Iterator iterator = this.allItems.iterator();

                while(iterator.hasNext()) {
                    String item = (String)iterator.next();
                    if (AppUtils.cleanText(item).toLowerCase().contains(AppUtils.cleanText(query).toLowerCase())) {
                        filteredItems.add(item);
                    }
                }

                if (filteredItems.size() > 0) {
                    Collections.sort(filteredItems, new Comparator<String>() {
                        public int compare(String s1, String s2) {
                            return s1.compareToIgnoreCase(s2);
                        }
                    });
                }

                if (this.adapter != null) {
                    this.adapter.updateItems(filteredItems);
                    this.adapter.notifyDataSetChanged();
                }
            }
        } else if (this.adapter != null) {
            this.adapter.updateItems(this.allItems);
            this.adapter.notifyDataSetChanged();
        }

    }

    public void setLocationListener(DialogLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Ignores null or empty input and keeps the old adapter. resultList must already exist, so
     * this works only after onCreateView.
     */
    public void setItems(ArrayList locations) {
        if (locations!=null && locations.size() > 0) {
            this.adapter = new SearchAdapter(locations);
            this.resultList.setAdapter(this.adapter);
        }

    }
    /**
     * Only stores the reference; the list is shown when onCreateView calls setItems, or by later
     * filters.
     */
    public void setAllItems(ArrayList all) {
        this.allItems=all;
    }

    public void setSelectedItem(String selectedLocation) {
        this.selectedItem = selectedLocation;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setSheetHeight((BottomSheetDialog) dialogInterface);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.searchSheetLayout, container, false);

        rootContainer = view.findViewById(ViewIds.rootContainerId);
        searchBox = view.findViewById(ViewIds.searchBoxId);
        searchInput = view.findViewById(ViewIds.searchInputId);
        titleText = view.findViewById(ViewIds.titleTextId);
        searchButton = view.findViewById(ViewIds.searchButtonId);
        divider = view.findViewById(ViewIds.dividerId);
        resultList = view.findViewById(ViewIds.resultListId);
        closeButton = view.findViewById(ViewIds.closeButtonId);
        clearButton=view.findViewById(ViewIds.clearButtonId);
        searchHandler=new Handler();
        refreshTheme();
        resultList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        resultList.setItemViewCacheSize(100);
        // This is where the adapter is normally created, so allItems must be set before the sheet
        // is shown; the adapter and allItems then share one list object.
        if (allItems != null && allItems.size() > 0) {
            setItems(allItems);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Filters at once for non-blank text and otherwise shows a toast. It does not remove a
        // queued debounced run.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchInput.getText().toString().trim().length()>0){
                    filterItems();
                }else {
                    AppUtils.showToast(getContext(), "Bạn phải nhập thông tin muốn tìm!");
                }

            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled. Enter returns true even when the text is blank, so it
                // never reaches the input; other keys pass through.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            if(searchInput.getText().toString().trim().length()>0){
                                // Removes the debounced run queued by typing, so it does not
                                // filter the same text again.
                                searchHandler.removeCallbacks(searchRunnable);
                                filterItems();
                            }else {
                                AppUtils.showToast(getContext(), "Bạn phải nhập thông tin muốn tìm!");
                            }
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which also hides this button and queues
                // a debounced run that restores the full list after one second.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(s.toString().length()>0?View.VISIBLE:View.GONE);
                // Each change removes the queued run and posts a fresh one, so only the last
                // change within a second filters. Example: typing three letters 300 ms apart gives
                // a single filter one second after the third.
                searchHandler.removeCallbacks(searchRunnable);
                searchHandler.postDelayed(searchRunnable, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rootContainer.setMinimumHeight(getScreenHeight()-AppUtils.px2dp(20.0));
        refreshTheme();
        return view;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the close button, so the listener gets the preset
        // selection, or null when no row was tapped and none was set.
        if (locationListener != null) {
            locationListener.setDataNew(selectedItem);
        }
        super.onDismiss(dialog);

    }

    /**
     * Holds the row container, which takes the click, and the label, which shows the text and the
     * highlight.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView label;
        SearchViewHolder(View view) {
            super(view);
            container =view.findViewById(ViewIds.itemContainerId);
            label =view.findViewById(ViewIds.itemLabelId);
        }
    }

    private class SearchAdapter extends RecyclerView.Adapter {

        private ArrayList items;

        public SearchAdapter(ArrayList items) {
            this.items = items;
        }

        public void bindItem(SearchViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            boolean nightMode=ConfigUtils.isNightMode(context);
            final String item = (String) this.items.get(position);
            if (item != null && !item.equals("")) {
                // Text is parsed with Html.fromHtml, so tags in an item are rendered rather than
                // shown.
                holder.label.setText(Html.fromHtml(item));
            }
            holder.label.setTextColor(context.getColor(nightMode? R.color.text_weather_4f4f4f_nm:R.color.text_weather_4f4f4f));
            // A row is highlighted when its cleaned text equals the cleaned, non-blank selection.
            // Resetting the background to 0 clears a highlight left on a recycled row.
            if (selectedItem != null && !selectedItem.trim().equals("") && AppUtils.cleanText(selectedItem).equals(AppUtils.cleanText(item))) {
                holder.label.setBackgroundResource(nightMode?R.drawable.bg_border_round_f7f7f7_8px_nm: R.drawable.bg_round_efefef_8px);
            } else {
                holder.label.setBackgroundResource(0);
            }
            // Tapping stores the item, clears the query and dismisses the sheet; onDismiss then
            // hands the item to the listener.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedItem = item;
                    searchInput.setText("");
                    notifyDataSetChanged();
                    dismiss();
                }
            });
        }

        public int getItemCount() {
            return this.items.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            this.bindItem((SearchViewHolder)viewHolder, position);
        }


        public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Rows are inflated without being attached, so the RecyclerView can add them itself.
            View itemLayoutView = LayoutInflater.from(SearchDialog.this.getContext()).inflate(LayoutIds.searchItemLayout, viewGroup, false);
            return new SearchViewHolder(itemLayoutView);
        }

        /**
         * Swaps the list reference without notifying; the callers follow it with
         * notifyDataSetChanged.
         */
        public void updateItems(ArrayList locations) {
            this.items = locations;
        }
    }
}
