/*
 * Fixed string ids for tracking. One value starts with "Button-" and three with "Box-TuyChonDoc_",
 * although all four constants are named BUTTON_.
 */
package fpt.vnexpress.core.item;

public class TrackingBoxId {

    public static final String BUTTON_TUYCHONDOC = "Button-TuyChonDoc";
    public static final String BUTTON_TUYCHONDOC_CHONCOCHU = "Box-TuyChonDoc_ChonCoChu";
    public static final String BUTTON_TUYCHONDOC_CHEDONENTOI = "Box-TuyChonDoc_CheDoNenToi";
    public static final String BUTTON_TUYCHONDOC_CHEDODOCNHANH = "Box-TuyChonDoc_CheDoDocNhanh";
}
