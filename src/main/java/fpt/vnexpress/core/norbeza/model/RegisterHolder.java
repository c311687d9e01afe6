/*
 * Gson model written out as JSON under the camelCase keys of its annotations; a field left null is
 * omitted, because a default Gson skips null values.
 */
package fpt.vnexpress.core.norbeza.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up request body: the e-mail and password, with the profile fields the form leaves empty.
 */
public class RegisterHolder {
	@SerializedName(value = "email")
	public String email;
	@SerializedName(value = "password")
	public String password;
	@SerializedName(value = "fullName")
	public String fullName;
	@SerializedName(value = "sex")
	public String sex;
	@SerializedName(value = "mobile")
	public String mobile;
	@SerializedName(value = "address")
	public String address;
	@SerializedName(value = "identityCard")
	public String identityCard;
	@SerializedName(value = "country")
	public String country;
	@SerializedName(value = "city")
	public String city;
}
