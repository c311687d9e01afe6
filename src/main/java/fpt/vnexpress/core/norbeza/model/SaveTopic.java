/*
 * Gson model of one followed item, built in code with the constructor and written back out by
 * getJSONObject. All four values, order included, are strings and go into the JSON as strings.
 */
package fpt.vnexpress.core.norbeza.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One followed item of "your news" (the user's my_news and my_summary settings): the id of a
 * folder, topic or tax, its title, its order in the list and its type ("folder", "topic",
 * "tax").
 */
public class SaveTopic {
	@SerializedName(value = "id")
	public String id;
	@SerializedName(value = "title")
	public String title;
	@SerializedName(value = "order")
	public String order;
	@SerializedName(value = "type")
	public String type;

	public SaveTopic(String id, String title, String order, String type) {
		this.id = id;
		this.title = title;
		this.order = order;
		this.type = type;
	}

	/**
	 * The entry as it is stored in the my_news setting, under the same keys Gson reads back.
	 */
	public JSONObject getJSONObject() {
		// Uses the same four keys as the @SerializedName annotations, so Gson can read the written
		// object back into a SaveTopic; with Android's org.json a null field leaves its key out.
		JSONObject object = new JSONObject();
		try {
			object.put("id", id);
			object.put("title", title);
			object.put("order", order);
			object.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
