/*
 * Names a year by indexing two fixed tables, ten stems and twelve branches, with the year's
 * remainders.
 */
package fpt.vnexpress.core.helper;

/**
 * Names of the lunar (sexagenary) calendar.
 */
public class ChinaCalendar {
    private static final String[] CAN = {"Canh", "Tân", "Nhâm", "Quý", "Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ"};
    private static final String[] CHI = {"Thân", "Dậu", "Tuất", "Hợi", "Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi"};

    /** The stem-and-branch name of a lunar year, e.g. 2024 gives "Giáp Thìn"; "" for a year before 1. */
    public static String getLunarYear(int year) {
        if (year < 1) {
            return "";
        }
        // The tables are laid out so that index 0 matches year % 10 and year % 12 being 0.
        // Example: 2000 gives CAN[0] and CHI[8], "Canh Thìn".
        return CAN[year % 10] + " " + CHI[year % 12];
    }
}
