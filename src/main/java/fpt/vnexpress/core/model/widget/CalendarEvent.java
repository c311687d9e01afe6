/*
 * Plain Gson model for one calendar entry; all five fields arrive as JSON strings under keys that
 * match their names.
 */
package fpt.vnexpress.core.model.widget;

import com.google.gson.annotations.SerializedName;

public class CalendarEvent {

    @SerializedName("ngay")
    public String ngay;
    @SerializedName("thang")
    public String thang;
    @SerializedName("nam")
    public String nam;
    @SerializedName("chu_thich")
    public String chu_thich;
    @SerializedName("duoc_nghi_0_khong_1_co")
    public String duoc_nghi_0_khong_1_co;
}
