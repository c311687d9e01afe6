/*
 * Gson model for podcast box scheduling: a category id and an array of display entries. Each entry
 * has an order, time windows per weekday, a general displayTimes list and two show ids. The JSON
 * key for the entries is display, while the field is named displayPodcasts.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class BoxConfigPodcast {
    @SerializedName("categoryId")
    public int categoryId;
    @SerializedName("display")
    public DisplayPodcast[] displayPodcasts;

    public static class DisplayTimes {
        /**
         * Start and end are plain ints; their unit and range are decided by the code that reads
         * them.
         */
        @SerializedName("start_times")
        public int start_times;
        @SerializedName("end_times")
        public int end_times;
    }

    public static class DisplayPodcast {
        @SerializedName("order")
        public int order;
        @SerializedName("monday")
        public DisplayTimes[] monday;
        @SerializedName("tuesday")
        public DisplayTimes[] tuesday;
        @SerializedName("wednesday")
        public DisplayTimes[] wednesday;
        @SerializedName("thursday")
        public DisplayTimes[] thursday;
        @SerializedName("friday")
        public DisplayTimes[] friday;
        @SerializedName("saturday")
        public DisplayTimes[] saturday;
        @SerializedName("sunday")
        public DisplayTimes[] sunday;
        @SerializedName("display_times")
        public DisplayTimes[] displayTimes;
        //id chương trình phát sóng
        @SerializedName("show_id")
        public int show_id;
        //id chương trình phát sóng
        @SerializedName("show_id_two")
        public int show_id_two;
    }
}
