/*
 * Builds Topic objects in topic_list order, looking each id up as a string key in topic_detail and
 * attaching that id's array from the article map. Each validate rebuilds the list from scratch,
 * and getData returns null before the first call.
 */
package fpt.vnexpress.core.http.resp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.util.AppUtils;

import java.util.ArrayList;

public class ResponseTopic {
    @SerializedName("topic_list")
    public int[] topicIds;

    @SerializedName("topic_detail")
    public JsonObject topicJson;

    @SerializedName("article")
    public JsonObject articleJson;

    private ArrayList<Topic> data;

    public ArrayList<Topic> getData() {
        return data;
    }

    public void validate() {
        try {
            data = new ArrayList<>();

            // Without ids the list stays empty rather than null.
            if (topicIds == null) return;

            for (int i = 0, size = topicIds.length; i < size; i++) {
                String id = topicIds[i] + "";
                // Ids missing from topic_detail are skipped; a topic with no article entry is
                // added without its articles being set here.
                if (topicJson != null && topicJson.has(id)) {
                    Gson gson = AppUtils.GSON;
                    Topic topic = gson.fromJson(topicJson.get(id).getAsJsonObject().toString(), Topic.class);
                    if (topic != null) {

                        if (articleJson != null && articleJson.has(id)) {
                            topic.articles = gson.fromJson(articleJson.get(id).getAsJsonArray().toString(), Article[].class);
                        }
                        data.add(topic);
                    }
                }
            }
        } catch (Exception ex) {

            // A malformed entry ends the loop, keeping the topics added before it.
            ex.printStackTrace();
        }
    }
}
