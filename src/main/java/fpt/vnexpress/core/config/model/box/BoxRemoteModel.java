/*
 * Parses the remote box configuration JSON into two lookups: boxes by id, and, for each category
 * id, display slots keyed by position. init does all the work in one pass. It maps "settings" to
 * BoxSetting, indexes the "box_remote" array, and then builds BoxRemoteHolder slots from each
 * "display" key, linked to those boxes. getBoxs and getSetting only read what init stored.
 */
package fpt.vnexpress.core.config.model.box;

import android.content.Context;
import android.util.SparseArray;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxRemoteModel {

    private BoxSetting setting;
    private HashMap<String, BoxRemote> boxs;
    private HashMap<String,  SparseArray<BoxRemoteHolder>> holders;


    public static BoxRemoteModel init(String rs) {
        // Input shorter than 10 characters after trimming is not parsed. Any exception inside the
        // block is printed and also leads to null, so callers must handle a null model.
        if(rs != null && rs.trim().length() >= 10) {
            try {
                BoxRemoteModel model = new BoxRemoteModel();
                JSONObject json = new JSONObject(rs);
                model.setting = AppUtils.GSON.fromJson(json.getString("settings"), BoxSetting.class);

                model.boxs = new HashMap<>();
                model.holders = new HashMap<>();
                BoxRemote[] boxRemotes = AppUtils.GSON.fromJson(json.getString("box_remote"), BoxRemote[].class);
                for (BoxRemote e : boxRemotes) {
                    // Ids are stored as strings, and a later box with the same box_id replaces the
                    // earlier one.
                    model.boxs.put(e.box_id + "", e);
                }
                JSONObject jdisplays = json.getJSONObject("display");
                // names() gives null for an empty "display" object, and the model is then returned
                // with no slots.
                JSONArray cateIds = jdisplays.names();
                if (cateIds != null) {
                    for (int i = 0; i < cateIds.length(); i++) {
                        String cateId = cateIds.getString(i);
                        JSONArray boxHolders = jdisplays.getJSONArray(cateId);
                        SparseArray<BoxRemoteHolder> ar = new SparseArray<>();
                        for (int j = 0; j < boxHolders.length(); j++) {
                            BoxRemoteHolder holder = new BoxRemoteHolder();
                            JSONObject o = boxHolders.getJSONObject(j);
                            // pos, width and height are required, because getInt throws when one
                            // is absent and that aborts the whole parse.
                            int pos = o.getInt("pos");
                            int width = o.getInt("width");
                            int height = o.getInt("height");
                            // The optional flags become false when their key is absent.
                            boolean line_top = o.has("line_top") ? o.getBoolean("line_top") : false;
                            boolean line_bottom = o.has("line_bottom") ? o.getBoolean("line_bottom") : false;
                            boolean is_full = o.has("is_full") ? o.getBoolean("is_full") : false;
                            boolean is_padding = o.has("is_padding") ? o.getBoolean("is_padding") : false;
                            boolean is_topic_webview = o.has("is_topic_webview") ? o.getBoolean("is_topic_webview") : false;
                            boolean isOpenAllInAppBrowser = o.has("isOpenAllInAppBrowser") ? o.getBoolean("isOpenAllInAppBrowser") : false;
                            // The box_id value is read as text and parsed by Gson as an integer
                            // array.
                            Integer[] ids = AppUtils.GSON.fromJson(o.getString("box_id"), Integer[].class);
                            holder.categoryId = Integer.parseInt(cateId);
                            // Each listed id that has a known box replaces the previous link, so
                            // the holder keeps the last such id. Box stays null if no id matches.
                            for (int id : ids) {
                                if (model.boxs.containsKey(id + "")) {
                                    holder.box = model.boxs.get(id + "");
                                }
                            }
                            holder.position = pos;
                            holder.width = width;
                            holder.height = height;
                            holder.line_top = line_top;
                            holder.line_bottom = line_bottom;
                            holder.is_full = is_full;
                            holder.is_padding = is_padding;
                            holder.is_topic_webview = is_topic_webview;
                            holder.isOpenAllInAppBrowser = isOpenAllInAppBrowser;
                            // Slots are keyed by pos, so two entries with the same pos in one
                            // category keep only the later one.
                            ar.put(pos, holder);
                        }
                        model.holders.put(cateId, ar);
                    }
                }
                return model;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The lookup uses the category id as a string. A null category, or an id absent from
     * "display", returns null.
     */
    public SparseArray<BoxRemoteHolder> getBoxs(Context context, Category category) {
        if (category != null && holders.containsKey(category.categoryId + ""))
            return holders.get(category.categoryId + "");
        return null;
    }

    public BoxSetting getSetting() {
        return setting;
    }

}
