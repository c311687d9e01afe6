/*
 * Builds a collapsible search box that asks to be at least as wide as the screen. A header tap
 * shows or hides the info section. Two rows (sick, people) each flip an arrow and a bold label,
 * and the people row also shows or hides its list. The constructor starts a worker thread that
 * downloads a JSON array of VaccineType into vaccineTypes. It then posts to the main looper either
 * a change notification for the existing adapter or a call to load, which attaches a
 * ByPeopleAdapter listing each label in rcv_by_people.
 */
package fpt.vnexpress.core.vaccine.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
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
 * Widget Search
 */

public class VaccineBoxSearch extends FrameLayout {
    private LayoutInflater inflater;
    private FrameLayout container;
    private FrameLayout fl_search_vaccine;
    /**
     * Starts true, unlike the row flags, so the first header tap hides container_info and shows
     * the right arrow.
     */
    private boolean isShowSearchVaccine = true;
    private LinearLayout container_info;
    private LinearLayout ln_by_sick, ln_by_people;
    /**
     * Row open flags. Both start false and are flipped after every tap on their row.
     */
    private boolean isShowBySick, isShowByPeople;
    private ImageView img_search_vaccine, img_by_sick, img_by_people;
    private LinearLayout btn_search;
    private RecyclerView rcv_by_sick, rcv_by_people;
    /**
     * The download thread sets this, and the main thread reads it in the posted runnable and in
     * load.
     */
    private VaccineType[] vaccineTypes;
    private TextView txt_by_people, txt_by_sick;
    /**
     * Stays null until load attaches an adapter. The posted runnable checks it to choose between
     * notifying and creating.
     */
    private ByPeopleAdapter adapter;

    public VaccineBoxSearch(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vaccine_box_search_view, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        container = this.findViewById(R.id.container);
        fl_search_vaccine = this.findViewById(R.id.fl_search_vaccine);
        container_info = this.findViewById(R.id.container_info);
        ln_by_sick = this.findViewById(R.id.ln_by_sick);
        ln_by_people = this.findViewById(R.id.ln_by_people);
        btn_search = this.findViewById(R.id.btn_search);
        img_search_vaccine = this.findViewById(R.id.img_search_vaccine);
        img_by_sick = this.findViewById(R.id.img_by_sick);
        img_by_people = this.findViewById(R.id.img_by_people);
        rcv_by_sick = this.findViewById(R.id.rcv_by_sick);
        rcv_by_people = this.findViewById(R.id.rcv_by_people);
        txt_by_people = this.findViewById(R.id.txt_by_people);
        txt_by_sick = this.findViewById(R.id.txt_by_sick);
        rcv_by_sick.setLayoutManager(new LinearLayoutManager(context));
        rcv_by_people.setLayoutManager(new LinearLayoutManager(context));
        // Replaces the container's layout params from the layout file with full width and
        // wrap-content height.
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fl_search_vaccine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch reads the flag before the flip below, so after each tap true again
                // means the section is open.
                if (isShowSearchVaccine) {
                    img_search_vaccine.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_right_gray));
                    container_info.setVisibility(GONE);
                } else {
                    img_search_vaccine.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_grey));
                    container_info.setVisibility(VISIBLE);
                }
                isShowSearchVaccine = !isShowSearchVaccine;
            }
        });
        ln_by_sick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the sick row's arrow and switches its label between normal and bold
                // weight.
                if (isShowBySick) {
                    img_by_sick.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_right_gray));
                    txt_by_sick.setTypeface(txt_by_sick.getTypeface(), Typeface.NORMAL);
                } else {
                    img_by_sick.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_grey));
                    txt_by_sick.setTypeface(txt_by_sick.getTypeface(), Typeface.BOLD);
                }
                isShowBySick = !isShowBySick;
            }
        });
        ln_by_people.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the sick row, plus showing or hiding rcv_by_people, the list that
                // load fills.
                if (isShowByPeople) {
                    img_by_people.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_right_gray));
                    rcv_by_people.setVisibility(GONE);
                    txt_by_people.setTypeface(txt_by_people.getTypeface(), Typeface.NORMAL);
                } else {
                    img_by_people.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_grey));
                    rcv_by_people.setVisibility(VISIBLE);
                    txt_by_people.setTypeface(txt_by_people.getTypeface(), Typeface.BOLD);
                }
                isShowByPeople = !isShowByPeople;
            }
        });
        btn_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The download starts as soon as the box is built, so the people list fills in later
        // without any call from the owner.
        this.loadDataByPeople();
        ArialFontUtils.validateFonts(this);
        // Arial is applied to the whole box first. Merriweather is then applied only to the header
        // frame.
        MerriweatherFontUtils.validateFonts(this.fl_search_vaccine);
    }

    /**
     * Load data
     */
    private void loadDataByPeople() {
        // stringFromHttpGet returns the body directly and makes its caller wait for the response,
        // so it runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = AppUtils.stringFromHttpGet("https://cdn.example/vaccine/vaccine-categories.json");
                    // A null body or an empty array posts nothing, so no adapter is created.
                    if (data != null) {
                        vaccineTypes = AppUtils.GSON.fromJson(data, VaccineType[].class);
                        if (vaccineTypes != null && vaccineTypes.length > 0) {
                            // A Handler bound to the main looper moves the adapter check, the
                            // notification and load onto the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                            if (adapter != null) {
                                // The notification does not hand the new array to the adapter. The
                                // adapter keeps the array it was constructed with.
                                adapter.notifyItemRangeChanged(0, vaccineTypes.length - 1);
                            } else {
                                // Posted to the main thread, so the adapter is attached
                                // from there.
                                load();
                            }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Network and parse failures are only printed, and the list stays empty.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Init Recyclerview
     */
    public void load() {
        // Does nothing until a non-empty array has arrived. Each later call builds a fresh adapter
        // over the current array and replaces any earlier one.
        if (this.vaccineTypes != null && this.vaccineTypes.length > 0) {
            this.rcv_by_people.setAdapter(this.adapter = new ByPeopleAdapter(this.vaccineTypes));
        }
    }

    /**
     * Shows one row per VaccineType with its label. It reads only the array passed to its
     * constructor.
     */
    private class ByPeopleAdapter extends RecyclerView.Adapter<ByPeopleAdapter.ItemSearchHolder> {
        private VaccineType[] vaccineTypes;

        public ByPeopleAdapter(VaccineType[] data) {
            this.vaccineTypes = data;
        }

        @Override
        public int getItemCount() {
            // load never passes a null or empty array. A download of four entries therefore gives
            // four rows.
            return this.vaccineTypes.length;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(ItemSearchHolder holder, int position) {
            // A null array element skips setText and leaves the holder's current text in place.
            VaccineType item = vaccineTypes[position];
            if (item != null) {
                holder.name.setText(item.label);
            }
        }

        @Override
        public ItemSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the outer box's inflater. With a null parent, the item root's XML layout params
            // are dropped, and the LinearLayoutManager supplies defaults.
            View v = inflater.inflate(R.layout.item_vaccine_search, null);
            return new ItemSearchHolder(v);
        }

        public class ItemSearchHolder extends RecyclerView.ViewHolder {
            private TextView name;

            public ItemSearchHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
            }
        }
    }
}
