/*
 * Screen that lists stored log entries newest first and filters them by title. onCreate loads the
 * entries once through LogInfo.getLogs into logs, shows them in a vertical RecyclerView, and wires
 * the search button to search. search swaps in a new Adapter over either a filtered copy or the
 * full list, so the stored list itself is never changed. Rows alternate white and light gray and
 * show each entry's formatted time and title.
 */
package fpt.vnexpress.core.model.log;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
	 * Pattern gives day/month/year then 24-hour hours:minutes; being static, one formatter is
	 * shared by every row and instance.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	private ArrayList<LogInfo> logs;
	private LayoutInflater inflater;
	private RecyclerView listView;

	private int colorGray = Color.parseColor("#F4F4F4");

	/**
	 * The caller lowercases and trims key; both key and each lowercased title go through
	 * AppUtils.cleanText so they compare alike by substring, and an empty key skips filtering and
	 * shows the full list.
	 */
	private void search(String key){
		if (key.length() > 0) {
			key = AppUtils.cleanText(key);
			ArrayList<LogInfo> logSearchs = new ArrayList<>();
			for (LogInfo log : logs) {
				if (AppUtils.cleanText(log.title.toLowerCase()).contains(key)) {
					logSearchs.add(log);
				}
			}
			listView.setAdapter(new Adapter(logSearchs));
		} else {
			listView.setAdapter(new Adapter(logs));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);

		loadAfterInit();

		inflater = LayoutInflater.from(this);
		// logs must be set before the first adapter is built and before search can run, since both
		// read it.
		logs = LogInfo.getLogs(this);
		listView = (RecyclerView) findViewById(R.id.listView);
		listView.setItemAnimator(new DefaultItemAnimator());
		listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		listView.setAdapter(new Adapter(logs));

		EditText filter = (EditText) findViewById(R.id.filter);
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(filter.getText().toString().toLowerCase().trim());
			}
		});
	}

	@Override
	protected void checkNavigationBar(int mode) {
	}

	//<editor-fold desc="RECYCLERVIEW">
	static class LogViewHolder extends RecyclerView.ViewHolder{
		TextView timeView;
		TextView titleView;

		LogViewHolder(View view){
			super(view);

			// Each row is stretched to at least the screen width.
			view.setMinimumWidth((int)AppUtils.getScreenWidth());
			timeView = (TextView) view.findViewById(R.id.time);
			titleView = (TextView) view.findViewById(R.id.title);
		}
	}

	private class Adapter extends RecyclerView.Adapter{

		ArrayList<LogInfo> logs;

		public Adapter(ArrayList<LogInfo> logs) {
			this.logs = logs;
		}

		@Override
		public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new LogViewHolder(inflater.inflate(R.layout.view_log, null));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Casts to LogViewHolder, which onCreateViewHolder always returns, and delegates to
			// the typed overload.
			onBindViewHolder((LogViewHolder)holder, position);
		}

		public void onBindViewHolder(LogViewHolder holder, int position){

			LogInfo log = logs.get(position);
			// Even positions are white and odd ones gray, e.g. position 3 gives 3%2==1 and so
			// colorGray.
			holder.itemView.setBackgroundColor(position%2==0? Color.WHITE: colorGray);
			// log.time is read by Date as epoch milliseconds.
			holder.timeView.setText(DATE_FORMAT.format(new Date(log.time)));
			holder.titleView.setText(log.title);
		}

		@Override
		public int getItemCount() {
			// A null list shows as empty instead of throwing.
			return logs == null ? 0 : logs.size();
		}

		@Override
		public int getItemViewType(int position){
			// Every position reports its own view type, so a holder is only reused for the same
			// position.
			return position;
		}
	}
	//</editor-fold>
}
