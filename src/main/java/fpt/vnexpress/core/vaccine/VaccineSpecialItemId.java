package fpt.vnexpress.core.vaccine;

/**
 * Define các ID vaccine cần build trong adapter đặc biệt
 */
public class VaccineSpecialItemId {
    /**
     * Values are compared with Article.cellTag.id to choose a special box; they must not clash
     * with the other tag ids handled by the adapter (412, 414, 424).
     */
    public static final int BOX_COMPONION_UNIT = 300;//Box companion unit
    public static final int BOX_SEARCH = 301; //Search box
    public static final int BOX_VACCINE_CATEGORY = 302;//Vaccine heading
    public static final int BOX_FREQUENLY_QUESTIONS = 303;//Box Frequenly questions
    public static final int BOX_VIDEO = 304;//Box Video
    public static final int BOX_MAP_VACCINR = 305;//Box Map vaccine
    public static final int BOX_VACCINATION_CENTER_SYSTEM = 306;//Box system vaccine
    public static final int BOX_ANSWER_QUESTIONS = 307;//Box answer questions
    public static final int BOX_VIEW_MORE = 310; //View more on vaccine
    public static final int BOX_TOPIC = 311; //Hot topic
}
