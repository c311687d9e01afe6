/*
 * Holds rules text read from JSON: a content body plus seven separately keyed regulation strings.
 * Each is left null when its key is absent.
 */
package fpt.vnexpress.core.norbeza.model;

import com.google.gson.annotations.SerializedName;

public class Regulation {

	@SerializedName(value = "content")
	public String content;

	@SerializedName(value = "regulation_1")
	public String regulation1;
	@SerializedName(value = "regulation_2")
	public String regulation2;
	@SerializedName(value = "regulation_3")
	public String regulation3;
	@SerializedName(value = "regulation_4")
	public String regulation4;
	@SerializedName(value = "regulation_5")
	public String regulation5;
	@SerializedName(value = "regulation_6")
	public String regulation6;
	@SerializedName(value = "regulation_7")
	public String regulation7;
}
