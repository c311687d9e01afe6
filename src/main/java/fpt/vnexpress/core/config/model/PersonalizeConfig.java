/*
 * Reads personalization settings from the JSON string that DynamicConfig supplies. Gson pulls an
 * api group and a content block out of it, and a separate check decides whether the stored user
 * takes part. Parse failures are printed and absorbed, so callers get null, a default or false
 * rather than an exception.
 */
package fpt.vnexpress.core.config.model;

import android.content.Context;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.PersonalizeContent;
import fpt.vnexpress.core.http.model.ApiGroup;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;

import org.json.JSONObject;

public class PersonalizeConfig {
    /**
     * Cached after the first successful parse and shared by every caller of getApi; nothing here
     * ever clears it.
     */
    private static ApiGroup api;

    public static ApiGroup getApi(Context context) {
        try {
            if (api == null) {
                String config = DynamicConfig.getPersonalizeJson(context);
                // A null or empty-object config leaves api null, so the next call tries again
                // instead of caching the failure.
                if (config != null && !config.equals("{}")) {
                    JSONObject root = new JSONObject(config);
                    api = AppUtils.GSON.fromJson(root.getString("api"), ApiGroup.class);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return api;
    }

    public static PersonalizeContent getContent(Context context) {
        PersonalizeContent content = null;
        try {
            String config = DynamicConfig.getPersonalizeJson(context);
            if (config != null) {
                JSONObject root = new JSONObject(config);
                content = AppUtils.GSON.fromJson(root.getString("content"), PersonalizeContent.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A missing config, a missing content key or bad JSON all end here with the default
        // content, because getContent parses afresh on each call and caches nothing.
        if (content == null) {
            content = PersonalizeContent.getDefault();
        }
        return content;
    }

    public static boolean inPersonalizeProject(Context context) {
        try {
            User user = MyVnExpress.getUser(context);
            if (user != null) {
                // A null user id is reached only when specialType is not 1; the exception it
                // raises is caught and the method returns false.
                return user.specialType == 1 || user.id.equals("1048833740");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
