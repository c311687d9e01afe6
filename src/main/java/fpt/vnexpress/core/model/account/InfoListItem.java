/*
 * Describes one list row: int ids for the icon and the action icon, title and content text, a
 * CellTag and an active flag. newInfoListItem copies each argument into its field and stores
 * isActived in actived.
 */
package fpt.vnexpress.core.model.account;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.model.ui.CellTag;

public class InfoListItem {
    @SerializedName("id")
    public int id;
    @SerializedName("icon")
    public int icon;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("icon_action")
    public int icon_action;
    @SerializedName("cell_tag")
    public CellTag cellTag;
    /**
     * Serialized under the key actived, so changing that string changes the JSON shape.
     */
    @SerializedName("actived")
    public boolean actived;

    public static InfoListItem newInfoListItem(int id, int icon, String title, String content, int icon_action, CellTag cellTag, boolean isActived) {
        InfoListItem it = new InfoListItem();
        it.id = id;
        it.icon = icon;
        it.title = title;
        it.content = content;
        it.icon_action = icon_action;
        it.cellTag = cellTag;
        it.actived = isActived;
        return it;
    }
}
