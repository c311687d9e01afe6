/*
 * Holds summary text with an audio path and duration, plus hot and parent_category ints.
 * SummaryArticle nests it under its summary key.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class Summary {

    @SerializedName("summary")
    public String summary;

    @SerializedName("audio_path")
    public String audio_path;

    @SerializedName("audio_duration")
    public int audio_duration;

    @SerializedName("hot")
    public int hot;

    @SerializedName("parent_category")
    public int parent_category;
}
