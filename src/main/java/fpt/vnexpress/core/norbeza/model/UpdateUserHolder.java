/*
 * Carries profile changes for a user as JSON under camelCase keys. Every value, including the
 * birth date parts and sex, is a string here, whereas User reads sex, country and city as ints.
 */
package fpt.vnexpress.core.norbeza.model;

import com.google.gson.annotations.SerializedName;

public class UpdateUserHolder {
	@SerializedName(value = "token")
	public String token;
	@SerializedName(value = "userId")
	public String userId;
	@SerializedName(value = "fullName")
	public String fullName;
	@SerializedName(value = "avatar")
	public String avatar;
	@SerializedName(value = "dayOfBirth")
	public String dayOfBirth;
	@SerializedName(value = "monthOfBirth")
	public String monthOfBirth;
	@SerializedName(value = "yearOfBirth")
	public String yearOfBirth;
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
