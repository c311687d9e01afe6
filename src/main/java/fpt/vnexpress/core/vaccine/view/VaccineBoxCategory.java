/*
 * Builds a collapsible category box that asks to be at least as wide as the screen. A header tap
 * shows or hides the whole info section. Three rows (season, package, retail) each flip an arrow
 * icon and a bold label, and the package and retail rows also show or hide their own lists.
 * loadDataByPeople downloads a JSON array of VaccineType on a worker thread into vaccineTypes,
 * then either notifies the existing adapter or calls load. load attaches a ByPeopleAdapter that
 * lists each entry's label in rcv_by_package. Every open-state flag starts false.
 */
package fpt.vnexpress.core.vaccine.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.vaccine.model.VaccineType;

/**
 * Widget Category
 */

public class VaccineBoxCategory extends FrameLayout {
    private LayoutInflater inflater;
    private FrameLayout container;
    private FrameLayout fl_category_vaccine;
    /**
     * True means container_info is currently shown. It starts false, so the first header tap shows
     * the section and switches to the down arrow, and the second tap hides it again.
     */
    private boolean isShowCategoryVaccine;
    private LinearLayout container_info;
    private LinearLayout ln_by_season, ln_by_package, ln_by_retail;
    /**
     * Open flags of the three rows. Each starts false and is flipped after every tap on its row.
     */
    private boolean isShowBySeason, isShowByPackage, isShowByRetail;
    private ImageView img_category_vaccine, img_by_season, img_by_package, img_by_retail;
    private ImageView img_pre, img_next;
    private RecyclerView rcv_by_season, rcv_by_package, rcv_by_retail;
    private RecyclerView rcv_top_vaccine;
    /**
     * Parsed result of the last download. The worker thread in loadDataByPeople writes it, and
     * load reads it to build the adapter.
     */
    private VaccineType[] vaccineTypes;
    private TextView txt_by_package, txt_by_season, txt_by_retail;
    /**
     * Null until load succeeds. loadDataByPeople checks it to choose between notifying the current
     * adapter and creating a new one.
     */
    private ByPeopleAdapter adapter;

    public VaccineBoxCategory(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vaccine_box_category_view, this);
        // Asks for at least the screen width, truncated to an int.
        setMinimumWidth((int) AppUtils.getScreenWidth());
        container = this.findViewById(R.id.container);
        fl_category_vaccine = this.findViewById(R.id.fl_category_vaccine);
        container_info = this.findViewById(R.id.container_info);
        ln_by_season = this.findViewById(R.id.ln_by_season);
        ln_by_package = this.findViewById(R.id.ln_by_package);
        ln_by_retail = this.findViewById(R.id.ln_by_retail);
        img_category_vaccine = this.findViewById(R.id.img_category_vaccine);
        img_by_season = this.findViewById(R.id.img_by_season);
        img_by_package = this.findViewById(R.id.img_by_package);
        img_by_retail = this.findViewById(R.id.img_by_retail);
        img_pre = this.findViewById(R.id.img_pre);
        img_next = this.findViewById(R.id.img_next);
        rcv_by_season = this.findViewById(R.id.rcv_by_season);
        rcv_by_package = this.findViewById(R.id.rcv_by_package);
        rcv_by_retail = this.findViewById(R.id.rcv_by_retail);
        rcv_top_vaccine = this.findViewById(R.id.rcv_top_vaccine);
        txt_by_package = this.findViewById(R.id.txt_by_package);
        txt_by_season = this.findViewById(R.id.txt_by_season);
        txt_by_retail = this.findViewById(R.id.txt_by_retail);
        // Each list gets a vertical LinearLayoutManager, because a RecyclerView lays out no rows
        // without a layout manager.
        rcv_by_season.setLayoutManager(new LinearLayoutManager(context));
        rcv_by_package.setLayoutManager(new LinearLayoutManager(context));
        rcv_by_retail.setLayoutManager(new LinearLayoutManager(context));
        rcv_top_vaccine.setLayoutManager(new LinearLayoutManager(context));
        // Replaces the container's layout params from the layout file with full width and
        // wrap-content height.
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fl_category_vaccine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch reads the flag before it is flipped below, so after each tap the flag
                // again matches what is on screen.
                if (isShowCategoryVaccine) {
                    img_category_vaccine.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_right_gray));
                    container_info.setVisibility(GONE);
                } else {
                    img_category_vaccine.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_grey));
                    container_info.setVisibility(VISIBLE);
                }
                isShowCategoryVaccine = !isShowCategoryVaccine;
            }
        });
        ln_by_season.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the season row swaps its arrow and switches the label between normal and
                // bold weight, based on the flag's value before the flip.
                if (isShowBySeason) {
                    img_by_season.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_right_gray));
                    txt_by_season.setTypeface(txt_by_season.getTypeface(), Typeface.NORMAL);
                } else {
                    img_by_season.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_grey));
                    txt_by_season.setTypeface(txt_by_season.getTypeface(), Typeface.BOLD);
                }
                isShowBySeason = !isShowBySeason;
            }
        });
        ln_by_package.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the season row, plus showing or hiding rcv_by_package, the list
                // that load fills.
                if (isShowByPackage) {
                    img_by_package.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_right_gray));
                    rcv_by_package.setVisibility(GONE);
                    txt_by_package.setTypeface(txt_by_package.getTypeface(), Typeface.NORMAL);
                } else {
                    img_by_package.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_grey));
                    rcv_by_package.setVisibility(VISIBLE);
                    txt_by_package.setTypeface(txt_by_package.getTypeface(), Typeface.BOLD);
                }
                isShowByPackage = !isShowByPackage;
            }
        });
        ln_by_retail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow, the visibility of rcv_by_retail and the label weight all follow
                // isShowByRetail.
                if (isShowByRetail) {
                    img_by_retail.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_right_gray));
                    rcv_by_retail.setVisibility(GONE);
                    txt_by_retail.setTypeface(txt_by_retail.getTypeface(), Typeface.NORMAL);
                } else {
                    img_by_retail.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_grey));
                    rcv_by_retail.setVisibility(VISIBLE);
                    txt_by_retail.setTypeface(txt_by_retail.getTypeface(), Typeface.BOLD);
                }
                isShowByRetail = !isShowByRetail;
            }
        });
        img_pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        img_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Arial is applied to the whole box first. The Merriweather call then runs only on the
        // header frame, fl_category_vaccine.
        ArialFontUtils.validateFonts(this);
        MerriweatherFontUtils.validateFonts(this.fl_category_vaccine);
    }

    /**
     * Load data
     */
    private void loadDataByPeople() {
        // stringFromHttpGet returns the response body directly, so the caller waits for the
        // network; a new thread keeps that wait off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = AppUtils.stringFromHttpGet("https://cdn.example/vaccine/vaccine-categories.json");
                    // A null body or an empty array leads to no adapter and no notification. A
                    // payload Gson cannot parse throws, and the catch below handles it.
                    if (data != null) {
                        vaccineTypes = AppUtils.GSON.fromJson(data, VaccineType[].class);
                        if (vaccineTypes != null && vaccineTypes.length > 0) {
                            // With an adapter already attached, only a change notification is
                            // sent. The adapter keeps reading the array it was constructed with.
                            if (adapter != null) {
                                adapter.notifyItemRangeChanged(0, vaccineTypes.length - 1);
                            } else {
                                load();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network and parse failures are only printed, and the box stays without data.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Init Recyclerview
     */
    public void load() {
        // Does nothing when no data has arrived or the array is empty. Otherwise each call builds
        // a fresh adapter over the current array, stores it in adapter and replaces any earlier
        // one.
        if (this.vaccineTypes != null && this.vaccineTypes.length > 0) {
            this.rcv_by_package.setAdapter(this.adapter = new ByPeopleAdapter(this.vaccineTypes));
        }
    }

    /**
     * Shows one row per VaccineType with its label. It reads the array reference it was given at
     * construction, never the outer field.
     */
    private class ByPeopleAdapter extends RecyclerView.Adapter<ByPeopleAdapter.ItemSearchHolder> {
        private VaccineType[] vaccineTypes;

        public ByPeopleAdapter(VaccineType[] data) {
            this.vaccineTypes = data;
        }

        @Override
        public int getItemCount() {
            // load never passes a null or empty array. A download of three entries therefore
            // yields three rows.
            return this.vaccineTypes.length;
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0. This class never calls setHasStableIds, so the ids are
            // not used to match rows.
            return 0;
        }

        @Override
        public void onBindViewHolder(ItemSearchHolder holder, int position) {
            VaccineType item = vaccineTypes[position];
            // A null array element skips setText and leaves the holder's current text in place.
            if (item != null) {
                holder.name.setText(item.label);
            }
        }

        @Override
        public ItemSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the outer box's inflater. With a null parent, the item root's XML layout params
            // are dropped, and the LinearLayoutManager supplies wrap-content defaults.
            View v = inflater.inflate(R.layout.item_vaccine_search, null);
            return new ItemSearchHolder(v);
        }

        /**
         * Caches the row's name TextView so that binding needs no repeated lookup.
         */
        public class ItemSearchHolder extends RecyclerView.ViewHolder {
            private TextView name;

            public ItemSearchHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
            }
        }
    }
}
