/*
 * Groups int id constants for named shows so code can refer to them by name instead of raw
 * numbers. Three small values come first, and the rest share the 1006xxx prefix noted below. The
 * declarations are not in numeric order: after 1006274 the list jumps to 1006315 and then back to
 * 1006301.
 */
package fpt.vnexpress.core.podcast.model;

public class ShowType {
    public static final int HO_NOI_GI = 26;
    public static final int CHUYEN_DI_LAM = 27;
    public static final int UP_MO_18 = 22;

    // 1006xxx - ShowType
    public static final int NEW_EXPLAINER = 1006263;
    public static final int SEXEDU = 1006264;
    public static final int GIAI_MA = 1006265;
    public static final int HO_SO_TOI_AC = 1006266;
    public static final int YOUNIQUE = 1006267;
    public static final int HO_SO_CEO = 1006268;
    public static final int WHAT = 1006269;
    public static final int EXPLAIN_TAM_LY = 1006270;
    public static final int REAL_SURVIVOR = 1006271;
    public static final int HOP_DEN = 1006272;
    public static final int MEGA_MINDS = 1006273;
    public static final int TAI_CHINH_CA_NHAN = 1006274;
    public static final int TRUE_CRIME = 1006315;
    public static final int GOC_NHIN_PODCAST = 1006301;
    public static final int VNEXPRESS_HOMNAY = 1006355;
    public static final int THAM_THI = 1006356;
    public static final int BAN_ON_KHONG = 1006357;
    public static final int TOI_KE = 1006358;
    public static final int TIEN_LAM_GI = 1006359;
    public static final int LY_HON = 1006360;
    public static final int TOI_TRONG_GUONG = 1006361;
    public static final int NGUY_CO = 1006362;

    /**
     * This group and the last constant continue the same 1006xxx prefix.
     */
    public static final int TALKSHOW = 1006416;
    public static final int NGUOI_TRO_VE = 1006420;
    public static final int DIEM_TIN = 1006462;


    /**
     * This value is smaller than the three declared just above it, so declaration order cannot be
     * read as a numeric range.
     */
    public static final int SONG_VUON_DINH = 1006379;


}
