/*
 * Parses an ad-zone JSON in the constructor into two maps, one for list screens and one for detail
 * screens. Each map goes from a category-id string to an array of banner ids, and one of the two
 * getters serves each map. The list and detail objects must both be present. A parse error is
 * printed and keeps whatever was stored before it.
 */
package fpt.vnexpress.core.config.model;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneConfig {
    private HashMap<String, int[]> listAds = new HashMap<>();
    private HashMap<String, int[]> detailAds = new HashMap<>();

    /**
     * Looks up by the decimal string of the id, so 1001002 becomes "1001002"; returns null when no
     * entry exists.
     */
    public int[] getDetailBannerIds(int categoryId) {
        if (detailAds != null && detailAds.containsKey(categoryId + "")) {
            return detailAds.get(categoryId + "");
        }
        return null;
    }

    public int[] getListBannerIds(int categoryId) {
        if (listAds != null && listAds.containsKey(categoryId + "")) {
            return listAds.get(categoryId + "");
        }
        return null;
    }

    public ZoneConfig(String zoneConfig) {
        try {
            JSONObject root = new JSONObject(zoneConfig);

            JSONObject list = root.getJSONObject("list");
            JSONObject detail = root.getJSONObject("detail");

            JSONArray listNames = list.names();
            // names() returns null for an empty object, and this guard treats that as having no
            // entries.
            for (int i = 0; listNames != null && i < listNames.length(); ++i) {
                String key = listNames.getString(i);
                JSONArray array = list.getJSONArray(key);
                int[] ads = new int[array.length()];

                for (int j = 0; j < array.length(); ++j) {
                    ads[j] = array.getInt(j);
                }

                listAds.put(key, ads);
            }

            JSONArray detailNames = detail.names();
            // There is no null guard here, so an empty detail object throws; the catch absorbs it,
            // detailAds stays empty and listAds keeps what it already holds.
            for (int i = 0; i < detailNames.length(); ++i) {
                String key = detailNames.getString(i);
                JSONArray array = detail.getJSONArray(key);
                int[] ads = new int[array.length()];

                for (int j = 0; j < array.length(); ++j) {
                    ads[j] = array.getInt(j);
                }

                detailAds.put(key, ads);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
