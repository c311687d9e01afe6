/*
 * Gson model of the air-quality block plus two static lookups that chain together: the server's
 * category, in Vietnamese or English, becomes one of the six label constants, and that label then
 * picks an advice sentence. Matching compares trimmed, accent-free text, so accents may differ but
 * case and wording must match exactly.
 */
package fpt.vnexpress.core.model.widget;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.util.AppUtils;

/**
 * Air quality of the weather answer ("air_quality_history"): the category the server names and
 * the PM2.5 reading. getTextAirQuality turns the category into the short label the weather
 * screens colour, getInfoAirQuality gives the advice shown under it.
 */
public class WeatherExtral {
    public static final String GOOD = "Tốt";
    public static final String MODERATE = "Trung bình";
    public static final String SENSITIVE = "Không tốt";
    public static final String UNHEALTHY = "Có hại";
    public static final String VERY_UNHEALTHY = "Rất có hại";
    public static final String HAZARDOUS = "Nguy hiểm";

    @SerializedName("category")
    public String category;

    @SerializedName("pm_25")
    public ChildAirQuality pm_25;

    /**
     * An unknown or blank category gives "".
     */
    public static String getTextAirQuality(String category) {
        if (category == null || category.trim().equals("")) return "";
        // Both sides of every check go through cleanText, so "Tot" and "Tốt" both match GOOD,
        // while "good" does not, because case is kept.
        String key = AppUtils.cleanText(category.trim());
        if (key.equals(AppUtils.cleanText("Tốt")) || key.equals(AppUtils.cleanText("Good"))) return GOOD;
        if (key.equals(AppUtils.cleanText("Trung bình")) || key.equals(AppUtils.cleanText("Moderate"))) return MODERATE;
        // Whole-string equality is used, so "Unhealthy for Sensitive Groups" never falls into the
        // shorter "Unhealthy" check below, and the order of the checks does not matter.
        if (key.equals(AppUtils.cleanText("Không tốt cho sức khỏe đối với các nhóm nhạy cảm"))
                || key.equals(AppUtils.cleanText("Unhealthy for Sensitive Groups"))) return SENSITIVE;
        if (key.equals(AppUtils.cleanText("Không tốt cho sức khỏe"))
                || key.equals(AppUtils.cleanText("Unhealthy"))) return UNHEALTHY;
        if (key.equals(AppUtils.cleanText("Rất không tốt cho sức khỏe"))
                || key.equals(AppUtils.cleanText("Very Unhealthy"))) return VERY_UNHEALTHY;
        // Accepts "Nguy hại" from the server and returns the HAZARDOUS label.
        if (key.equals(AppUtils.cleanText("Nguy hại")) || key.equals(AppUtils.cleanText("Hazardous"))) return HAZARDOUS;
        return "";
    }

    /**
     * Advice for a label of getTextAirQuality; "" for any other text.
     */
    public static String getInfoAirQuality(String airQuality, Context context) {
        if (airQuality == null) return "";
        // Compares against the label constants, so it expects the output of getTextAirQuality; a
        // raw server category matches only where it is spelled like a label, as "Tốt" and "Trung
        // bình" are.
        switch (airQuality.trim()) {
            case GOOD:
                return "Chất lượng không khí tốt, thích hợp cho mọi hoạt động ngoài trời.";
            case MODERATE:
                return "Chất lượng không khí chấp nhận được. Người rất nhạy cảm nên hạn chế ở ngoài trời lâu.";
            case SENSITIVE:
                return "Người nhạy cảm (trẻ em, người già, người có bệnh hô hấp) nên hạn chế hoạt động ngoài trời.";
            case UNHEALTHY:
                return "Mọi người nên hạn chế hoạt động ngoài trời và đeo khẩu trang khi ra ngoài.";
            case VERY_UNHEALTHY:
                return "Tránh hoạt động ngoài trời, đóng cửa sổ và dùng máy lọc không khí nếu có.";
            case HAZARDOUS:
                return "Cảnh báo sức khỏe khẩn cấp: ở trong nhà và tránh mọi hoạt động ngoài trời.";
            default:
                return "";
        }
    }
}
