/*
 * Builds a VoteDetail from an org.json object field by field. A field is copied only when its key
 * is present and not JSON null, so absent keys leave the Java defaults of 0 or null. Each element
 * of the answer array is handed to Vote.getFromJson. The SerializedName annotations name the same
 * JSON keys for Gson.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoteDetail {

    @SerializedName("question_id")
    public int question_id;

    @SerializedName("title")
    public String title;

    @SerializedName("question_type")
    public int question_type;

    @SerializedName("choice_type")
    public int choice_type;

    @SerializedName("total_initial")
    public int total_initial;

    @SerializedName("creation_time")
    public long creation_time;

    @SerializedName("answer")
    public Vote[] answer;

    /**
     * Any exception, including a null json or a value of the wrong type, is caught and turns the
     * whole result into null rather than a partly filled object.
     */
    public static VoteDetail getFromJson(JSONObject json) {
        try {
            VoteDetail voteDetail = new VoteDetail();
            if (json.has("question_id") && !json.isNull("question_id"))
                voteDetail.question_id = json.getInt("question_id");
            if (json.has("title") && !json.isNull("title"))
                voteDetail.title = json.getString("title");
            if (json.has("question_type") && !json.isNull("question_type"))
                voteDetail.question_type = json.getInt("question_type");
            if (json.has("choice_type") && !json.isNull("choice_type"))
                voteDetail.choice_type = json.getInt("choice_type");
            if (json.has("total_initial") && !json.isNull("total_initial"))
                voteDetail.total_initial = json.getInt("total_initial");
            if (json.has("creation_time") && !json.isNull("creation_time"))
                voteDetail.creation_time = json.getLong("creation_time");
            if (json.has("answer") && !json.isNull("answer")) {
                JSONArray answerJson = json.getJSONArray("answer");
                // An empty answer array leaves answer null, not a zero-length array, so callers
                // cannot tell a missing list from an empty one.
                if (answerJson != null && answerJson.length() > 0) {
                    Vote[] vote = new Vote[answerJson.length()];
                    for (int i = 0; i < answerJson.length(); i++) {
                        vote[i] = Vote.getFromJson(answerJson.getJSONObject(i));
                    }
                    voteDetail.answer = vote;
                }
            }
            return voteDetail;
        } catch (Exception ex) {
            return null;
        }
    }
}
