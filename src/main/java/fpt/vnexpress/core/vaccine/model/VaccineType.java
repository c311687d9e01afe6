/*
 * Gson-mapped tree node: a value, a label, and child nodes read from the JSON "children" key into
 * data.
 */
package fpt.vnexpress.core.vaccine.model;

import com.google.gson.annotations.SerializedName;

public class VaccineType {
    @SerializedName("value")
    public String value;
    @SerializedName("label")
    public String label;
    @SerializedName("children")
    public VaccineType[] data;
}
