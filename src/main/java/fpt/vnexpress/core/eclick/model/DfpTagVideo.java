/*
 * Holds the folder-specific video preroll tags read from dynamic config and indexes them by folder
 * id. init copies the shared base template into every DfpData entry and registers each one in a
 * static map. get returns null until init or putDfpData has stored an entry with that id.
 */
package fpt.vnexpress.core.eclick.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.config.DynamicConfig;

import java.util.HashMap;

public class DfpTagVideo {

    @SerializedName("base")
    public String base;
    @SerializedName("folder_tag")
    public DfpData[] dfpData;
    /**
     * Shared by all instances and created on the first put; an entry with an id already present
     * replaces the earlier one.
     */
    private static HashMap<Integer, DfpData> map;

    public static DfpData get(int folderId) {
        if (map != null && map.containsKey(folderId))
            return map.get(folderId);
        return null;
    }

    public static DfpTagVideo getInstance(Context context) {
        return DynamicConfig.getConfigDfpVideoTagPreroll(context);
    }

    public static void putDfpData(Context context, DfpData dfpData) {
        try {
            if (dfpData == null)
                return;
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(dfpData.id, dfpData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context) {
        if (dfpData != null && dfpData.length > 0) {
            for (DfpData d : dfpData) {
                d.base_text = base;
                putDfpData(context, d);
            }
        }
    }

}
