/*
 * Keeps the app's remote settings: applyConfig copies named Firebase Remote Config values into two
 * private SharedPreferences files on a background thread, and the get methods turn those values
 * back into objects or JSON strings. A typical getter looks first in the VnExpress data storage
 * under the config name, then in the preferences, then in a bundled raw resource. Many getters
 * parse with the shared GSON instance and save the parsed result back into that storage. Because
 * saveJsonConfig removes the stored entry for every name it writes, the next getter call after a
 * refresh rebuilds that entry from the new preferences. preloadAllAsync calls the getters once on
 * a worker thread to fill the storage ahead of use.
 */
package fpt.vnexpress.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.reflect.TypeToken;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.model.ApiExtraConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.config.model.AppConfigTracking;
import fpt.vnexpress.core.config.model.ArticleConfig;
import fpt.vnexpress.core.config.model.BoxConfigPodcast;
import fpt.vnexpress.core.config.model.DisplayConfig;
import fpt.vnexpress.core.config.model.DynamicLinkConfig;
import fpt.vnexpress.core.config.model.EventConfig;
import fpt.vnexpress.core.config.model.HintConfig;
import fpt.vnexpress.core.config.model.MenuConfig;
import fpt.vnexpress.core.config.model.PodcastAds;
import fpt.vnexpress.core.config.model.TabEvent;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.config.model.VideoPortraitConfig;
import fpt.vnexpress.core.config.model.WebEvent;
import fpt.vnexpress.core.config.model.ZoneConfig;
import fpt.vnexpress.core.config.model.box.BoxRemoteModel;
import fpt.vnexpress.core.eclick.dfp.DfpCore;
import fpt.vnexpress.core.eclick.model.DfpTagVideo;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public class DynamicConfig {

    /**
     * Empty JSON literals, compared against trimmed remote values in saveJsonConfig and used as
     * parse fallbacks when neither preferences nor a bundled resource supply JSON.
     */
    private static final String DEFAULT_JSON_OBJECT = "{}";
    private static final String DEFAULT_JSON_ARRAY = "[]";

    /**
     * Names of the two preference files: the token keys below are written to and read from
     * KEY_CONFIG_TOKENS, and every other key uses KEY_CONFIG. A key read through the wrong file is
     * never found.
     */
    private static final String KEY_CONFIG = "dynamic_config";
    private static final String KEY_CONFIG_TOKENS = "design_system_config";

    /**
     * Each name plays three roles at once: the Remote Config parameter, the preference key and the
     * VnExpress storage key. Because one string serves all three, saveJsonConfig can invalidate a
     * getter's stored object just by removing that name.
     */
    private static final String CONFIG_GENERAL = "android_config_v907";
    private static final String CONFIG_HINT = "android_hint_config";
    private static final String CONFIG_ZONE_IDS = "android_zone_ids_v803";
    private static final String CONFIG_ZONE_IDS_OV = "android_zone_ids_ov";
    private static final String CONFIG_DFP_IDS = "android_dfp_ids_v968";
    private static final String CONFIG_DFP_IDS_EVNE = "android_dfp_ids_evne";
    private static final String CONFIG_CATEGORIES = "android_categories_v975";
    private static final String CONFIG_CATEGORIES_EVNE = "android_categories_evne";
    private static final String CONFIG_DATA_API_EVNE = "android_data_evne";

    private static final String CONFIG_DATA_API_EXTRA = "android_data_api_extra";

    private static final String CONFIG_DATA_API = "android_data_api_v978";
    private static final String CONFIG_CATEGORY_IDS = "android_category_ids";
    private static final String CONFIG_CATEGORY_IDS_EVNE = "data_category_ids_evne";
    private static final String CONFIG_BOX_APP = "android_box_app_v978";
    private static final String CONFIG_BOX_CATEGORY = "android_box_category";
    private static final String CONFIG_TOPIC = "android_topic_config";
    private static final String CONFIG_REVERSE_ARTICLE_HOME = "android_reverse_article_home_v789";
    private static final String CONFIG_PERSONALIZE = "android_personalize_two";
    private static final String CONFIG_EXTRA_CONFIG = "android_extra_config";
    private static final String CONFIG_EXTRA = "android_config_extra";

    private static final String CONFIG_DETAIL_DISPLAY = "android_detail_display";
    private static final String CONFIG_DETAIL_EVENT_BANNER = "android_detail_event_banner";
    private static final String CONFIG_REGULATION = "android_regulation";
    private static final String CONFIG_PODCAST_CONFIG = "android_podcast_config_v5";
    private static final String CONFIG_PIN_CATEGORIES = "android_pin_categories";
    private static final String CONFIG_NEWS_BOX_REMOTE_CONFIG = "android_box_remote_config_v2";
    private static final String CONFIG_LEFT_MENU = "android_left_menu_v804";
    private static final String CONFIG_EVENT = "android_events";
    private static final String CONFIG_TAB_EVENT = "android_tab_events_v968";
    private static final String CONFIG_EVENT_BANNER = "android_event_banner_v6";
    private static final String CONFIG_CONFIG_EVENT_EXTRA = "android_config_event_noel_v2";
    private static final String CONFIG_UPDATE = "android_update_v903";
    private static final String CONFIG_APP = "android_apps";
    private static final String CONFIG_TRACKING = "android_config_tracking";
    private static final String CONFIG_PODCAST_IDS = "android_podcast_ids";
    private static final String CONFIG_DYNAMIC_LINK_ACTION = "android_dynamic_link_action";
    private static final String CONFIG_ECO_CATEGORIES = "eco_categories";

    private static final String CONFIG_DFP_VIDEO_TAG_PREROLL = "android_video_tag_preroll";
    private static final String CONFIG_SEGMENT_ID_VIDEO_SOCIAL = "android_config_video_portrait";
    private static final String CONFIG_VNEGO_CATEGORIES = "android_vnego_categories";
    private static final String CONFIG_VNEGO_CATEGORIES_EVNE = "android_vnego_categories_evne";

    /**
     * Public so callers can pass them to getConfigDictionary. Each one is also the Remote Config
     * parameter, the key in the token preference file and the storage key, and
     * getRawDefaultStyleDictionary maps each one to its bundled default.
     */
    public static final String CONFIG_BASE_MODE1_TOKENS = "BaseMode1Tokens";
    public static final String CONFIG_COLOR_DARK_TOKENS = "ColorDarkTokens";
    public static final String CONFIG_COLOR_LIGHT_TOKENS = "ColorLightTokens";
    public static final String CONFIG_DIMENSION_MODE1_TOKENS = "DimensionMode1Tokens";
    public static final String CONFIG_FONT_MODE_TOKENS = "FontModeTokens";
    public static final String CONFIG_STRING_ENGLISH_TOKENS = "StringEnglishTokens";
    public static final String CONFIG_STRING_VIETNAMESE_TOKENS = "StringVietnameseTokens";
    public static final String CONFIG_TEXT_STYLES_TOKENS = "TextStylesTokens";
    public static final String CONFIG_EFFECT_STYLES_TOKENS = "EffectStylesTokens";

    /**
     * Writes run on a new thread, so the method returns before anything is stored. Until each
     * editor's apply() call, getters still read the previous preference values.
     */
    public static void applyConfig(BaseActivity activity, FirebaseRemoteConfig remoteConfig) {
        new Thread(() -> {
            try {
                // Two editors are opened because the design tokens live in their own preference
                // file. Each editor only stages changes until its apply() call below.
                SharedPreferences.Editor editor = activity.getSharedPreferences(KEY_CONFIG, Context.MODE_PRIVATE).edit();
                SharedPreferences.Editor editorTokens = activity.getSharedPreferences(KEY_CONFIG_TOKENS, Context.MODE_PRIVATE).edit();
                // The boolean tells saveJsonConfig whether the value is a JSON array. Only array
                // keys may be overwritten with an empty literal. Object keys whose remote value is
                // empty keep whatever was stored before.
                saveJsonConfig(editor, remoteConfig, CONFIG_GENERAL, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_TRACKING, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_EVENT, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_TAB_EVENT, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_APP, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_UPDATE, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_HINT, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_LEFT_MENU, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_DETAIL_DISPLAY, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_PODCAST_CONFIG, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_EVENT_BANNER, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_DETAIL_EVENT_BANNER, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_ZONE_IDS, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_ZONE_IDS_OV, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_DFP_IDS, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_CATEGORIES, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_CATEGORY_IDS, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_DYNAMIC_LINK_ACTION, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_PIN_CATEGORIES, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_DATA_API, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_NEWS_BOX_REMOTE_CONFIG, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_BOX_APP, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_TOPIC, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_BOX_CATEGORY, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_REVERSE_ARTICLE_HOME, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_PERSONALIZE, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_REGULATION, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_EXTRA_CONFIG, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_EXTRA, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_DATA_API_EXTRA, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_SEGMENT_ID_VIDEO_SOCIAL, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_CONFIG_EVENT_EXTRA, true);
                saveJsonConfig(editor, remoteConfig, CONFIG_VNEGO_CATEGORIES, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_VNEGO_CATEGORIES_EVNE, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_DFP_VIDEO_TAG_PREROLL, false);
                //token styles
                saveJsonConfig(editorTokens, remoteConfig, CONFIG_BASE_MODE1_TOKENS, false);
                saveJsonConfig(editorTokens, remoteConfig, CONFIG_COLOR_DARK_TOKENS, false);
                saveJsonConfig(editorTokens, remoteConfig, CONFIG_COLOR_LIGHT_TOKENS, false);
                saveJsonConfig(editorTokens, remoteConfig, CONFIG_DIMENSION_MODE1_TOKENS, false);
                saveJsonConfig(editorTokens, remoteConfig, CONFIG_FONT_MODE_TOKENS, false);
                saveJsonConfig(editorTokens, remoteConfig, CONFIG_STRING_ENGLISH_TOKENS, false);
                saveJsonConfig(editorTokens, remoteConfig, CONFIG_STRING_VIETNAMESE_TOKENS, false);
                saveJsonConfig(editorTokens, remoteConfig, CONFIG_TEXT_STYLES_TOKENS, false);
                saveJsonConfig(editorTokens, remoteConfig, CONFIG_EFFECT_STYLES_TOKENS, false);
                // The token file is committed before the last three main keys are staged. If an
                // exception is thrown after this point, the tokens are already saved but nothing
                // staged on the main editor is written.
                editorTokens.apply();

                // These three keys are staged after the tokens but still belong to the main file,
                // so the main editor's single apply() call commits them together with all the
                // earlier keys.
                saveJsonConfig(editor, remoteConfig, CONFIG_CATEGORIES_EVNE, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_CATEGORY_IDS_EVNE, false);
                saveJsonConfig(editor, remoteConfig, CONFIG_DFP_IDS_EVNE, false);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Stages one remote value under its own name after removing the matching stored object. For
     * example, a remote value of "[]" for CONFIG_EVENT (array) is stored and clears the events,
     * while "{}" for CONFIG_GENERAL (object) returns early and keeps the previous JSON.
     */
    private static void saveJsonConfig(final SharedPreferences.Editor editor, final FirebaseRemoteConfig remoteConfig, final String nameConfig,
                                       final boolean isArray) {
        final String json = remoteConfig.getString(nameConfig);
        // A null remote value stages nothing and leaves the stored object in place.
        if (json == null) return;

        // Trimming lets values such as " {} " count as empty too. Either literal counts for either
        // kind of key, so an array key receiving "{}" still stores it.
        if (json.trim().equals(DEFAULT_JSON_OBJECT) || json.trim().equals(DEFAULT_JSON_ARRAY)) {
            if (!isArray) return;
        }

        // Dropping the stored entry makes the matching getter rebuild from preferences on its next
        // call instead of returning the object parsed from the previous value. Any other string,
        // including text that isn't valid JSON, is stored as it is.
        VnExpress.removeDataStorage(nameConfig);
        editor.putString(nameConfig, json);
    }

    /**
     * Returns the stored preference string if present, otherwise the bundled raw resource. A
     * rawRes of 0 means there is no bundled default, so the result is then null. Any exception is
     * printed and also yields null, so callers must handle null.
     */
    private static String getJsonConfig(final Context context, final String key, final int rawRes) {
        String jsonConfig = null;
        try {
            SharedPreferences settings = context.getSharedPreferences(KEY_CONFIG, Context.MODE_PRIVATE);
            jsonConfig = settings.getString(key, null);

            if (jsonConfig == null && rawRes > 0) {
                jsonConfig = AppUtils.getRawData(context, rawRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonConfig;
    }

    /**
     * Maps a token name to its bundled default resource. An unknown name returns 0, which
     * getTokenJsonConfig treats as having no default. A null name makes the string switch throw;
     * that exception is caught here and also returns 0.
     */
    private static int getRawDefaultStyleDictionary(String name) {
        int rawRes = 0;
        try {
            switch (name) {
                case CONFIG_BASE_MODE1_TOKENS:
                    rawRes = R.raw.token_base_model;
                    break;
                case CONFIG_COLOR_DARK_TOKENS:
                    rawRes = R.raw.token_color_dark;
                    break;
                case CONFIG_COLOR_LIGHT_TOKENS:
                    rawRes = R.raw.token_color_light;
                    break;
                case CONFIG_DIMENSION_MODE1_TOKENS:
                    rawRes = R.raw.token_dimension_mode;
                    break;
                case CONFIG_FONT_MODE_TOKENS:
                    rawRes = R.raw.token_font_mode;
                    break;
                case CONFIG_STRING_ENGLISH_TOKENS:
                    rawRes = R.raw.token_string_english;
                    break;
                case CONFIG_STRING_VIETNAMESE_TOKENS:
                    rawRes = R.raw.token_string_vietnamese;
                    break;
                case CONFIG_TEXT_STYLES_TOKENS:
                    rawRes = R.raw.token_text_styles;
                    break;
                case CONFIG_EFFECT_STYLES_TOKENS:
                    rawRes = R.raw.token_text_styles;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawRes;
    }

    /**
     * Works like getJsonConfig but reads the token preference file, the one applyConfig fills
     * through editorTokens.
     */
    private static String getTokenJsonConfig(final Context context, final String key, final int rawRes) {
        String jsonConfig = null;
        try {
            SharedPreferences settings = context.getSharedPreferences(KEY_CONFIG_TOKENS, Context.MODE_PRIVATE);
            jsonConfig = settings.getString(key, null);

            if (jsonConfig == null && rawRes > 0) {
                jsonConfig = AppUtils.getRawData(context, rawRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonConfig;
    }

    /**
     * On a storage hit, both validate() and validateDebug(context) run on every call. On a miss,
     * only validate() runs before saving, so validateDebug first takes effect on the next call
     * that finds the stored object. The method returns null when there is no JSON, GSON yields
     * null, or anything throws.
     */
    public static AppConfig getAppConfig(Context context) {
        try {
            AppConfig config = (AppConfig) VnExpress.getStorageData(CONFIG_GENERAL);
            if (config != null) {
                config.validate();
                config.validateDebug(context);
                return config;
            }

            // The bundled default has a different resource name from the remote key, but both are
            // read under the CONFIG_GENERAL preference key.
            final String json = getJsonConfig(context, CONFIG_GENERAL, R.raw.android_config_v802);
            if (json != null) {
                config = AppUtils.GSON.fromJson(json, AppConfig.class);
                if (config != null) {
                    config.validate();
                    VnExpress.saveDataStorage(CONFIG_GENERAL, config);
                    return config;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Cached the same way as the general config but with no validation step. Returns null when
     * nothing can be parsed.
     */
    public static AppConfigTracking getAppConfigTracking(Context context) {
        try {
            AppConfigTracking config = (AppConfigTracking) VnExpress.getStorageData(CONFIG_TRACKING);
            if (config != null) {
                return config;
            }

            final String json = getJsonConfig(context, CONFIG_TRACKING, R.raw.android_config_tracking);
            if (json != null) {
                config = AppUtils.GSON.fromJson(json, AppConfigTracking.class);
                if (config != null) {
                    VnExpress.saveDataStorage(CONFIG_TRACKING, config);
                    return config;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the left menu from preferences or the bundled default and saves the array in storage.
     * getAppConfig is called while building it, which may itself load and store the general config
     * as a side effect.
     */
    public static MenuConfig[] getMenuConfig(Context context) {
        try {
            MenuConfig[] menuConfigs = (MenuConfig[]) VnExpress.getStorageData(CONFIG_LEFT_MENU);
            if (menuConfigs != null) {
                return menuConfigs;
            }

            final String json = getJsonConfig(context, CONFIG_LEFT_MENU, R.raw.android_left_menu_v779);
            if (json != null) {
                menuConfigs = AppUtils.GSON.fromJson(json, MenuConfig[].class);

                // check apk debug
                AppConfig config = getAppConfig(context);
                if (config != null && config.isDebugDevice(context)) {
                    ArrayList<MenuConfig> debugConfigs = new ArrayList<>();
                    debugConfigs.addAll(Arrays.asList(menuConfigs));
                    menuConfigs = new MenuConfig[debugConfigs.size()];
                    for (int index = 0; index < debugConfigs.size(); index++) {
                        menuConfigs[index] = debugConfigs.get(index);
                    }
                }
                VnExpress.saveDataStorage(CONFIG_LEFT_MENU, menuConfigs);
                return menuConfigs;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Nothing is kept in storage here: each call re-reads the JSON and builds a new HintConfig, so
     * the result reflects the latest applied preferences.
     */
    public static HintConfig getHintConfig(Context context) {
        try {
            final String json = getJsonConfig(context, CONFIG_HINT, R.raw.android_hint_config);
            if (json != null) {
                return new HintConfig(context, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Like getHintConfig: each call builds a fresh UpdateConfig from the preferences or the
     * bundled default.
     */
    public static UpdateConfig getUpdateConfig(Context context) {
        try {
            final String json = getJsonConfig(context, CONFIG_UPDATE, R.raw.android_update_v778);
            if (json != null) {
                return new UpdateConfig(context, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns an empty array instead of null when no JSON is found or reading or parsing throws,
     * so callers can iterate over the result without a null check.
     */
    public static MenuConfig.Item[] getApps(Context context) {
        try {
            final String json = getJsonConfig(context, CONFIG_APP, R.raw.android_apps);
            if (json != null) {
                return AppUtils.GSON.fromJson(json, MenuConfig.Item[].class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MenuConfig.Item[0];
    }

    /**
     * Not stored. Each call parses again and returns an empty array when no JSON is found or
     * parsing throws.
     */
    public static WebEvent[] getWebEvents(Context context) {
        try {
            final String json = getJsonConfig(context, CONFIG_EVENT, R.raw.android_events);
            if (json != null) {
                return AppUtils.GSON.fromJson(json, WebEvent[].class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new WebEvent[0];
    }

    /**
     * There is no bundled default (rawRes 0), so with nothing in preferences the literal "[]"
     * gives an empty EventConfig. That empty object is saved as well, so later calls return it
     * until applyConfig removes the key.
     */
    public static EventConfig getEventConfig(Context context) {
        try {
            EventConfig config = (EventConfig) VnExpress.getStorageData(CONFIG_EVENT_BANNER);
            if (config != null) {
                return config;
            }

            String json = getJsonConfig(context, CONFIG_EVENT_BANNER, 0);
            if (json == null) json = "[]";

            config = EventConfig.init(json);
            VnExpress.saveDataStorage(CONFIG_EVENT_BANNER, config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getEventConfig, with a separate storage entry and preference key for the
     * detail-page banner.
     */
    public static EventConfig getDetailEventConfig(Context context) {
        try {
            EventConfig config = (EventConfig) VnExpress.getStorageData(CONFIG_DETAIL_EVENT_BANNER);
            if (config != null) {
                return config;
            }

            String json = getJsonConfig(context, CONFIG_DETAIL_EVENT_BANNER, 0);
            if (json == null) json = "[]";

            config = EventConfig.init(json);
            VnExpress.saveDataStorage(CONFIG_DETAIL_EVENT_BANNER, config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to "[]" when nothing is stored. This key is saved as an object in applyConfig, so
     * an empty remote value leaves the previous JSON in place.
     */
    public static BoxRemoteModel getNewsBoxRemoteConfig(Context context) {
        try {
            BoxRemoteModel config = (BoxRemoteModel) VnExpress.getStorageData(CONFIG_NEWS_BOX_REMOTE_CONFIG);
            if (config != null) return config;

            String json = getJsonConfig(context, CONFIG_NEWS_BOX_REMOTE_CONFIG, 0);
            if (json == null) json = "[]";

            config = BoxRemoteModel.init(json);
            VnExpress.saveDataStorage(CONFIG_NEWS_BOX_REMOTE_CONFIG, config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The storage lookup sits outside the try block, so an exception from it reaches the caller. A
     * parse failure leaves config null, and nothing is saved in that case.
     */
    public static ArrayList<Category> getCategoriesConfig(Context context) {
        ArrayList<Category> config = (ArrayList<Category>) VnExpress.getStorageData(CONFIG_CATEGORIES);
        if (config != null) return config;

        try {
            final String json = getJsonConfig(context, CONFIG_CATEGORIES, R.raw.android_categories_v783);
            // GSON turns the JSON array into Category objects. The array is then copied into a new
            // ArrayList, which is saved and returned.
            final Category[] categoryList = AppUtils.GSON.fromJson(json != null ? json : DEFAULT_JSON_ARRAY, Category[].class);
            config = new ArrayList<>();
            config.addAll(Arrays.asList(categoryList));
            VnExpress.saveDataStorage(CONFIG_CATEGORIES, config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Same flow as getCategoriesConfig, with its own key and bundled default for the EVnE category
     * list.
     */
    public static ArrayList<Category> getCategoriesConfigEVnE(Context context) {
        ArrayList<Category> config = (ArrayList<Category>) VnExpress.getStorageData(CONFIG_CATEGORIES_EVNE);
        if (config != null) return config;

        try {
            final String json = getJsonConfig(context, CONFIG_CATEGORIES_EVNE, R.raw.android_categories_evne);
            final Category[] categoryList = AppUtils.GSON.fromJson(json != null ? json : DEFAULT_JSON_ARRAY, Category[].class);
            config = new ArrayList<>();
            config.addAll(Arrays.asList(categoryList));
            VnExpress.saveDataStorage(CONFIG_CATEGORIES_EVNE, config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Same flow as getCategoriesConfig for the pinned categories. applyConfig saves this key as an
     * array, so a remote "[]" empties the list after the next refresh.
     */
    public static ArrayList<Category> getPinnedCategoriesConfig(Context context) {
        ArrayList<Category> config = (ArrayList<Category>) VnExpress.getStorageData(CONFIG_PIN_CATEGORIES);
        if (config != null) return config;

        try {
            final String json = getJsonConfig(context, CONFIG_PIN_CATEGORIES, R.raw.android_pin_categories);
            final Category[] categoryList = AppUtils.GSON.fromJson(json != null ? json : DEFAULT_JSON_ARRAY, Category[].class);
            config = new ArrayList<>();
            config.addAll(Arrays.asList(categoryList));
            VnExpress.saveDataStorage(CONFIG_PIN_CATEGORIES, config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Same flow as getCategoriesConfig. Only preferences or the bundled eco_categories resource
     * can supply the JSON.
     */
    public static ArrayList<Category> getEcoCategoriesConfig(Context context) {
        ArrayList<Category> config = (ArrayList<Category>) VnExpress.getStorageData(CONFIG_ECO_CATEGORIES);
        if (config != null) return config;

        try {
            final String json = getJsonConfig(context, CONFIG_ECO_CATEGORIES, R.raw.eco_categories);
            final Category[] categoryList = AppUtils.GSON.fromJson(json != null ? json : DEFAULT_JSON_ARRAY, Category[].class);
            config = new ArrayList<>();
            config.addAll(Arrays.asList(categoryList));
            VnExpress.saveDataStorage(CONFIG_ECO_CATEGORIES, config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Builds a map from ArticleConfig.id to DisplayConfig. For example, entries with id 5 /
     * display 1 and id 5 / display 2 leave key 5 mapped to DisplayConfig.get(2), because
     * SparseArray.put replaces the earlier value. The map is saved in storage after the two fixed
     * entries are added.
     */
    public static SparseArray<DisplayConfig> getArticleConfig(Context context) {
        try {
            SparseArray<DisplayConfig> config = (SparseArray<DisplayConfig>) VnExpress.getStorageData(CONFIG_DETAIL_DISPLAY);
            if (config != null) {
                return config;
            }

            // There is no bundled default here, so with no stored preference the map holds only
            // the two fixed entries.
            String json = getJsonConfig(context, CONFIG_DETAIL_DISPLAY, 0);
            if (json == null) json = DEFAULT_JSON_ARRAY;

            ArticleConfig[] articleConfigs = AppUtils.GSON.fromJson(json, ArticleConfig[].class);
            config = new SparseArray<>();
            for (ArticleConfig articleConfig : articleConfigs) {
                config.put(articleConfig.id, DisplayConfig.get(articleConfig.display));
            }

            // fixed display for these two categories, overriding the remote values
            config.put(3828680, DisplayConfig.get(3));
            config.put(3817206, DisplayConfig.get(3));

            VnExpress.saveDataStorage(CONFIG_DETAIL_DISPLAY, config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The ZoneConfig constructor parses the JSON itself. "{}" is the fallback, and an exception
     * from parsing returns null without saving anything.
     */
    public static ZoneConfig getZoneConfig(Context context) {
        try {
            ZoneConfig config = (ZoneConfig) VnExpress.getStorageData(CONFIG_ZONE_IDS);
            if (config != null) return config;

            String json = getJsonConfig(context, CONFIG_ZONE_IDS, R.raw.android_zone_ids_v2);
            if (json == null) json = DEFAULT_JSON_OBJECT;

            config = new ZoneConfig(json);
            VnExpress.saveDataStorage(CONFIG_ZONE_IDS, config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getZoneConfig, under a separate key and with a separate bundled default.
     */
    public static ZoneConfig getZoneOVConfig(Context context) {
        try {
            ZoneConfig config = (ZoneConfig) VnExpress.getStorageData(CONFIG_ZONE_IDS_OV);
            if (config != null) return config;

            String json = getJsonConfig(context, CONFIG_ZONE_IDS_OV, R.raw.android_zone_ids_ov);
            if (json == null) json = DEFAULT_JSON_OBJECT;

            config = new ZoneConfig(json);
            VnExpress.saveDataStorage(CONFIG_ZONE_IDS_OV, config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A TypeToken is needed because a generic ArrayList type can't be passed to GSON as a class
     * literal. The result is not stored, and the method returns null when no JSON is found.
     */
    public static ArrayList<TabEvent> getTabEvents(Context context) {
        try {
            String json = getJsonConfig(context, CONFIG_TAB_EVENT, R.raw.android_tabbottom_vne);
            if (json != null) {
                Type collectionType = new TypeToken<ArrayList<TabEvent>>() {
                }.getType();
                return AppUtils.GSON.fromJson(json, collectionType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DfpCore.validate(context) runs once, before saving. Stored objects come back without
     * re-validation until a refresh removes them.
     */
    public static DfpCore getDfpConfig(Context context) {
        try {
            DfpCore config = (DfpCore) VnExpress.getStorageData(CONFIG_DFP_IDS);
            if (config != null) {
                return config;
            }

            final String json = getJsonConfig(context, CONFIG_DFP_IDS, R.raw.android_dfp_ids);
            config = AppUtils.GSON.fromJson(json != null ? json : DEFAULT_JSON_OBJECT, DfpCore.class);
            config.validate(context);
            VnExpress.saveDataStorage(CONFIG_DFP_IDS, config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getDfpConfig for the EVnE ad ids, with its own key and bundled default.
     */
    public static DfpCore getDfpConfigEVnE(Context context) {
        try {
            DfpCore config = (DfpCore) VnExpress.getStorageData(CONFIG_DFP_IDS_EVNE);
            if (config != null) {
                return config;
            }

            final String json = getJsonConfig(context, CONFIG_DFP_IDS_EVNE, R.raw.android_dfp_ids_evne);
            config = AppUtils.GSON.fromJson(json != null ? json : DEFAULT_JSON_OBJECT, DfpCore.class);
            config.validate(context);
            VnExpress.saveDataStorage(CONFIG_DFP_IDS_EVNE, config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A stored string equal to exactly "[]" (not trimmed) counts as a miss. Nothing is saved back,
     * so each miss re-reads preferences or the bundled default.
     */
    public static String getDataApiConfig(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_DATA_API);
            if (json != null && !json.equals(DEFAULT_JSON_ARRAY)) {
                return json;
            }

            json = getJsonConfig(context, CONFIG_DATA_API, R.raw.data_api);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getDataApiConfig: raw JSON is returned unparsed, and a stored "[]" is skipped.
     */
    public static String getDataApiConfigEVnE(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_DATA_API_EVNE);
            if (json != null && !json.equals(DEFAULT_JSON_ARRAY)) {
                return json;
            }

            json = getJsonConfig(context, CONFIG_DATA_API_EVNE, R.raw.evne_data_api);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the category id JSON as a raw string with the same "[]" rule as getDataApiConfig.
     * Parsing is left to the caller.
     */
    public static String getDataCategoriesIds(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_CATEGORY_IDS);
            if (json != null && !json.equals(DEFAULT_JSON_ARRAY)) {
                return json;
            }

            json = getJsonConfig(context, CONFIG_CATEGORY_IDS, R.raw.data_category_ids);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns raw JSON, with storage taking priority and preferences or the bundled resource next.
     * The string read from preferences is not saved back.
     */
    public static String getBoxAppConfig(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_BOX_APP);
            if (json != null) return json;

            json = getJsonConfig(context, CONFIG_BOX_APP, R.raw.android_box_app);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same raw-string flow as getBoxAppConfig.
     */
    public static String getConfigTopic(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_TOPIC);
            if (json != null) return json;

            json = getJsonConfig(context, CONFIG_TOPIC, R.raw.android_topic_config);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same raw-string flow as getBoxAppConfig.
     */
    public static String getBoxCategoryConfig(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_BOX_CATEGORY);
            if (json != null) return json;

            json = getJsonConfig(context, CONFIG_BOX_CATEGORY, R.raw.android_box_category);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same raw-string flow as getBoxAppConfig.
     */
    public static String getConfigVnEGO(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_VNEGO_CATEGORIES);
            if (json != null) return json;

            json = getJsonConfig(context, CONFIG_VNEGO_CATEGORIES, R.raw.android_vnego_categories);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same raw-string flow as getBoxAppConfig.
     */
    public static String getConfigVnEGOEVnE(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_VNEGO_CATEGORIES_EVNE);
            if (json != null) return json;

            json = getJsonConfig(context, CONFIG_VNEGO_CATEGORIES_EVNE, R.raw.android_vnego_categories_evne);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same raw-string flow as getBoxAppConfig.
     */
    public static String getReverseArticleConfig(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_REVERSE_ARTICLE_HOME);
            if (json != null) return json;

            json = getJsonConfig(context, CONFIG_REVERSE_ARTICLE_HOME, R.raw.android_reverse_article_home);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same raw-string flow as getBoxAppConfig.
     */
    public static String getRegulationConfig(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_REGULATION);
            if (json != null) return json;

            json = getJsonConfig(context, CONFIG_REGULATION, R.raw.android_regulation);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same raw-string flow as getBoxAppConfig. It reads CONFIG_EXTRA_CONFIG, not the CONFIG_EXTRA
     * key used by getConfigExtra.
     */
    public static String getConfigExtraAllApp(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_EXTRA_CONFIG);
            if (json != null) return json;

            json = getJsonConfig(context, CONFIG_EXTRA_CONFIG, R.raw.android_extra_config);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The favourite box's texts, [signed out, signed in] (ExtraConfig[]), from the stored settings; there
     * is no bundled default, so with none stored this is null and the box keeps its own texts.
     */
    public static String getConfigExtra(Context context) {
        return getJsonConfig(context, CONFIG_EXTRA, 0);
    }

    /**
     * Same raw-string flow as getBoxAppConfig.
     */
    public static String getConfigConfigEventExtra(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_CONFIG_EVENT_EXTRA);
            if (json != null) return json;

            json = getJsonConfig(context, CONFIG_CONFIG_EVENT_EXTRA, R.raw.android_config_event_extra);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Skips storage and reads the preferences or bundled JSON on every call. getJsonConfig already
     * catches its own exceptions.
     */
    public static String getPersonalizeJson(Context context) {
        try {
            return getJsonConfig(context, CONFIG_PERSONALIZE, R.raw.android_personalize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the podcast box list and saves it. Unlike the category getters, a parse failure here
     * returns null through the catch block.
     */
    public static ArrayList<BoxConfigPodcast> getConfigPodcast(Context context) {
        ArrayList<BoxConfigPodcast> config = (ArrayList<BoxConfigPodcast>) VnExpress.getStorageData(CONFIG_PODCAST_CONFIG);
        if (config != null) return config;

        try {
            final String json = getJsonConfig(context, CONFIG_PODCAST_CONFIG, R.raw.android_podcast_config);
            final BoxConfigPodcast[] configPodcasts = AppUtils.GSON.fromJson(json != null ? json : DEFAULT_JSON_ARRAY, BoxConfigPodcast[].class);
            config = new ArrayList<>();
            config.addAll(Arrays.asList(configPodcasts));
            VnExpress.saveDataStorage(CONFIG_PODCAST_CONFIG, config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses with "{}" as the fallback and saves the PodcastAds object, even when it was built
     * from the empty default.
     */
    public static PodcastAds getPodcastIdsConfig(Context context) {
        try {
            PodcastAds config = (PodcastAds) VnExpress.getStorageData(CONFIG_PODCAST_IDS);
            if (config != null) return config;

            String json = getJsonConfig(context, CONFIG_PODCAST_IDS, R.raw.android_podcast_ids);
            if (json == null) json = DEFAULT_JSON_OBJECT;

            config = AppUtils.GSON.fromJson(json, PodcastAds.class);
            VnExpress.saveDataStorage(CONFIG_PODCAST_IDS, config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The DynamicLinkConfig constructor parses the JSON. Its result is saved under the same key
     * that applyConfig invalidates on refresh.
     */
    public static DynamicLinkConfig getDynamicLinkConfig(Context context) {
        try {
            final DynamicLinkConfig config = (DynamicLinkConfig) VnExpress.getStorageData(CONFIG_DYNAMIC_LINK_ACTION);
            if (config != null) return config;

            final String json = getJsonConfig(context, CONFIG_DYNAMIC_LINK_ACTION, R.raw.android_dynamic_link_config);
            final DynamicLinkConfig linkConfig = new DynamicLinkConfig(json != null ? json : DEFAULT_JSON_OBJECT);
            VnExpress.saveDataStorage(CONFIG_DYNAMIC_LINK_ACTION, linkConfig);
            return linkConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void preloadAllAsync(final Context context) {
        // Only the application context goes to the worker thread, so the thread keeps no reference
        // to the calling activity.
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            try {
                // getAppConfig runs before getMenuConfig so the menu getter finds the general
                // config already stored. Most getters catch their own errors, but an exception
                // that escapes one, such as from the storage casts outside the category getters'
                // try blocks, skips every call after it.
                getAppConfig(appContext);
                getAppConfigTracking(appContext);
                getMenuConfig(appContext);
                getZoneConfig(appContext);
                getZoneOVConfig(appContext);
                getDfpConfig(appContext);
                getDfpConfigEVnE(appContext);
                getCategoriesConfig(appContext);
                getCategoriesConfigEVnE(appContext);
                getEcoCategoriesConfig(appContext);
                getPinnedCategoriesConfig(appContext);
                getNewsBoxRemoteConfig(appContext);
                getEventConfig(appContext);
                getDetailEventConfig(appContext);
                getConfigPodcast(appContext);
                getPodcastIdsConfig(appContext);
                getDynamicLinkConfig(appContext);
                getUpdateConfig(appContext);
                getHintConfig(appContext);
                getArticleConfig(appContext);
                getConfigDfpVideoTagPreroll(appContext);
                getApiExtraConfig(appContext);
                getConfigSegmentVideoSocial(appContext);
                getDataApiConfig(appContext);
                getDataCategoriesIds(appContext);
                getBoxAppConfig(appContext);
                getConfigTopic(appContext);
                getBoxCategoryConfig(appContext);
                getConfigVnEGO(appContext);
                getConfigVnEGOEVnE(appContext);
                getReverseArticleConfig(appContext);
                getRegulationConfig(appContext);
                getConfigExtraAllApp(appContext);
                getConfigConfigEventExtra(appContext);
                getDataApiConfigEVnE(appContext);
                getPersonalizeJson(appContext);
                getWebEvents(appContext);
                getTabEvents(appContext);
                getApps(appContext);
                //preload token styles
                String[] nameTokens = new String[]{CONFIG_BASE_MODE1_TOKENS, CONFIG_COLOR_DARK_TOKENS, CONFIG_COLOR_LIGHT_TOKENS, CONFIG_DIMENSION_MODE1_TOKENS,
                        CONFIG_FONT_MODE_TOKENS, CONFIG_STRING_ENGLISH_TOKENS, CONFIG_STRING_VIETNAMESE_TOKENS, CONFIG_TEXT_STYLES_TOKENS, CONFIG_EFFECT_STYLES_TOKENS};
                // Each token name goes through getConfigDictionary, which saves the JSON string in
                // storage under that token name.
                for (String name : nameTokens) {
                    getConfigDictionary(appContext, name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Parses and saves the extra API config. The storage lookup is outside the try block, and the
     * method returns null when no JSON is found or GSON yields null.
     */
    public static ApiExtraConfig getApiExtraConfig(Context context) {
        ApiExtraConfig config = (ApiExtraConfig) VnExpress.getStorageData(CONFIG_DATA_API_EXTRA);
        if (config != null) {
            return config;
        }
        try {
            String json = getJsonConfig(context, CONFIG_DATA_API_EXTRA, R.raw.android_data_api_extra);
            if (json != null) {
                config = AppUtils.GSON.fromJson(json, ApiExtraConfig.class);
                if (config != null) {
                    VnExpress.saveDataStorage(CONFIG_DATA_API_EXTRA, config);
                    return config;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike most getters, this one stores the raw JSON string and parses a new
     * VideoPortraitConfig on every call. A stored value that trims to "{}" counts as a miss, so
     * preferences and the bundled default are read again.
     */
    public static VideoPortraitConfig getConfigSegmentVideoSocial(Context context) {
        try {
            String json = (String) VnExpress.getStorageData(CONFIG_SEGMENT_ID_VIDEO_SOCIAL);
            if (json != null && !json.trim().equals("{}")) {
                return AppUtils.GSON.fromJson(json, VideoPortraitConfig.class);
            } else {
                json = getJsonConfig(context, CONFIG_SEGMENT_ID_VIDEO_SOCIAL, R.raw.android_config_segment_id_video_social);

                if (json != null) {
                    VnExpress.saveDataStorage(CONFIG_SEGMENT_ID_VIDEO_SOCIAL, json);
                    return AppUtils.GSON.fromJson(json, VideoPortraitConfig.class);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks in storage under the token name first. It then reads the token preference file,
     * falling back to the bundled resource chosen by getRawDefaultStyleDictionary. A null result
     * is not saved, so the next call tries again.
     */
    public static String getConfigDictionary(Context context, String nameToken) {
        try {
            String json = (String) VnExpress.getStorageData(nameToken);
            if (json != null) return json;

            json = getTokenJsonConfig(context, nameToken, getRawDefaultStyleDictionary(nameToken));
            if (json != null) {
                VnExpress.saveDataStorage(nameToken, json);
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the DfpTagVideo from JSON, falling back to "{}", and calls init(context) on it before
     * saving. Stored copies are therefore already initialised when returned.
     */
    public static DfpTagVideo getConfigDfpVideoTagPreroll(Context context) {
        try {
            DfpTagVideo config = (DfpTagVideo) VnExpress.getStorageData(CONFIG_DFP_VIDEO_TAG_PREROLL);
            if (config != null) return config;

            String json = getJsonConfig(context, CONFIG_DFP_VIDEO_TAG_PREROLL, R.raw.android_dfp_video_preroll);
            if (json == null) json = DEFAULT_JSON_OBJECT;

            config = AppUtils.GSON.fromJson(json, DfpTagVideo.class);
            config.init(context);
            VnExpress.saveDataStorage(CONFIG_DFP_VIDEO_TAG_PREROLL, config);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
