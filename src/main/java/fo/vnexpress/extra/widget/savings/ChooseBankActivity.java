/*
 * Lets the user pick a bank from a locally stored list shown in a four-column grid, narrowing the
 * list as they type, and returns the chosen bank to the caller as JSON. onCreate loads the full
 * list once into banks. Each search filters that list with filterBanks, orders the matches with
 * sortBanks, and hands them to BankAdapter through setBanks, switching between the grid and the
 * empty view. Tapping a bank saves it locally and, for a signed-in user, also sends follow
 * requests to the server. finishWithBank then sets the result and closes the screen.
 */
package fo.vnexpress.extra.widget.savings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import follow.FollowType;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.widget.Bank;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.view.ExViewBox;

import fpt.vnexpress.core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChooseBankActivity extends AppCompatActivity {
    private ExViewBox searchBox;
    private LinearLayout backButton;
    private ImageView clearButton;
    private ImageView searchButton;
    private RecyclerView bankList;
    private LinearLayout emptyView;
    private BankAdapter adapter;
    /**
     * Full list loaded in onCreate; filtering reads it but never replaces it, while the adapter
     * keeps its own reference that setBanks swaps for each search result.
     */
    private ArrayList<Bank> banks;
    private ImageView searchIcon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        // The adapter starts with this same list object, so before any search the grid shows the
        // whole offline list in its stored order.
        banks = Bank.getAllBankOffline(this,200,-1);
        adapter = new BankAdapter(banks);
        bankList = findViewById(R.id.bank_list);
        searchIcon = findViewById(R.id.search_icon);
        clearButton = findViewById(R.id.clear_button);
        searchBox = findViewById(R.id.search_box);
        searchButton = findViewById(R.id.search_button);
        emptyView = findViewById(R.id.empty_view);
        // The empty view stays hidden until a search finds no matches.
        emptyView.setVisibility(View.GONE);
        backButton = findViewById(R.id.back_button);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        bankList.setLayoutManager(manager);
        bankList.setAdapter(adapter);
        // Starting to drag the grid drops focus from the search box and hides the keyboard, so the
        // list is not covered while scrolling.
        bankList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Every text change runs search, so typing filters live. The search button and ENTER run
        // the same search, but only when the box is not empty; otherwise they show a toast.
        searchBox.addTextChangedListener(createTextWatcher());
        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check uses the untrimmed text, while search trims it, so a box
                // holding only spaces passes this check.
                if (searchBox.getText().toString().length() > 0) {
                    search();
                } else {
                    AppUtils.showToast(ChooseBankActivity.this, "Bạn phải nhập thông tin muốn tìm!");
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the text watcher registered above, which runs search
                // again and hides this button.
                searchBox.setText("");
                clearButton.setVisibility(View.GONE);
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        });

        searchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ENTER on key-down runs the search and returns false so the event is not
                // consumed. Every other key event also returns false, so it reaches the field.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (searchBox.getText().toString().length() > 0) {
                            search();
                        } else {
                            AppUtils.showToast(ChooseBankActivity.this, "Bạn phải nhập thông tin muốn tìm!");
                        }
                        return false;
                    }
                }
                return false;
            }
        });
    }
    /**
     * The bank is put in the result intent as JSON before closing, so the caller receives it with
     * RESULT_OK. onBackPressed also hides the keyboard if the search box is focused.
     */
    void finishWithBank(Bank bank){
        Intent intent = new Intent();
        intent.putExtra("43_bank", AppUtils.GSON.toJson(bank));
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
        finish();
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only this callback is used; the other two watcher methods are left empty.
                search();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }
    /**
     * Keeps banks whose lowercased, cleaned name contains the keyword and skips null or empty
     * names. The keyword must already be lowercased and cleaned as search does, so both sides are
     * compared in the same form. Returns null if an exception occurs.
     */
    private ArrayList<Bank> filterBanks(String keyword) {
        ArrayList<Bank> findbanks = null;
        try {
            findbanks = new ArrayList<>();
            for (Bank bank : banks) {
                if(bank.name_bank != null && !bank.name_bank.equals("")) {
                    if (AppUtils.cleanText(bank.name_bank.toLowerCase()).contains(keyword)) {
                        findbanks.add(bank);
                    }
                }
            }
            // Sorting is skipped for an empty result, which is returned as is.
            if(findbanks.size() > 0){
                sortBanks(findbanks);
            }
            return findbanks;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private void sortBanks(ArrayList<Bank> findbanks) {
        try{
            // Orders by last word first (the substring from the last space, space included), then
            // by the word before it. For example, "First Alpha Bank" and "Second Beta Bank" tie on
            // " Bank", then "Alpha" versus "Beta" puts the first one ahead, ignoring case.
            Collections.sort(findbanks, new Comparator<Bank>() {
                @Override
                public int compare(Bank o1, Bank o2) {
                    String key1 = o1.name_bank;
                    String key2 = o2.name_bank;
                    String name1 = key1.contains(" ") ? key1.substring(key1.lastIndexOf(" ")) : key1;
                    String name2 = key2.contains(" ") ? key2.substring(key2.lastIndexOf(" ")) : key2;
                    if(!name1.equals(name2))
                        return name1.compareToIgnoreCase(name2);
                    else{
                        String rightName1 = key1.contains(" ") ? key1.substring(0, key1.lastIndexOf(" ")) : key1;
                        String rightName2 = key1.contains(" ") ? key2.substring(0, key2.lastIndexOf(" ")) : key2;

                        String rightName_1 = rightName1.contains(" ") ? rightName1.substring(rightName1.lastIndexOf(" ") + 1) : rightName1;
                        String rightName_2 = rightName2.contains(" ") ? rightName2.substring(rightName2.lastIndexOf(" ") + 1) : rightName2;

                        return rightName_1.compareToIgnoreCase(rightName_2);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void search() {
        try {
            // Trims, lowercases and cleans the input, the same normalisation filterBanks applies
            // to bank names.
            String text = searchBox.getText().toString().trim().toLowerCase();
            String keyword = AppUtils.cleanText(text);
            // The clear button is shown only while there is a non-empty keyword.
            if (keyword != null && !keyword.equals("")) {
                clearButton.setVisibility(View.VISIBLE);
            } else clearButton.setVisibility(View.GONE);
            ArrayList<Bank> findBanks = filterBanks(keyword);
            if (adapter != null) {
                // With no matches the adapter keeps its previous list; the grid is only hidden and
                // the empty view shown.
                if (findBanks.size() > 0) {
                    adapter.setBanks(findBanks);
                    bankList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    bankList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Focus is cleared first so the box does not keep the cursor once the keyboard is gone.
     */
    public void hideKeyboard() {
        searchBox.clearFocus();
        DeviceUtils.hideKeyboard(this, searchBox);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling closes the activity.
        if (searchBox.isFocused()) {
            hideKeyboard();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a general screen view on every resume, with empty strings for both extra
        // arguments.
        VnExpress.trackingGeneral(this, "", "");
    }

    class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {

        /**
         * Items currently shown; getItemCount treats null as an empty list.
         */
        private ArrayList<Bank> banks;

        public BankAdapter(ArrayList<Bank> banks) {
            this.banks = banks;
        }

        @Override
        public int getItemCount() {
            return banks != null ? banks.size() : 0;
        }

        @Override
        public void onBindViewHolder(final BankViewHolder holder, int position) {
            // The click listener is set again on each bind so it captures the bank now at this
            // position.
            final Bank bank = banks.get(position);
            if (bank != null) {
                holder.nameText.setText(bank.name_bank);
                Glide.with(holder.itemView.getContext())
                        .load(bank.logo_1)
                        .into(holder.logo);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final User user = MyVnExpress.getUser(holder.itemView.getContext());
                        // Reloads the full offline list regardless of the current filter, so the
                        // order string covers every stored bank, not only the matches.
                        ArrayList<Bank> allBanks = Bank.getAllBankOffline(holder.itemView.getContext(), 200, -1);
                        // Comma-separated orders of all offline banks
                        String order = "";
                        // For banks with orders 3, 7 and 9 the loop builds "3,7,9"; an empty or
                        // null list leaves the string empty.
                        if (allBanks != null && allBanks.size() > 0) {
                            for (int i = 0; i < allBanks.size(); i++) {
                                if (i < allBanks.size() - 1) {
                                    order = order + allBanks.get(i).order + ",";
                                } else {
                                    order = order + allBanks.get(i).order;
                                }
                            }
                        }
                        if (user != null) {
                            // The first call sends all orders with flag 0. Only when it answers
                            // true does a second call send the chosen bank's order with flag 1 and
                            // no callback. The local save and delayed close below run without
                            // waiting for either response.
                            ApiAdapter.followMatchOrBank(holder.itemView.getContext(), order, FollowType.BANK, 0, new Callback<Boolean>() {
                                @Override
                                public void onResponse(Boolean data, String message) throws Exception {
                                    if(data){
                                        ApiAdapter.followMatchOrBank(holder.itemView.getContext(), ""+bank.order, FollowType.BANK, 1, null);
                                    }
                                }
                            });
                            FollowUtils.saveBank(holder.itemView.getContext(), bank);
                            // Closes the screen 300 ms after the tap, posted on the tapped item's
                            // view.
                            holder.container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finishWithBank(bank);
                                }
                            }, 300);
                        } else {
                            // Without a signed-in user, only the local save happens, with no
                            // server call.
                            FollowUtils.saveBank(holder.itemView.getContext(), bank);
                            holder.container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finishWithBank(bank);
                                }
                            }, 300);
                        }
                    }
                });
            }
        }

        @Override
        public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank, parent, false);
            return new BankViewHolder(view);
        }

        /**
         * Swaps in the filtered list and redraws the whole grid.
         */
        public void setBanks(ArrayList<Bank> findBanks) {
            banks = findBanks;
            notifyDataSetChanged();
        }

        /**
         * Caches the item's container, logo and name views so binding does not look them up again.
         */
        class BankViewHolder extends RecyclerView.ViewHolder{

            LinearLayout container;
            private ImageView logo;
            private TextView nameText;

            BankViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.bank_container);
                logo = itemView.findViewById(R.id.bank_logo);
                nameText = itemView.findViewById(R.id.bank_name);

            }

        }
    }
}
