/*
 * Holds the reply to a rating request: an error code, a data string and a message.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class PostRate {
    @SerializedName("error")
    public int error;

    @SerializedName("data")
    public String data;

    @SerializedName("message")
    public String message;
}
