/*
 * Shows the default categories as a tick list and saves the ticked category ids through
 * DevWebUtils. The list has an extra "Tất cả" row with id 1000000 that stands for all the
 * categories. onCreate builds the category list, loads the saved ids without duplicates and binds
 * both to the ListView. Each click changes ids and refreshes the list, and finish writes ids back
 * as an array.
 */
package fpt.vnexpress.core.dev;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Category;

import java.util.ArrayList;

public class ActivityDebugWebView extends BaseActivity {
    /**
     * Ticked category ids as decimal strings. The adapter reads them to draw each tick mark, and
     * the click listener changes them.
     */
    private ArrayList<String> ids;

    @Override
    public void finish() {
        // ids is assigned only after the defaults check in onCreate. If getDefaults returned null,
        // ids is still null here and nothing is saved.
        if (ids == null) {
            super.finish();
            return;
        }
        // DevWebUtils.set takes a String[], so the list is copied in its current order before it
        // is saved.
        int size = ids.size();
        String[] array = new String[size];
        for (int i = 0; i < size; i++) {
            array[i] = ids.get(i);
        }
        DevWebUtils.set(this, array);
        super.finish();
    }

    /**
     * Left empty, so this screen does nothing with the system navigation value it is given.
     */
    @Override
    protected void checkNavigationBar(int systemNav) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_web_view);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ArrayList<Category> defaults = Category.getDefaults(this);
        if (defaults == null) {
            return;
        }

        final ArrayList<Category> categories = new ArrayList<>();
        categories.addAll(defaults);
        // Reads index 0, so defaults must hold at least one category. The all row is put at the
        // top only when the first entry is not already id 1000000, which keeps it from appearing
        // twice.
        if (categories.get(0).categoryId != 1000000) {
            categories.add(0, Category.newCate(1000000, "Tất cả"));
        }

        ids = new ArrayList<>();
        // Saved ids are deduplicated because ArrayList.remove drops only the first match. A
        // duplicate would leave a row ticked after the user unticks it.
        for (String id : DevWebUtils.get(this)) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }

        final LayoutInflater inflater = LayoutInflater.from(this);
        final ListView listView = ((ListView) findViewById(R.id.listView));
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public Object getItem(int position) {
                return categories.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.cell_web, null);
                    FontUtils.validateFonts(convertView);
                }

                Category item = ((Category) getItem(position));
                // Ids are compared as strings, so a categoryId of 5 matches a stored "5".
                // INVISIBLE keeps the tick's space in the row, so the text does not shift.
                convertView.findViewById(R.id.tick).setVisibility(ids.contains("" + item.categoryId) ? View.VISIBLE : View.INVISIBLE);
                ((TextView) convertView.findViewById(R.id.text)).setText(item.cateName);

                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = "" + categories.get(position).categoryId;
                boolean contains = ids.contains(key);
                if (contains) {
                    ids.remove(key);
                } else {
                    ids.add(key);
                }

                // Toggling the all row gives every row the all row's new state. This includes the
                // all row itself, which is also in categories, so the second add or remove for it
                // is skipped by the contains checks.
                if (key.equals("1000000")) {
                    for (Category categorie : categories) {
                        String key2 = "" + categorie.categoryId;
                        if (contains) {
                            if (ids.contains(key2)) {
                                ids.remove(key2);
                            }
                        } else {
                            if (!ids.contains(key2)) {
                                ids.add(key2);
                            }
                        }
                    }
                } else {
                    // Unticking any single category also unticks the all row.
                    if (contains) {
                        if (ids.contains("1000000")) {
                            ids.remove("1000000");
                        }
                    } else {
                        // categories.size() - 1 is the number of real categories. For example,
                        // with 4 categories plus the all row, ticking the fourth brings ids to 4,
                        // which equals 5 - 1, so the all row is ticked as well.
                        if (ids.size() == categories.size() - 1) {
                            ids.add("1000000");
                        }
                    }
                }

                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, so by default this way out also reaches
        // finish and saves the selection, just like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
