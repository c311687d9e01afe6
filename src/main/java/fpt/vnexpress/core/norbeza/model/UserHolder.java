/*
 * Wraps a profile response: isSuccessful is true only when error is 0, which is also its value
 * when the key is missing.
 */
package fpt.vnexpress.core.norbeza.model;

import com.google.gson.annotations.SerializedName;

public class UserHolder {
	@SerializedName(value = "error")
	public int error;
	@SerializedName(value = "message")
	public String message;
	@SerializedName(value = "profile")
	public User user;

	public boolean isSuccessful() {
		return error == 0;
	}
}
