/*
 * Lists the offline log entries kept by LogInfo in a vertical list with alternating row colours,
 * and filters them by title from a search box. The full list is loaded once in onCreate and kept
 * in the logs field. Each search builds a new adapter, over either a filtered copy or that
 * original list, so the stored list itself is never changed.
 */
package fpt.vnexpress.core.log;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityLog extends BaseActivity {

    /**
     * One shared formatter renders each entry's millisecond time as day/month/year with hours and
     * minutes.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    private RecyclerView listView;
    private ArrayList<LogInfo> logs;
    private LayoutInflater inflater;

    /**
     * Odd-numbered rows use this light gray and even rows use white, so neighbouring entries stay
     * apart.
     */
    private int colorGray = Color.parseColor("#F4F4F4");

    /**
     * The empty body means calls to this method in this activity do nothing.
     */
    @Override
    protected void checkNavigationBar(int color) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        loadAfterInit();
        // The inflater is created here, before any adapter can bind, because onCreateViewHolder
        // reads it.
        inflater = LayoutInflater.from(this);
        logs = LogInfo.getLogs(this);
        listView = findViewById(R.id.listView);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listView.setAdapter(new Adapter(logs));

        EditText filterView = findViewById(R.id.filter);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is lowercased and trimmed before search, so " Foo " matches a title
                // containing "foo".
                search(filterView.getText().toString().toLowerCase().trim());
            }
        });

    }

    /**
     * An empty query after trimming restores the full list. Otherwise both the query and each
     * lowercased title pass through cleanText, and titles that contain the query are kept in their
     * original newest-first order.
     */
    private void search(String filter) {
        if (filter.length() > 0) {
            filter = AppUtils.cleanText(filter);
            ArrayList<LogInfo> items = new ArrayList<>();
            for (LogInfo item : logs) {
                String name = AppUtils.cleanText(item.title.toLowerCase());
                if (name.contains(filter)) items.add(item);
            }
            listView.setAdapter(new Adapter(items));
        } else {
            listView.setAdapter(new Adapter(logs));
        }
    }

    private class Adapter extends RecyclerView.Adapter<LogViewHolder> {

        ArrayList<LogInfo> logs;

        public Adapter(ArrayList<LogInfo> logs) {
            this.logs = logs;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so RecyclerView never
            // reuses a holder built for one position at another.
            return position;
        }

        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflating with no parent drops any layout params set on the row's root in XML, which
            // is why the holder sets a screen-wide minimum width itself.
            return new LogViewHolder(inflater.inflate(R.layout.view_log, null));
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder logViewHolder, int position) {
            LogInfo info = logs.get(position);
            logViewHolder.itemView.setBackgroundColor(position % 2 == 0 ? Color.WHITE : colorGray);
            logViewHolder.timeView.setText(DATE_FORMAT.format(new Date(info.time)));
            logViewHolder.titleView.setText(info.title);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of failing.
            if (logs == null) return 0;
            return logs.size();
        }
    }

    static class LogViewHolder extends RecyclerView.ViewHolder {

        TextView timeView, titleView;

        LogViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setMinimumWidth((int) AppUtils.getScreenWidth());
            timeView = itemView.findViewById(R.id.time);
            titleView = itemView.findViewById(R.id.title);
        }
    }

}
