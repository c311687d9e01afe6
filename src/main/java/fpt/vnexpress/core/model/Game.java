/*
 * Game entry mapped from JSON by Gson, with optional per-user stats and a raw JSON background;
 * newGame builds an entry locally from basic fields.
 */
package fpt.vnexpress.core.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class Game {
    @SerializedName("id")
    public String id;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("webview_url")
    public String webview_url;
    @SerializedName("title")
    public String title;
    @SerializedName("lead")
    public String lead;
    @SerializedName("status")
    public int status;
    @SerializedName("category_id")
    public int category_id;

    @SerializedName("personalizedData")
    public PersonalizedData personalizedData;
    @SerializedName("personalizedMessage")
    public String personalizedMessage;
    /**
     * Kept as an untyped JsonObject, so callers read its structure and nothing here maps it.
     */
    @SerializedName("background")
    public JsonObject background;



    /**
     * Per-user game statistics nested under personalizedData; numDaysNoPlay is a double, so
     * fractional day counts parse.
     */
    public static class PersonalizedData{
        @SerializedName("highestScore")
        public int highestScore;
        @SerializedName("numDaysNoPlay")
        public double numDaysNoPlay;
        @SerializedName("rank")
        public int rank;
        @SerializedName("rankDown")
        public int rankDown;
        @SerializedName("highestRankOfMonth")
        public int highestRankOfMonth;
        @SerializedName("listMessage")
        public ListMessage[] listMessage;
        @SerializedName("score")
        public int score;
    }
    /**
     * Package-private type for listMessage entries; the JSON key "case" maps to case_message
     * because case is a Java keyword.
     */
    static class ListMessage{
        @SerializedName("case")
        public int case_message;
        @SerializedName("message")
        public String message;
    }
    /**
     * Sets only id, title, lead, thumbnail, URL and status; category_id stays 0, and the
     * personalized fields and background stay null.
     */
    public static Game newGame(String id,String title,String lead,String thumbnail,String webview_url,int status){
        Game game=new Game();
        game.id=id;
        game.thumbnail=thumbnail;
        game.webview_url=webview_url;
        game.title=title;
        game.lead=lead;
        game.status=status;
        return game;
    }
}
