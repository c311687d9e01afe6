/*
 * Collects string labels naming pages and boxes where article lists appear. Some are built by
 * prefixing FOLDER_PAGE, so the folder pages share a common leading string.
 */
package fpt.vnexpress.core.item.model;

/**
 * Holds only static final constants; these are compile-time constants, so Java inlines them into
 * the classes that read them, and a changed value needs those classes rebuilt.
 */
public class SourcePage {
    public static final String EURO_PAGE = "Euro 2024";
    public static final String FASTNEWS = "DocNhanh";
    public static final String VACCINE = "page_vaccine";
    public static final String PERSONALIZE = "MoiNhat";
    public static final String NORBEZA_PAGE = "NorbeZa";
    public static final String ECO = "page_ECOActivity";
    public static final String SCIENCE_TECHNNOLOGY = "science_technology";
    public static final String MANY_VIEWS = "many_views";
    public static final String HOME_PAGE = "Home";
    public static final String NOTIFICATION_PAGE = "ThongBao";
    public static final String DETAIL_PAGE = "page_detail";
    public static final String DETAIL_SAME_BOX = "detail_same_box";
    public static final String DETAIL_BOX_LASTEST = "Box-MoiNhat";
    public static final String DETAIL_BOX_SAME = "Box-Same";
    public static final String VIDEO_SAME_BOX = "video_same_box";
    public static final String DETAIL_BOX_TOPIC = "Box-Topic";
    public static final String DETAIL_BOX_MOSTVIEW = "Box-XemNhieuNhat";
    public static final String DETAIL_BOX_FOR_YOU = "Box-DanhChoBan";
    public static final String DETAIL_BOX_PREMIUM = "Box-GoiYPremium";
    public static final String DETAIL_BOX_NORBEZA = "Box-NorbeZa";
    public static final String DETAIL_BOX_SUGGEST_BOTTOM = "Box-GoiYTinBottom";
    public static final String VIDEO_BOX_HOME = "video_box_home";
    public static final String BOX_VIDEO_VACCINE = "box_video_vaccine";
    public static final String BOX_PODCAST_HOME = "box_podcast_home";
    public static final String BOX_BUILD_TOPIC_HOME = "box_build_topic_home";
    public static final String LATER_READ = "later_read";
    /**
     * Prefix shared by folder labels; PERSPECTIVE_PAGE and VIDEO_PAGE_FOLDER are this string
     * followed by their own suffix.
     */
    public static final String FOLDER_PAGE = "Folder-";
    public static final String PERSPECTIVE_PAGE = FOLDER_PAGE + "GocNhin";
    public static final String VIDEO_PAGE_FOLDER = FOLDER_PAGE + "Video";
    /**
     * Not built from FOLDER_PAGE, so it does not start with that prefix even though its name
     * mentions a folder.
     */
    public static final String PODCAST_PAGE_FOLDER = "podcast_page_folder";

}
