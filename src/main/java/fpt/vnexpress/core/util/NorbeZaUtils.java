/*
 * Manages followed-topic state kept in one private preferences file and pushes a user's merged
 * topic selection to the server. The file holds the cached topic list under ALL_TOPIC, a warning
 * text, and the topics deleted by BTV. saveDataNorbeZa hands off to handleSaveData, which merges
 * new topics into the user's current list up to 15, reports counts for tracking, and sends the
 * ordered list through ApiAdapter.updateUserV2. On a reply that carries the setting, it updates
 * the cached user, shows a snackbar and runs the caller's Runnable. Topics that did not fit are
 * listed in a blocking dialog whose text comes from getInfo.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.mynews.model.FollowItemNorbeZa;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.account.InfoEdit;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.SaveTopic;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;

import java.util.ArrayList;
import java.util.Arrays;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import org.json.JSONArray;
import org.json.JSONObject;

public class NorbeZaUtils {
    /**
     * All three value keys live in the file named by DATA_FOLDER_TOPIC_TAX, so clearing that file
     * wipes all of them together.
     */
    private static final String TEXT_WARNING_5_DAY__NORBEZA = "text_warning_5_day_norbeza";
    private static final String DATA_FOLDER_TOPIC_TAX = "data_folder_topic_tax";
    private static final String ALL_TOPIC = "all_topic";
    private static final String TOPIC_DELETE_BY_BTV = "topic_delete_by_btv";

    /**
     * Clears every key in the topic file, including the warning text and the BTV-deleted list;
     * removeAll does exactly the same.
     */
    public static void clearStore(Context context) {
        try {
            SharedPreferences myPref = getSharedPreferences(context);
            if (myPref == null) {
                return;
            }

            myPref.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the HTML body of the overflow dialog. The total shown is the overflow count plus the
     * 15-topic limit, so 2 rejected topics read "(17/15)". At most three titles are listed, each
     * as a bullet line; a fourth topic ends the list with "..." instead. The context is not read.
     */
    private static String getInfo(Context context, ArrayList<SaveTopic> listSize5) {
        int numberTopic = 15;
        int totalItem = listSize5.size() + numberTopic;
        String message = "";
        message += "<h3 style=\"text-align:center\">Chủ đề theo dõi đã vượt mức tối đa</h3>";
        message += "Số chủ đề bạn có thể theo dõi đã vượt mức tối đa (" + totalItem + "/15)<br/>";
        message += "Các chủ đề:<br/>";

        for (int i = 0; i < listSize5.size(); i++) {
            if (i >= 3) {
                message += "...";
                break;
            } else {
                message += "&#8226;    " + listSize5.get(i).title + "<br/>";
            }
        }

        message += "<br/>sẽ không được thêm vào danh sách theo dõi.";

        return message;
    }

    /**
     * Passes the cached topics to the callback synchronously, with a null error. A missing
     * ALL_TOPIC value defaults to "", which Gson parses to null, so the callback gets an empty
     * list. Malformed JSON is printed and also yields an empty list. Only an exception thrown by
     * the callback itself reaches the outer catch.
     */
    public static void getListArticleFollowItemNorbeZa(final Context context, Callback<ArrayList<FollowItemNorbeZa>> callback) {
        try {
            SharedPreferences myPref = getSharedPreferences(context);

            ArrayList<FollowItemNorbeZa> followItemMyVnEs = new ArrayList<>();

            if (myPref != null) {
                try {
                    String json = myPref.getString(ALL_TOPIC, "");
                    if (json != null) {
                        FollowItemNorbeZa[] arr = AppUtils.GSON.fromJson(json, FollowItemNorbeZa[].class);

                        if (arr != null && arr.length > 0) {
                            followItemMyVnEs.addAll(Arrays.asList(arr));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            callback.onResponse(followItemMyVnEs, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the array stored by setTopicDeleteByBtv. It returns null when nothing is stored,
     * when only whitespace is stored, or when the JSON cannot be parsed.
     */
    public static SaveTopic[] getListTopicDeleteByBTV(Context context) {
        try {
            SharedPreferences myPref = getSharedPreferences(context);

            if (myPref == null) {
                return null;
            }

            String json = myPref.getString(TOPIC_DELETE_BY_BTV, "");
            if (json != null && !json.trim().equals("")) {
                return AppUtils.GSON.fromJson(json, SaveTopic[].class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(DATA_FOLDER_TOPIC_TAX, Context.MODE_PRIVATE);
    }


    /**
     * Returns the stored warning text, or "" when it was never set or reading fails.
     */
    public static String getTextWarning5DayNorbeza(Context context) {
        try {
            SharedPreferences myPref = getSharedPreferences(context);
            return myPref.getString(TEXT_WARNING_5_DAY__NORBEZA, "");
        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * Merges listArg into the user's saved topics, capped at 15, and pushes the result. Worked
     * example: with 13 saved topics and 4 new distinct ones, the first 2 are appended so 15 are
     * kept, and the other 2 go to listSize5 and then to the dialog. The context must be a
     * BaseActivity, since the success callback casts it.
     */
    private static void handleSaveData(final Context context, ArrayList<SaveTopic> listArg, final Runnable run) {
        try {
            User user = MyVnExpress.getUser(context);
            final ArrayList<SaveTopic> listMyNews = new ArrayList<>();


            int countDomain = 0;
            int countOther = 0;
            if (user != null) {
                ArrayList<SaveTopic> oldList = user.getListSaveTopic(context);
                if (oldList != null && oldList.size() > 0) {
                    for (SaveTopic item : oldList) {
                        listMyNews.add(item);
                    }
                }
            }

            // Collects topics that could not be added because the 15 limit was reached; it stays
            // null when everything fits.
            ArrayList<SaveTopic> listSize5 = null;

            if (listMyNews.size() < 15) {

                if (listArg != null && listArg.size() > 0) {

                    if (listMyNews.size() != 0) {
                        // A topic whose id already appears in the saved list is not added again,
                        // but it still counts toward the tracking figures below.
                        for (SaveTopic topic : listArg) {
                            boolean isExistInMyNews = false;
                            for (int i = 0; i < listMyNews.size(); i++) {
                                SaveTopic topicMyNews = listMyNews.get(i);

                                if (topic.id.equals(topicMyNews.id)) {
                                    isExistInMyNews = true;
                                    break;
                                }
                            }

                            if (!isExistInMyNews) {
                                if (listMyNews.size() < 15) {
                                    listMyNews.add(topic);
                                } else {
                                    if (listSize5 == null) {
                                        listSize5 = new ArrayList<>();
                                    }
                                    listSize5.add(topic);
                                }

                            }

                            // Only all-digit ids of at least 7 characters are classified. For
                            // example, "1001005" is checked against top-level categories, while a
                            // shorter or non-numeric id counts in neither total and so ends up in
                            // the first tracking figure.
                            if (topic.id == null || topic.id.length() < 7 || !topic.id.matches("[0-9]+")) {
                                continue;
                            }

                            if (Category.isTopLevel(context, Integer.parseInt(topic.id))) {
                                ++countDomain;
                            } else {
                                ++countOther;
                            }
                        }
                    } else {
                        // With nothing saved yet there are no duplicates to check, so topics are
                        // appended in order until there are 15 and the rest overflow.
                        for (SaveTopic topic : listArg) {
                            if (listMyNews.size() < 15) {
                                listMyNews.add(topic);
                            } else {
                                if (listSize5 == null) {
                                    listSize5 = new ArrayList<>();
                                }
                                listSize5.add(topic);
                            }

                            if (topic.id == null || topic.id.length() < 7 || !topic.id.matches("[0-9]+")) {
                                continue;
                            }

                            if (Category.isTopLevel(context, Integer.parseInt(topic.id))) {
                                ++countDomain;
                            } else {
                                ++countOther;
                            }
                        }

                    }
                    // Sends four figures as strings: unclassified topics, top-level count, other
                    // count, and merged list size. Duplicates and overflowed topics are included
                    // in the first three.
                    VnExpress.trackingSaveSettingNorbeZa((listArg.size() - countDomain - countOther) + "", countDomain + "", countOther + "", listMyNews.size() + "");
                }
            } else {
                // When 15 or more topics are already saved, all of listArg becomes overflow and no
                // tracking event is sent.
                if (listArg != null && listArg.size() > 0) {
                    listSize5 = new ArrayList<>();
                    listSize5.addAll(listArg);
                }
            }

            // When the merged list holds fewer than 3 topics, nothing is sent and no overflow
            // dialog appears.
            if (listMyNews.size() >= 3) {
                final JSONArray menuList = new JSONArray();

                // start updating my_news and my_news order
                if (listMyNews.size() > 0) {
                    // Rewrites each topic's order to its 1-based position, so the server receives
                    // the sequence 1..n in merged order.
                    for (int i = 0; i < listMyNews.size(); i++) {
                        listMyNews.get(i).order = (i + 1) + "";
                        menuList.put(listMyNews.get(i).getJSONObject());
                    }
                }

                JSONObject my_news = new JSONObject();
                my_news.put("my_news", menuList);
                if (my_news.length() > 0) {
                    ArrayList<InfoEdit> infoEditList = new ArrayList<>();
                    // The whole selection travels as a single edit with field code 1012, whose
                    // value is the JSON text {"my_news":[...]}.
                    InfoEdit infoEdit = InfoEdit.newInfoEdit(1012, my_news.toString());
                    infoEditList.add(infoEdit);
                    ApiAdapter.updateUserV2(context, infoEditList, "", new Callback<UserHolder>() {
                        @Override
                        public void onResponse(UserHolder result, String error) throws Exception {
                            // end updating my_news and my_news order successfully
                            if (result != null && result.user != null && result.user.setting_my_news != null) {
                                // The reply's setting_my_news replaces the cached user's copy. The
                                // snackbar and run happen only when the reply carries that
                                // setting, so a reply without it runs nothing.
                                User user = MyVnExpress.getUser(context);
                                if (user != null) {
                                    user.setting_my_news = result.user.setting_my_news;
                                    MyVnExpress.updateUser(user, context);
                                }

                                BaseActivity baseActivity = (BaseActivity) context;
                                AppMessageUtils.showAlertMessage(baseActivity, "Lưu thiết lập thành công.", "saved", "snackbar_type_positive", true);

                                run.run();
                            }
                        }
                    });
                }

                // The overflow dialog is shown right after the request is issued, without waiting
                // for the server's reply.
                if (listSize5 != null && listSize5.size() > 0) {
                    showInfoDialog(context, listSize5);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the id among the topics stored under ALL_TOPIC, and also as a preference key. A
     * null item gives false.
     */
    public static boolean isExistFollowItemNorbeZa(Context context, FollowItemNorbeZa followItemNorbeZa) {
        try {
            SharedPreferences myPref = getSharedPreferences(context);
            if (myPref != null) {
                String key = followItemNorbeZa.id + "";
                if (myPref.contains(key)) {
                    return true;
                }
                // If ALL_TOPIC is absent, the empty default parses to null and the loop is
                // skipped; malformed JSON throws into the silent catch, giving false.
                FollowItemNorbeZa[] arr = AppUtils.GSON.fromJson(myPref.getString(ALL_TOPIC, ""), FollowItemNorbeZa[].class);
                if (arr != null) {
                    for (FollowItemNorbeZa item : arr) {
                        if (item != null && key.equals(item.id + "")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static void removeAll(Context context) {
        try {
            SharedPreferences myPref = getSharedPreferences(context);
            if (myPref == null) {
                return;
            }
            myPref.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole ALL_TOPIC value with the given text as is. A null argument is ignored,
     * and the text is not checked here, so a bad string only shows up later as an empty list when
     * read back.
     */
    public static void saveArticleFollowItemNorbeZa(Context context, String currentJsonFollowItemNorbeZa) {
        try {
            SharedPreferences myPref = getSharedPreferences(context);
            if (myPref == null || currentJsonFollowItemNorbeZa == null) {
                return;
            }
            myPref.edit().putString(ALL_TOPIC, currentJsonFollowItemNorbeZa).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveDataNorbeZa(Context context, ArrayList<SaveTopic> listSaveTopicArg, Runnable run) {
        handleSaveData(context, listSaveTopicArg, run);
    }

    /**
     * A null message removes the key on apply, so getTextWarning5DayNorbeza then returns "".
     */
    public static void setTextWarning5DayNorbeza(Context context, String message) {
        try {
            SharedPreferences myPref = getSharedPreferences(context);
            myPref.edit().putString(TEXT_WARNING_5_DAY__NORBEZA, message).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the raw JSON array text that getListTopicDeleteByBTV later parses into SaveTopic
     * items; a null argument removes the key.
     */
    public static void setTopicDeleteByBtv(Context context, String arrayTopic) {
        try {
            SharedPreferences myPref = getSharedPreferences(context);
            myPref.edit().putString(TOPIC_DELETE_BY_BTV, arrayTopic).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a non-cancelable dialog with the getInfo text rendered as HTML; it closes only through
     * its single positive button. Html.fromHtml with flags 0 uses the legacy mode and needs API 24
     * or later.
     */
    private static void showInfoDialog(Context context, ArrayList<SaveTopic> listSize5) {
        String message = getInfo(context, listSize5);
        new MaterialDialog.Builder(context)
                .content(Html.fromHtml(message, 0))
                .theme(Theme.LIGHT)
                .cancelable(false)
                .contentColor(Color.parseColor("#333333"))
                .positiveColor(Color.parseColor("#999999"))
                .positiveText("Đã hiểu")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
