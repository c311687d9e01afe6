/*
 * Holds greeting texts read through Gson from the JSON keys "0" to "3", plus a hint; getDefault
 * builds a fallback in which only newDay is set.
 */
package fpt.vnexpress.core.config;

import com.google.gson.annotations.SerializedName;

public class PersonalizeContent {

    private static final String DEFAULT_CONTENT = "Mong rằng bạn sẽ thích những nội dung chúng tôi đề xuất.";

    @SerializedName("0")
    public String newDay;
    @SerializedName("1")
    public String morning;
    @SerializedName("2")
    public String afternoon;
    @SerializedName("3")
    public String evening;
    @SerializedName("hint")
    public String hint;

    /**
     * Leaves morning, afternoon, evening and hint null, so callers reading those fields must
     * handle null.
     */
    public static PersonalizeContent getDefault() {
        PersonalizeContent content = new PersonalizeContent();
        content.newDay = DEFAULT_CONTENT;
        return content;
    }
}
