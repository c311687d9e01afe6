/*
 * Gson model of one subtitle track: its language code, optional label and its cues. getName
 * prefers the label; otherwise it looks the code up in a language table that is loaded once from a
 * raw JSON resource and shared by all instances, and it falls back to the raw code.
 */
package fpt.vnexpress.core.video.sub;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;

import java.util.HashMap;

public class SubData {

    @SerializedName("lang")
    public String lang;
    @SerializedName("langlabel")
    public String name;
    @SerializedName("clist")
    public SubText[] subTexts;

    /**
     * Built on first need; it stays null when the raw data or the parsed array is null, so the
     * next call tries again.
     */
    private static HashMap<String, String> langMap;

    public String getName(Context context) {
        if (name != null)
            return name;

        try {
            if (langMap == null) {
                String raw = AppUtils.getRawData(context, R.raw.data_lang_caption);
                if (raw != null) {
                    LangName[] nameArray = AppUtils.GSON.fromJson(raw, LangName[].class);
                    if (nameArray != null) {
                        langMap = new HashMap<>();
                        for (LangName langName : nameArray) {
                            langMap.put(langName.id.toLowerCase(), langName.name);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The lookup trims and lowercases the code to match the lowercase keys, so " EN " finds
        // the key "en".
        if (lang != null && langMap != null && langMap.containsKey(lang.trim().toLowerCase())) {
            return langMap.get(lang.trim().toLowerCase());
        }
        return lang;
    }
}
