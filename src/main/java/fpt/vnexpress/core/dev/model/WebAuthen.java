/*
 * Data holder Gson fills from the JSON keys acc and pass.
 */
package fpt.vnexpress.core.dev.model;

import com.google.gson.annotations.SerializedName;

public class WebAuthen {
    @SerializedName("acc")
    public String acc;
    @SerializedName("pass")
    public String pass;
}
