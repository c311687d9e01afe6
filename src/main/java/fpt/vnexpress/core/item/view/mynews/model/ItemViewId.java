/*
 * String keys that name item view kinds, plus three integer view-type codes, 601 to 603; the two
 * groups are separate constants with no shared values.
 */
package fpt.vnexpress.core.item.view.mynews.model;

public class ItemViewId {

    public static final String VIEW_TOPIC = "view_topic";
    public static final String VIEW_TAX = "view_tax";
    public static final String VIEW_FOLDER = "view_folder";
    public static final String VIEW_SUBFOLDER = "view_subfolder";
    public static final String VIEW_SUBFOLDER_CHILD = "view_subfolder_child";
    public static final int VIEWTOP = 601;
    public static final int VIEWTOPIC = 602;
    public static final int VIEW_SEARCH = 603;
}
