/*
 * Log entry persisted as JSON in the private SharedPreferences file log_offline, keyed by its id.
 * saveLog writes one entry; getLogs reads every stored value, parses those that look like JSON
 * objects, and returns them sorted by time descending. Any failure is printed and yields whatever
 * was collected, possibly an empty list.
 */
package fpt.vnexpress.core.model.log;

import android.content.Context;

import fpt.vnexpress.core.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class LogInfo {

	public String id;
	public String group;
	public String title;
	public long time;

	//<editor-fold desc="SAVE">
	public static ArrayList<LogInfo> getLogs(Context context){
		ArrayList<LogInfo> results = new ArrayList<>();

		try {
			Map<String, ?> map = context.getSharedPreferences("log_offline", Context.MODE_PRIVATE).getAll();
			for (Map.Entry<String, ?> entry : map.entrySet()) {
				String value = entry.getValue().toString();
				// Values not starting with a brace are skipped, and a value that fails to parse is
				// printed and dropped without stopping the loop.
				if(value.startsWith("{")){
					LogInfo item = null;
					try {
						item = AppUtils.GSON.fromJson(value, LogInfo.class);
					}catch (Exception e1){
						e1.printStackTrace();
					}
					if (item != null) {
						results.add(item);
					}
				}
			}

			Collections.sort(results, new Comparator<LogInfo>() {
				@Override
				public int compare(LogInfo o1, LogInfo o2) {
					// Descending by time: an entry with time 200 sorts before one with time 100,
					// and equal times keep their order.
					return o1.time < o2.time ? 1 : o1.time > o2.time ? -1 : 0;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}

	public static void saveLog(Context context, LogInfo log){
		try {
			// Saving with an id already stored replaces that entry; apply writes to disk
			// asynchronously.
			context.getSharedPreferences("log_offline", Context.MODE_PRIVATE).edit().putString(log.id, AppUtils.GSON.toJson(log)).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//</editor-fold>
}
