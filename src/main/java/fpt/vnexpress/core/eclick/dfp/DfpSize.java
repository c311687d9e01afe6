package fpt.vnexpress.core.eclick.dfp;

import com.google.gson.annotations.SerializedName;

/**
 * đối tượng quảng cáo Google DFP (LOAD ở app), thành phần của DfpBanner để kích thước ảnh
 */
public class DfpSize {

    /**
     * Kích thước ngang
     */
    @SerializedName("w")
    public int width;

    /**
     * Kích thước dọc
     */
    @SerializedName("h")
    public int height;
}
