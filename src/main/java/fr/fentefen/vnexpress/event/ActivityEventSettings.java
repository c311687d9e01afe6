/*
 * Builds a settings screen where the user picks which web event items to be notified about,
 * starting from DynamicConfig's event list and EventSubscriptionStore's saved subscriptions.
 * onCreate flattens the events into one ordered list of SettingsRow: intro text, a divider, a
 * heading, a select-all tick row, then, for each event, a bold name row followed by one tick row
 * per item. SettingsAdapter renders that list and reads and writes the same rows and selectAllRow.
 * Ticking an item row subscribes or unsubscribes that item and recomputes select-all. Ticking
 * select-all applies its state to every item row.
 */
package fr.fentefen.vnexpress.event;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import fpt.vnexpress.core.R;

import app.event.EventSubscriptionStore;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.WebEvent;
import fpt.vnexpress.core.font.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityEventSettings extends BaseActivity {

    private LayoutInflater inflater;
    /**
     * Flat, position-indexed list shown by the adapter; only item rows have their item field set,
     * which is how the listeners tell them apart from text, line and select-all rows.
     */
    private final ArrayList<SettingsRow> rows = new ArrayList<>();
    /**
     * Stays null when no events are configured; then no tick rows exist, so no listener reaches
     * it.
     */
    private SettingsRow selectAllRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_settings_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        ListView listView = findViewById(R.id.eventList);
        inflater = LayoutInflater.from(this);

        // Keys come from item.getKey(); a present key means that item's row starts ticked.
        HashMap subscribes = EventSubscriptionStore.getSubscriptions(this);
        WebEvent[] events = DynamicConfig.getWebEvents(this);
        // With no events the list stays empty and the screen shows only the toolbar.
        if (events != null && events.length > 0) {
            rows.add(new SettingsRow(RowType.TEXT, "Chọn các chương trình bạn quan tâm để được ban tổ chức thông báo khi chương trình bắt đầu"));
            rows.add(new SettingsRow(RowType.LINE));
            rows.add(new SettingsRow(RowType.TEXT, "<b>Danh sách chương trình</b>"));
            selectAllRow = new SettingsRow(RowType.TICK, "Nhận thông báo toàn bộ chương trình");
            rows.add(selectAllRow);

            // total counts item rows and selectCount those already subscribed; e.g. 5 items with 5
            // subscribed ticks select-all, while 4 of 5 leaves it unticked.
            int total = 0;
            int selectCount = 0;
            for (WebEvent event : events) {
                rows.add(new SettingsRow(RowType.TEXT, "<b>" + event.name + "</b>"));
                if (event.items != null) {
                    for (WebEvent.Item item : event.items) {
                        total++;

                        SettingsRow row = new SettingsRow(RowType.TICK, item.title, subscribes.containsKey(item.getKey()));
                        if (row.checked) {
                            selectCount++;
                        }

                        row.item = item;
                        rows.add(row);
                    }
                }
            }

            // Events with no items give 0 == 0, so select-all starts ticked.
            selectAllRow.checked = total ==  selectCount;
        }

        listView.setAdapter(new SettingsAdapter());
    }

    @Override
    protected void checkNavigationBar(int orientation) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class SettingsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SettingsRow row = (SettingsRow) getItem(position);

            int layoutId;
            switch (row.type) {
                case TICK:
                    layoutId = R.layout.tick_row_layout;
                    break;

                case LINE:
                    layoutId = R.layout.line_row_layout;
                    break;

                case TEXT:
                default:
                    layoutId = R.layout.text_row_layout;
            }

            // A fresh view is inflated on every call instead of reusing convertView, so each
            // checkbox gets a listener bound to its own row; the layout decides which of rowText
            // and rowCheckBox exist.
            convertView = inflater.inflate(layoutId, null);
            TextView text = convertView.findViewById(R.id.rowText);
            CheckBox box = convertView.findViewById(R.id.rowCheckBox);

            // Null when the inflated layout has no rowText view, as the checkbox rows render their
            // label on the box instead.
            if (text != null) {
                text.setText(Html.fromHtml(row.text));
            }

            if (box != null) {
                box.setText(Html.fromHtml(row.text));
                // The state is set before the listener is attached, so restoring it does not
                // trigger a subscribe or unsubscribe.
                box.setChecked(row.checked);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Item rows change one subscription; the select-all row has no item and
                        // takes the else branch.
                        if (row.item != null) {
                            WebEvent.Item item = (WebEvent.Item) row.item;
                            if (isChecked) {
                                EventSubscriptionStore.subscribeWithDialog(get(), item.id, false);
                            } else {
                                EventSubscriptionStore.unsubscribe(get(), item);
                            }
                            row.checked = isChecked;

                            // Recounts over all item rows after the change; e.g. unticking one of
                            // 3 ticked items gives 2 of 3, so select-all is cleared.
                            int total = 0;
                            int selectCount = 0;
                            for (SettingsRow subRow : rows) {
                                if (subRow.item != null) {
                                    if (subRow.checked) {
                                        selectCount++;
                                    }
                                    total++;
                                }
                            }
                            selectAllRow.checked = total ==  selectCount;

                        } else {
                            // The select-all row has no item: apply the state to every event item
                            for (SettingsRow subRow : rows) {
                                if (subRow.item != null) {
                                    WebEvent.Item item = (WebEvent.Item) subRow.item;
                                    if (isChecked) {
                                        EventSubscriptionStore.subscribeWithDialog(get(), item.id, false);
                                    } else {
                                        EventSubscriptionStore.unsubscribe(get(), item);
                                    }
                                    // Every item row gets the store call and the new flag,
                                    // including items already in that state.
                                    subRow.checked = isChecked;
                                }
                            }
                            row.checked = isChecked;
                        }
                        // Redraws all rows so the item checkboxes and the select-all box show the
                        // updated checked flags.
                        notifyDataSetChanged();
                    }
                });
            }

            FontUtils.validateFonts(convertView);
            return convertView;
        }
    }

    /**
     * Selects the layout getView inflates for a row; anything other than TICK or LINE falls back
     * to the text layout.
     */
    enum RowType {
        TEXT,
        LINE,
        TICK
    }

    /**
     * Row model: item holds the WebEvent.Item for item rows and stays null otherwise; text may
     * contain HTML bold tags, rendered through Html.fromHtml.
     */
    class SettingsRow {
        RowType type;
        String text = "";
        Object item;
        boolean checked;

        SettingsRow(RowType type) {
            this.type = type;
        }

        SettingsRow(RowType type, String text) {
            this.text = text;
            this.type = type;
        }

        SettingsRow(RowType type, String text, boolean checked) {
            this.text = text;
            this.type = type;
            this.checked = checked;
        }
    }
}
