/*
 * Gson entry pairing a language code with its display name.
 */
package fpt.vnexpress.core.video.sub;

import com.google.gson.annotations.SerializedName;

public class LangName {

    @SerializedName("lang")
    public String id;
    @SerializedName("name")
    public String name;
}
