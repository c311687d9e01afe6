package fpt.vnexpress.core.eclick.dfp;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * đối tượng quảng cáo Google DFP (LOAD ở app), thành phần thuộc DfpCore để lưu zone DFP
 */
public class DfpZone {

    /**
     * Các kích thước quảng cáo
     */
    @SerializedName("size")
    public int[][] sizes;

    /**
     * ID phân loại quảng cáo
     */
    @SerializedName("id")
    public int id;

    /**
     * Chú thích loại quảng cáo
     */
    @SerializedName("txt")
    public String text;

    /**
     * Trạng thái quảng cáo đang hoạt động hay không
     */
    @SerializedName("active")
    public int active;

    /**
     * Keyed by the banner id as a string; putBanner and getBanner must build the key the same way,
     * id + "".
     */
    private HashMap<String, DfpBanner> banners;

    public boolean isActive() {
        return active == 1;
    }

    /**
     * Despite its name, the id parameter is the banner id used as a map key, and the DfpCore
     * getters pass their size argument here. An inactive zone returns null even when banners are
     * stored in it.
     */
    public DfpBanner getBanner(int id) {
        if (isActive() && banners != null && banners.containsKey(id + "")) {
            return banners.get(id + "");
        }
        return null;
    }

    /**
     * A null banner is skipped. A second banner with the same id replaces the first.
     */
    public void putBanner(DfpBanner banner) {
        if (banner == null) return;
        if (banners == null) {
            banners = new HashMap<>();
        }
        banners.put(banner.id + "", banner);
    }
}
