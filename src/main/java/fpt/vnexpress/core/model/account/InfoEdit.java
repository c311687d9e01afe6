/*
 * Holds an id and string value pair; newInfoEdit fills both public fields in a single call.
 */
package fpt.vnexpress.core.model.account;

import com.google.gson.annotations.SerializedName;

public class InfoEdit {
    @SerializedName("id")
    public int id;

    @SerializedName("value")
    public String value;

    public static InfoEdit newInfoEdit(int id, String value) {
        InfoEdit e = new InfoEdit();
        e.id = id;
        e.value = value;
        return e;
    }
}
