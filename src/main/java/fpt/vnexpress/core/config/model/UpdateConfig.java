/*
 * Parses an update-announcement JSON once in the constructor and exposes the results through
 * getters: prompt texts, a status code, an update flag and per-category display slots. The display
 * object becomes a map from a category-id string to a SparseArray of UpdateHolder keyed by
 * position. getUpdateVersion looks up that map after resolving a category to its top-level id. The
 * update flag is set only when a status applies to this app and the installed version or build
 * code is lower than the announced one.
 */
package fpt.vnexpress.core.config.model;

import android.content.Context;
import android.util.SparseArray;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateConfig {
    private String version = "";
    private String versionCode = "";
    private String title = "";
    private String message = "";
    private boolean update = false;
    private boolean isDetails;
    private String release_content;
    private boolean update_google_play;
    private String requiredTitle;
    private String requiredMessage;
    private int status = 0;
    private int categoryId;
    private int pos;
    private int type;

    /**
     * The key is the category id as a decimal string, and each SparseArray maps a display position
     * to its holder. Stays null when the constructor receives a null config.
     */
    private HashMap<String, SparseArray<UpdateHolder>> holders;

    public boolean getIsDetails() {
        return isDetails;
    }

    public String getMessage() {
        return message;
    }

    public String getReleaseContent(){
        return release_content;
    }

    public String getRequiredMessage() {
        return requiredMessage;
    }

    public String getRequiredTitle() {
        return requiredTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the display slots for the category's top-level id, or null when the category is null
     * or has no display entry.
     */
    public SparseArray<UpdateHolder> getUpdateVersion(Context context, Category category) {
        if (category != null) {
            int catId = category.categoryId;
            // The id 1000000 is looked up exactly as given, without mapping to a top-level id.
            if (catId != 1000000) {
                catId = Category.getTopLevelId(context, catId);
                // If the mapped id is still not top level, the category's own parentId is used
                // instead; for example, parentId 1001005 is looked up under the key "1001005".
                if (!Category.isTopLevel(context, catId)) {
                    catId = category.parentId;
                }
            }
            if (holders.containsKey(catId + "")) {
                return holders.get(catId + "");
            }
        }
        return null;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public boolean hasUpdate() {
        return update;
    }

    public boolean isUpdateFromGooglePlay() {
        return update_google_play;
    }

    public UpdateConfig(Context context, String config) {
        try {
            if (config == null) {
                // A null config leaves every field at its initial value and holders null.
                return;
            }

            JSONObject root = new JSONObject(config);

            holders = new HashMap<>();

            // display is read first and is required: if it is missing, getJSONObject throws, the
            // catch prints the error, and none of the later fields are read.
            JSONObject display = root.getJSONObject("display");
            JSONArray propertyNames = display.names();

            for (int i = 0; i < propertyNames.length(); ++i) {
                String key = propertyNames.getString(i);
                JSONArray items = display.getJSONArray(key);
                SparseArray<UpdateHolder> values = new SparseArray<>();
                for (int j = 0; j < items.length(); ++j) {
                    UpdateHolder holder = new UpdateHolder();
                    int pos = items.getJSONObject(j).getInt("pos");
                    // Display keys must parse as integers; a non-numeric key throws and ends
                    // parsing at this point.
                    holder.categoryId = Integer.parseInt(key);
                    holder.position = pos;
                    // Two items with the same pos under one key keep only the later one, because
                    // SparseArray.put replaces an existing entry.
                    values.put(pos, holder);
                }
                holders.put(key, values);
            }

            if (root.has("type")) {
                type = root.getInt("type");
            }
            if (root.has("version")) {
                version = root.getString("version");
            }
            if (root.has("versionCode")) {
                versionCode = root.getString("versionCode");
            }
            if (root.has("title")) {
                title = root.getString("title");
            }
            if (root.has("message")) {
                message = root.getString("message");
            }
            if (root.has("is_details")) {
                isDetails = root.getBoolean("is_details");
            }
            if (root.has("release_content")) {
                release_content = root.getString("release_content");
            }
            if (root.has("update_google_play")) {
                update_google_play = root.getBoolean("update_google_play");
            }
            if (root.has("required")) {
                JSONObject required = root.getJSONObject("required");
                if (required != null) {
                    if (required.has("title")) {
                        requiredTitle = required.getString("title");
                    }
                    if (required.has("message")) {
                        requiredMessage = required.getString("message");
                    }
                }
            }
            if (root.has("status")) {
                JSONObject status = root.getJSONObject("status");
                if (status == null) {
                    return;
                }

                String currentVersion = AppUtils.getAppVersion(context).trim();
                String currentVersionCode = AppUtils.getBuildCodeVersion(context).trim();

                boolean has = false;
                // The all entry sets a default status, and an entry keyed by the exact installed
                // version name then overrides it.
                if (status.has("all")) {
                    this.status = status.getInt("all");
                    has = true;
                }
                if (status.has(currentVersion)) {
                    this.status = status.getInt(currentVersion);
                    has = true;
                }
                // Versions are compared as integers after the dots are dropped: installed 20.1.5
                // becomes 2015 and announced 20.2.0 becomes 2020, so update becomes true. Build
                // codes are compared the same way when both are non-empty. An empty or non-numeric
                // version makes parseInt throw, the catch absorbs it, and update stays false.
                if (has && this.status > 0 && (
                        (Integer.parseInt(currentVersion.replaceAll("\\.", "")) < Integer.parseInt(version.replaceAll("\\.", "")))
                                ||
                                (currentVersionCode != null &&
                                        currentVersionCode.length() > 0 &&
                                        versionCode.length() > 0 &&
                                        Integer.parseInt(currentVersionCode) < Integer.parseInt(versionCode)))) {
                    update = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
