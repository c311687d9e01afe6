/*
 * Parses a JSON string once, in the constructor, into a map from cate_action keys to integer ids.
 * getCateId answers lookups and returns 0 for unknown keys.
 */
package fpt.vnexpress.core.config.model;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class DynamicLinkConfig {
    private HashMap<String, Integer> cateAction = new HashMap<>();

    public DynamicLinkConfig(String jsonContent) {
        // Any parse error, such as a non-integer value, is printed and stops the filling; entries
        // read before the error stay in the map.
        try {
            JSONObject json = new JSONObject(jsonContent);
            if (json.has("cate_action")) {
                JSONObject cateArr = json.getJSONObject("cate_action");
                Iterator<String> cateKeys = cateArr.keys();
                while (cateKeys.hasNext()) {
                    String key = cateKeys.next();
                    cateAction.put(key, cateArr.getInt(key));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public int getCateId(String key) {
        if (cateAction != null && cateAction.containsKey(key)) {
            return cateAction.get(key);
        }
        return 0;
    }
}
