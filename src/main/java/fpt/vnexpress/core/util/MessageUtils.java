/*
 * Keeps in-app message models as Gson JSON strings in two private SharedPreferences files, a save
 * store and a skip store, which the two private getters reopen on every call. Saving, skipping and
 * removal key entries by the message id, so a second write with the same id overwrites the first.
 * The list readers walk every entry, pass over values that do not start with "{", and drop ones
 * that fail to parse. Nearly every method catches its own exceptions and returns null or false or
 * does nothing, so callers must treat null as "could not read". checkType maps a message's numeric
 * trigger onto the four TYPE_ constants.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.model.MessageModel;

import java.util.ArrayList;
import java.util.Map;

public class MessageUtils {
    public static final String MESSAGE_KEY_STORE = "message_key_store";

    /**
     * Names both the save preferences file and the single entry that getMessage reads from it.
     */
    public static final String MESSAGE_SAVE_KEY = "message_save_key";

    /**
     * Names the skip preferences file; entries inside that file are keyed by message id, not by
     * this string.
     */
    public static final String MESSAGE_SKIP_KEY = "message_skip_key";
    /**
     * These TYPE_ values are what checkType returns; 0 there means the trigger matched none of
     * them.
     */
    public static final int     TYPE_END_ARTICLE= 3;
    public static final int     TYPE_PAGE_LOAD  = 4;
    public static final int     TYPE_SCROLL_DOWN= 2;
    public static final int     TYPE_SCROLL_UP  = 1;

    /**
     * Parses the trigger string as an integer and maps it in groups: 1 gives TYPE_PAGE_LOAD, 2 to
     * 5 give TYPE_SCROLL_DOWN, 6 to 8 give TYPE_SCROLL_UP and 9 gives TYPE_END_ARTICLE. For
     * example, trigger "7" returns 1. A null model or any other number returns 0. A null or
     * non-numeric trigger throws NumberFormatException to the caller, since nothing here catches
     * it. The context is not read.
     */
    public static int checkType(Context context, MessageModel messageModel) {
        if (messageModel != null) {
            int triggerInt = Integer.parseInt(messageModel.trigger);
            switch (triggerInt) {
                case 1:return TYPE_PAGE_LOAD;
                case 2: return TYPE_SCROLL_DOWN;
                case 3:return TYPE_SCROLL_DOWN;
                case 4: return TYPE_SCROLL_DOWN;
                case 5:return TYPE_SCROLL_DOWN;
                case 6: return TYPE_SCROLL_UP;
                case 7: return TYPE_SCROLL_UP;
                case 8: return TYPE_SCROLL_UP;
                case 9:
                    return TYPE_END_ARTICLE;

            }
        }
        return 0;
    }

    /**
     * Empties the whole skip store, which has the same effect as removeAllMessagesSkip. apply()
     * writes to disk asynchronously, but later reads in this process see the cleared state at
     * once.
     */
    public static void clearMessagesStoreSkip(Context context) {
        try {
            SharedPreferences storeSkip = getSharedPreferencesSkip(context);
            if (storeSkip == null) {
                return;
            }
            storeSkip.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every parsable message in the save store, in the map's unspecified iteration order.
     * An empty store gives an empty list; null comes back only when the store cannot be opened or
     * the walk itself throws.
     */
    public static ArrayList<MessageModel> getListMessagesSave(Context context) {
        try {
            SharedPreferences storeSave = getSharedPreferencesSave(context);
            if (storeSave == null) {
                return null;
            }

            Map<String, ?> allEntries = storeSave.getAll();
            ArrayList<MessageModel> messageModels = new ArrayList<>();

            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                //get json message
                String json = entry.getValue().toString();

                //check character first
                if (!json.startsWith("{")) {
                    // Values that are not JSON objects, including any non-string preference
                    // rendered through toString, are passed over rather than parsed.
                    continue;
                }

                MessageModel messageModel = null;

                try {
                    //parse json to object by gson
                    messageModel = AppUtils.GSON.fromJson(json, MessageModel.class);
                } catch (Exception e) {
                    // A malformed entry is logged with its raw text and skipped, so one bad value
                    // does not lose the rest of the list.
                    e.printStackTrace();
                    LogUtils.error("JSON", json);
                }

                if (messageModel != null) {
                    messageModels.add(messageModel);
                }
            }

            return messageModels;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Performs the same walk as getListMessagesSave but over the skip store, so it returns every
     * message written by saveArticleMessageSkip.
     */
    public static ArrayList<MessageModel> getListMessagesSkip(Context context) {
        try {
            SharedPreferences storeSkip = getSharedPreferencesSkip(context);
            if (storeSkip == null) {
                return null;
            }

            Map<String, ?> allEntries = storeSkip.getAll();
            ArrayList<MessageModel> messageModels = new ArrayList<>();

            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                //get json message
                String json = entry.getValue().toString();

                //check character first
                if (!json.startsWith("{")) {
                    continue;
                }

                MessageModel messageModel = null;

                try {
                    //parse json to object by gson
                    messageModel = AppUtils.GSON.fromJson(json, MessageModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("JSON", json);
                }

                if (messageModel != null) {
                    messageModels.add(messageModel);
                }
            }

            return messageModels;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads only the entry stored under the fixed MESSAGE_SAVE_KEY. Entries that saveMessage
     * writes under a message id are reached only through getListMessagesSave. A missing entry or a
     * parse failure gives null.
     */
    public static MessageModel getMessage(Context context) {
        try {
            SharedPreferences storeSave = getSharedPreferencesSave(context);
            if (storeSave == null) {
                return null;
            }
            if (storeSave.contains(MESSAGE_SAVE_KEY)) {
                String json = storeSave.getString(MESSAGE_SAVE_KEY, null);
                if (json != null) {
                    return AppUtils.GSON.fromJson(json, MessageModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks up one skipped message by the same id text that saveArticleMessageSkip used as its
     * key; an unknown id or an unparsable value gives null.
     */
    public static MessageModel getMessageSkipById(Context context, String id) {
        try {
            SharedPreferences storeSkip = getSharedPreferencesSkip(context);
            if (storeSkip == null) {
                return null;
            }
            if (storeSkip.contains(id)) {
                String json = storeSkip.getString(id, null);
                if (json != null) {
                    return AppUtils.GSON.fromJson(json, MessageModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Each call reopens the named file; Android hands back the same cached instance for a given
     * name within the process.
     */
    private static SharedPreferences getSharedPreferencesSave(Context context) {
        return context.getSharedPreferences(MESSAGE_SAVE_KEY, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferencesSkip(Context context) {
        return context.getSharedPreferences(MESSAGE_SKIP_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Returns true when the skip store has a key equal to the message id as text. A null model
     * throws inside the try and is swallowed, giving false.
     */
    public static boolean isExistMessageSkip(Context context, MessageModel messageModel) {
        try {
            SharedPreferences storeSkip = getSharedPreferencesSkip(context);
            if (storeSkip == null) {
                return false;
            }
            String key = messageModel.message_id + "";
            return storeSkip.contains(key);
        } catch (Exception e) {
        }

        return false;
    }

    public static void removeAllMessagesSave(Context context) {
        try {
            SharedPreferences storeSave = getSharedPreferencesSave(context);
            if (storeSave == null) {
                return;
            }
            storeSave.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeAllMessagesSkip(Context context) {
        try {
            SharedPreferences storeSkip = getSharedPreferencesSkip(context);
            if (storeSkip == null) {
                return;
            }
            storeSkip.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the entry keyed by this message's id; the contains check avoids starting an
     * edit when the key is absent.
     */
    public static void removeMessageSave(Context context, MessageModel messageModel) {
        try {
            SharedPreferences storeSave = getSharedPreferencesSave(context);
            if (storeSave == null || messageModel == null) {
                return;
            }
            String key = messageModel.message_id + "";
            if (storeSave.contains(key)) {
                storeSave.edit().remove(key).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeMessageSkip(Context context, MessageModel messageModel) {
        try {
            SharedPreferences storeSkip = getSharedPreferencesSkip(context);
            if (storeSkip == null || messageModel == null) {
                return;
            }
            String key = messageModel.message_id + "";
            if (storeSkip.contains(key)) {
                storeSkip.edit().remove(key).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole model as JSON under its id, overwriting any earlier skip of the same
     * message, so isExistMessageSkip and getMessageSkipById find it afterwards.
     */
    public static void saveArticleMessageSkip(Context context, MessageModel messageModel) {
        try {
            SharedPreferences storeSkip = getSharedPreferencesSkip(context);
            if (storeSkip == null || messageModel == null) {
                return;
            }
            String key = messageModel.message_id + "";
            storeSkip.edit().putString(key, AppUtils.GSON.toJson(messageModel)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the model as JSON keyed directly by message_id, replacing an earlier save with the
     * same id; these entries are what getListMessagesSave returns.
     */
    public static void saveMessage(Context context, MessageModel messageModel) {
        try {
            SharedPreferences storeSave = getSharedPreferencesSave(context);
            if (storeSave == null || messageModel == null) {
                return;
            }
            storeSave.edit().putString(messageModel.message_id, AppUtils.GSON.toJson(messageModel)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
