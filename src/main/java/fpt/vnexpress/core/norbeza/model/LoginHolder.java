/*
 * Carries the credentials for one of three login modes. Each factory fills only its own kind and
 * leaves the other fields null, and Gson reads the fields under the annotated keys.
 */
package fpt.vnexpress.core.norbeza.model;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.norbeza.MyVnExpress;

public class LoginHolder {
	@SerializedName(value = "username")
	public String username;
	@SerializedName(value = "password")
	public String password;
	@SerializedName(value = "facebookToken")
	public String facebookToken;
	@SerializedName(value = "googleToken")
	public String googleToken;

	/**
	 * Private, so every instance comes from one of the three factories.
	 */
	private LoginHolder(String username, String password, String facebookToken, String googleToken) {
		this.username = username;
		this.password = password;
		this.facebookToken = facebookToken;
		this.googleToken = googleToken;
	}

	/**
	 * Username is lower-cased and trimmed, and the password is trimmed; a null argument throws
	 * NullPointerException.
	 */
	public static LoginHolder email(String username, String password){
		return new LoginHolder(username.toLowerCase().trim(), password.trim(), null, null);
	}

	public static LoginHolder facebook(String facebookToken){
		return new LoginHolder(null, null, facebookToken, null);
	}

	public static LoginHolder google(String googleToken){
		return new LoginHolder(null, null, null, googleToken);
	}

	/**
	 * Needs an email() holder: for facebook or google holders username is null, and trim throws
	 * NullPointerException.
	 */
	public String getTokenKey() {
		return MyVnExpress.get(this.username.trim(), this.password.trim());
	}
}
