/*
 * Mutable record for one display slot, filled by BoxRemoteModel from a "display" entry and read by
 * BoxPreloadManager when loading box data.
 */
package fpt.vnexpress.core.config.model.box;

public class BoxRemoteHolder {
    public int categoryId = -1;
    public int position = 0;
    public int boxId;
    public int width, height;
    public String boxType;
    public boolean line_top = false, line_bottom = false;
    public boolean is_full = false, is_padding = true;
    public boolean is_topic_webview = false;
    public boolean isOpenAllInAppBrowser = false;
    public BoxRemote box = null;

    public int item_size;
    public String api;

    /**
     * Prefers the holder's own boxId, then the linked box's box_id, with 0 meaning unset at each
     * step, so 0 means neither is known.
     */
    public int getBoxId(){
        if (boxId != 0) return boxId;
        if (box != null && box.box_id != 0) return box.box_id;
        return 0;
    }
}
