/*
 * Keeps the user's followed authors, podcast shows, teams, tournaments and one bank in the private
 * follow_root SharedPreferences file. Each list is one string of brace-wrapped entries joined by
 * semicolons, which the getters split and parse with AppUtils.GSON. Toggle-style save methods read
 * the current list, drop or add one id and write the whole string back. The ...String getters turn
 * the lists into comma-separated ids. updateListAuthorFollow replaces the local lists with the
 * server's, and syncDataWithNorbeZa pushes local author and category follows once, guarded by a
 * stored sync flag. Most methods catch exceptions, print them and return null, false or nothing.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.follow.ModelFollow;
import fpt.vnexpress.core.model.widget.Bank;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.task.Callback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FollowUtils {

	/**
	 * Name of the preferences file that holds every key below; clearAuthorFollow wipes all of them
	 * at once.
	 */
	private static final String KEY_FOLLOW_ROOT = "follow_root";
	private static final String KEY_SAVE_AUTHOR = "save_author";
	private static final String KEY_SAVE_BANK = "_key_save_bank";
	/**
	 * Holds the followed team entries (object_id) despite the key's name; written by saveIdTeam
	 * and updateListAuthorFollow.
	 */
	private static final String KEY_SAVE_MATCH = "save_match";
	private static final String KEY_SAVE_SHOW_PODCAST = "save_show_podcast";
	private static final String KEY_SAVE_TOURNAMENT = "_key_save_tournament";
	/**
	 * Boolean flag read by isSyncFollowData; it reads false until setSyncFollowData stores true.
	 */
	private static final String KEY_SYNC_FOLLOW = "_sync_follow";

    /**
     * True if any stored show entry has this category id. The list only holds ids that are nonzero
     * and below 1000 after the read filter, so an id of 1000 or more always gives false. The loop
     * runs over every entry even after a match.
     */
    public static boolean checkFollowedPodcast(Context context, int categoryId) {
        ArrayList<Follow> list = getListShowPodcastIdFollow(context);
        boolean isFollow = false;
        if ((list != null) && (list.size() > 0)) {
            for (int i = 0; i < list.size(); i++) {
                if (categoryId == list.get(i).categoryId) {
                    isFollow = true;
                }
            }
        }
        return isFollow;
    }

    /**
     * Clears the whole follow_root file, not just authors. The show, team, tournament and bank
     * entries and the sync flag go too, so the next syncDataWithNorbeZa pushes again.
     */
    public static void clearAuthorFollow(Context context){
    	WeakReference<SharedPreferences> preferences = new WeakReference<SharedPreferences>(context
                .getSharedPreferences(KEY_FOLLOW_ROOT, Context.MODE_PRIVATE));
    	preferences.get()
                .edit()
                .clear()
                .apply();
    }
    
    /**
     * Returns the bank stored by saveBank, or null when nothing is stored or the JSON cannot be
     * parsed.
     */
    public static Bank getBankFollow(Context context) {
        try {
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            String jsonBank = preferences.get().getString(KEY_SAVE_BANK, "");
            if (jsonBank.length() > 0) {
                return AppUtils.GSON.fromJson(jsonBank, Bank.class);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the author string into Follow objects, one per semicolon-separated entry. For
     * example, "{author_id:5,updated_at:10};{author_id:7,updated_at:20}" gives two. Returns null
     * when the key is missing or empty, and also when any entry throws while parsing, which
     * discards the whole list.
     */
    public static ArrayList<Follow> getListAuthorIdFollow(Context context) {
        try {
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            String saveInfo = preferences.get().getString(KEY_SAVE_AUTHOR, "");
            if (saveInfo.length() > 0) {
                // A trailing semicolon left by the save methods yields no empty piece, since split
                // drops trailing empty strings.
                String[] jsonFollow = saveInfo.split(";");
                ArrayList<Follow> folowList = new ArrayList<Follow>();
                for (int i = 0; i < jsonFollow.length; i++) {
                	folowList.add(AppUtils.GSON.fromJson(jsonFollow[i], Follow.class));
                }
                return folowList;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the author ids with commas and no trailing comma, so ids 5 and 7 give "5,7". A null or
     * empty list gives "", which syncDataWithNorbeZa treats as nothing to push.
     */
    public static String getListAuthorIdFollowString(Context context) {
        ArrayList<Follow> list = getListAuthorIdFollow(context);
        String string = "";
        if ((list != null) && (list.size() > 0)) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    string = string + list.get(i).authorId;
                }else string = string + list.get(i).authorId + ",";
            }
        }
        return string;
    }

    /**
     * Same joining as the author string, over the category ids of the filtered show list.
     */
    public static String getListShowIdFollowString(Context context) {
        ArrayList<Follow> list = getListShowPodcastIdFollow(context);
        String string = "";
        if ((list != null) && (list.size() > 0)) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    string = string + list.get(i).categoryId;
                }else string = string + list.get(i).categoryId + ",";
            }
        }
        return string;
    }

    /**
     * Like getListAuthorIdFollow, but keeps only entries that parse to non-null with a categoryId
     * that is nonzero and below 1000; others are skipped without notice.
     */
    public static ArrayList<Follow> getListShowPodcastIdFollow(Context context) {
        try {
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            String saveInfo = preferences.get().getString(KEY_SAVE_SHOW_PODCAST, "");
            if (saveInfo.length() > 0) {
                String[] jsonShow = saveInfo.split(";");
                ArrayList<Follow> showList = new ArrayList<Follow>();
                for (int i = 0; i < jsonShow.length; i++) {
                	Follow follow = AppUtils.GSON.fromJson(jsonShow[i], Follow.class);
                	// The entry is parsed a second time for the add, so the stored object is a
                	// separate instance from the one checked.
                	if ((follow != null) && (follow.categoryId != 0) && (follow.categoryId < 1000)) showList.add(AppUtils.GSON.fromJson(jsonShow[i], Follow.class));
                }
                return showList;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Comma-joins the team object_id values, for example "12,40", or returns "" when nothing is
     * stored.
     */
    public static String getListTeamIdFollowString(Context context) {
        ArrayList<Follow> list = getListTeamIdFollw(context);
        String string = "";
        if ((list != null) && (list.size() > 0)) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    string = string + list.get(i).object_id;
                }else string = string + list.get(i).object_id + ",";
            }
        }
        return string;
    }

    /**
     * Parses the team entries stored under KEY_SAVE_MATCH. Returns null on empty, missing or
     * unparsable data, with no id filter.
     */
    public static ArrayList<Follow> getListTeamIdFollw(Context context) {
        try {
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            String saveInfo = preferences.get().getString(KEY_SAVE_MATCH, "");
            if (saveInfo.length() > 0) {
                String[] jsonTeamFollow = saveInfo.split(";");
                ArrayList<Follow> teamList = new ArrayList<Follow>();
                for (int i = 0; i < jsonTeamFollow.length; i++) {
                    teamList.add(AppUtils.GSON.fromJson(jsonTeamFollow[i], Follow.class));
                }
                return teamList;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Comma-joins the tournament object_id values the same way as the team string.
     */
    public static String getListTournamentIdFollowString(Context context) {
        ArrayList<Follow> list = getListTournamentIdFollw(context);
        String string = "";
        if ((list != null) && (list.size() > 0)) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    string = string + list.get(i).object_id;
                }else string = string + list.get(i).object_id + ",";
            }
        }
        return string;
    }

    /**
     * Parses the tournament entries. Returns null on empty, missing or unparsable data, with no id
     * filter.
     */
    public static ArrayList<Follow> getListTournamentIdFollw(Context context) {
        try {
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            String saveInfo = preferences.get().getString(KEY_SAVE_TOURNAMENT, "");
            if (saveInfo.length() > 0) {
                String[] jsonTournamentFollow = saveInfo.split(";");
                ArrayList<Follow> tournamentList = new ArrayList<Follow>();
                for (int i = 0; i < jsonTournamentFollow.length; i++) {
                	tournamentList.add(AppUtils.GSON.fromJson(jsonTournamentFollow[i], Follow.class));
                }
                return tournamentList;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the follow_root file in private mode on each call. Callers call get() straight away
     * and do not keep the reference.
     */
    private static WeakReference<SharedPreferences> getSharedPreferences(Context context) {
        return new WeakReference<SharedPreferences>(context
                .getSharedPreferences(KEY_FOLLOW_ROOT, Context.MODE_PRIVATE));
    }

    /**
     * Kiem tra du lieu da dong bo voi server chua
     * 
     * @param context
     * @return
     */
    public static boolean isSyncFollowData(Context context) {
        // A null context counts as not synced, and so does a failed read.
        if (context == null) return false;
        try {
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            return preferences.get().getBoolean(KEY_SYNC_FOLLOW, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the bank as JSON, replacing any earlier one, so only one bank is kept.
     */
    public static void saveBank(Context context, Bank bank) {
        try {
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            preferences.get().edit()
                    .putString(KEY_SAVE_BANK, AppUtils.GSON.toJson(bank))
                    .apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Toggles one author: if the id is in the stored list it is removed, otherwise it is added
     * with time, or the current time when time is 0. Surviving entries are rebuilt by prepending,
     * so their order reverses on every call, and any with updated_at 0 are stamped with now. With
     * 5 and 7 stored, id 9 gives "{9};{7};{5};" and id 7 gives "{5};". Removing the last entry
     * stores "", which reads back as null.
     */
    public static void saveIdAuthor(Context context, int id, long time) {
        try {
            String entries = "";
            ArrayList<Follow> list = getListAuthorIdFollow(context);
            // When the id is 0 or nothing is stored, the else branch overwrites the key with this
            // entry alone, even for id 0. Unparsable data reads as null and counts as nothing
            // stored.
            if ((id != 0) && (list != null)
                    && (list.size() > 0)) {
                boolean alreadyFollowed = false;
                for (int i = 0; i < list.size(); i++) {
                    if (id != list.get(i).authorId) {
                        entries = "{author_id:" + list.get(i).authorId + ",updated_at:" + (list.get(i).updated_at != 0 ? list.get(i).updated_at : System.currentTimeMillis()) + "};" + entries;
                    } else alreadyFollowed = true;
                }
                if (!alreadyFollowed) {
                    entries = "{author_id:" + id + ",updated_at:" + (time == 0 ? System.currentTimeMillis() : time) + "};" + entries;
                }
            } else
                entries = entries + "{author_id:" + id + ",updated_at:" + (time == 0 ? System.currentTimeMillis() : time) + "}";
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            preferences.get().edit()
                    .putString(KEY_SAVE_AUTHOR, entries)
                    .apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same toggle as saveIdAuthor, over category ids. It starts from the filtered show list, so a
     * save also drops stored entries whose id is 0 or 1000 and above.
     */
    public static void saveIdShowPodcast(Context context, int id, long time) {
        try {
            String entries = "";
            ArrayList<Follow> show = getListShowPodcastIdFollow(context);
            if ((id != 0) && (show != null)
                    && (show.size() > 0)) {
                boolean alreadyFollowed = false;
                for (int i = 0; i < show.size(); i++) {
                    if (id != show.get(i).categoryId) {
                        entries = "{category_id:" + show.get(i).categoryId + ",updated_at:" + (show.get(i).updated_at != 0 ? show.get(i).updated_at : System.currentTimeMillis()) + "};" + entries;
                    } else alreadyFollowed = true;
                }
                if (!alreadyFollowed) {
                    entries = "{category_id:" + id + ",updated_at:" + (time == 0 ? System.currentTimeMillis() : time) + "};" + entries;
                }
            } else
                entries = entries + "{category_id:" + id + ",updated_at:" + (time == 0 ? System.currentTimeMillis() : time) + "}";
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            preferences.get().edit()
                    .putString(KEY_SAVE_SHOW_PODCAST, entries)
                    .apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same toggle over team object_id values, stored under KEY_SAVE_MATCH.
     */
    public static void saveIdTeam(Context context, int id, long time) {
        try {
            String entries = "";
            ArrayList<Follow> team = getListTeamIdFollw(context);
            if ((id != 0) && (team != null)
                    && (team.size() > 0)) {
                boolean alreadyFollowed = false;
                for (int i = 0; i < team.size(); i++) {
                    if (id != team.get(i).object_id) {
                        entries = "{object_id:" + team.get(i).object_id + ",updated_at:" + (team.get(i).updated_at != 0 ? team.get(i).updated_at : System.currentTimeMillis()) + "};" + entries;
                    } else alreadyFollowed = true;
                }
                if (!alreadyFollowed) {
                    entries = "{object_id:" + id + ",updated_at:" + (time == 0 ? System.currentTimeMillis() : time) + "};" + entries;
                }
            } else
                entries = entries + "{object_id:" + id + ",updated_at:" + (time == 0 ? System.currentTimeMillis() : time) + "}";
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            preferences.get().edit()
                    .putString(KEY_SAVE_MATCH, entries)
                    .apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same toggle over tournament object_id values.
     */
    public static void saveIdTournament(Context context, int id, long time) {
        try {
            String entries = "";
            ArrayList<Follow> tournament = getListTournamentIdFollw(context);
            if ((id != 0) && (tournament != null)
                    && (tournament.size() > 0)) {
                boolean alreadyFollowed = false;
                for (int i = 0; i < tournament.size(); i++) {
                    if (id != tournament.get(i).object_id) {
                        entries = "{object_id:" + tournament.get(i).object_id + ",updated_at:" + (tournament.get(i).updated_at != 0 ? tournament.get(i).updated_at : System.currentTimeMillis()) + "};" + entries;
                    } else alreadyFollowed = true;
                }
                if (!alreadyFollowed) {
                    entries = "{object_id:" + id + ",updated_at:" + (time == 0 ? System.currentTimeMillis() : time) + "};" + entries;
                }
            } else
                entries = entries + "{object_id:" + id + ",updated_at:" + (time == 0 ? System.currentTimeMillis() : time) + "}";
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            preferences.get().edit()
                    .putString(KEY_SAVE_TOURNAMENT, entries)
                    .apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Danh dau da dong bo du lieu
     * 
     * @param context
     * @param val
     */
    public static void setSyncFollowData(Context context, boolean val) {
        // Writes the flag read by isSyncFollowData. syncDataWithNorbeZa sets it true, and its
        // callback sets it false after a failed push.
        try {
            WeakReference<SharedPreferences> preferences = getSharedPreferences(context);
            preferences.get().edit()
                    .putBoolean(KEY_SYNC_FOLLOW, val)
                    .apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Xac nhan neu chua update thi update
     * 
     * @param context
     */
    public static void syncDataWithNorbeZa(final Context context) {
        // Pushes local follows to the server once per signed-in user session state; the flag is
        // set even if the lists were empty, and cleared again when a push fails (no answer or an
        // error), so the next sync sends the follows again.
        if ((MyVnExpress.getUser(context) != null) && (!isSyncFollowData(context))) {
            // One callback serves both requests, so a failed author push or a failed category push
            // alone is enough to clear the flag.
            Callback<Boolean> pushed = new Callback<Boolean>() {
                @Override
                public void onResponse(Boolean result, String message) {
                    if (result == null || !result) setSyncFollowData(context, false);
                }
            };
            String list = FollowUtils.getListAuthorIdFollowString(context);
            if ((list != null) && (!list.trim().equals(""))) {
                ApiAdapter.followAuthor(context, list, 1, pushed);
            }
            // Category follows come from CategoryUtils rather than from this class, as the string
            // that class builds.
            list = CategoryUtils.getListCatesIdFollowStringV2(context);
            if ((list != null) && (!list.trim().equals(""))) {
                ApiAdapter.followCategory(context, list, 1, pushed);
            }
            // Runs right after the requests are issued and before their answers. A failure clears
            // the flag only if the callback fires after this line.
            setSyncFollowData(context, true);
        }
    }

    /**
     * Load danh sach theo ve tu server
     */
    public static void updateListAuthorFollow(final Context context) {
            try {
                // Does nothing without a signed-in user. A null result leaves storage untouched;
                // any other result replaces all four stored lists.
                if (MyVnExpress.getUser(context) != null) {
                    ApiAdapter.getListFollowAuthor(context, 1, new Callback<ModelFollow[]>() {

                        @Override
                        public void onResponse(ModelFollow[] result, String status) throws Exception {
                            // A non-null but empty array still reaches the writes below with empty
                            // strings, which clears local authors, shows, teams and tournaments.
                            if (result != null) {
                                String author = "";
                                String show = "";
                                String cate = "";
                                String team = "";
                                String tournament = "";
                                if (result.length > 0) {
                                    for (int i = 0; i < result.length; i++) {
                                        // Type 4 goes to teams and type 3 to tournaments, each
                                        // needing a nonzero object_id. updated_at falls back to
                                        // created_at when it is 0. Each entry is prepended, with a
                                        // semicolon only when the string is already non-empty, so
                                        // the result has no trailing separator and runs in reverse
                                        // server order.
                                        if ((result[i].type == 4) && (result[i].object_id != 0)) {
                                            if (!team.equals("")) {
                                                team = "{object_id:" + result[i].object_id + ",updated_at:"+(result[i].updated_at != 0 ? result[i].updated_at : result[i].created_at) + "};" + team;
                                            } else {
                                                team = "{object_id:" + result[i].object_id + ",updated_at:"+(result[i].updated_at != 0 ? result[i].updated_at : result[i].created_at) + "}" + team;
                                            }
                                        } else if ((result[i].type == 3) && (result[i].object_id != 0)) {
                                            if (!tournament.equals("")) {
                                                tournament = "{object_id:" + result[i].object_id + ",updated_at:"+(result[i].updated_at != 0 ? result[i].updated_at : result[i].created_at) + "};" + tournament;
                                            } else {
                                                tournament = "{object_id:" + result[i].object_id + ",updated_at:"+(result[i].updated_at != 0 ? result[i].updated_at : result[i].created_at) + "}" + tournament;
                                            }
                                        } else if (result[i].type == 2 && result[i].object_id != 0) {
                                            // Type 2 looks the bank up in offline data and saves
                                            // it. With several banks the last one found wins, and
                                            // a bank that is not found leaves the earlier one in
                                            // place.
                                            Bank bank = Bank.getBankOffline(context, result[i].object_id);
                                            if (bank != null) {
                                                saveBank(context, bank);
                                            }
                                        } else {
                                            // Other types are sorted by id. An authorId that is
                                            // nonzero and below 1000000 is an author; otherwise a
                                            // categoryId above 100000 is a category and a nonzero
                                            // one below 100000 is a show. A categoryId of exactly
                                            // 100000 lands in neither. For example, authorId 5
                                            // with updated_at 0 and created_at 99 becomes
                                            // {author_id:5,updated_at:99}.
                                            if ((result[i].authorId != 0) && (result[i].authorId < 1000000)) {
                                                if (!author.equals("")) {
                                                    author = "{author_id:" + result[i].authorId + ",updated_at:"+(result[i].updated_at != 0 ? result[i].updated_at : result[i].created_at) + "};" + author;
                                                } else {
                                                    author = "{author_id:" + result[i].authorId + ",updated_at:"+(result[i].updated_at != 0 ? result[i].updated_at : result[i].created_at) + "}" + author;
                                                }
                                            } else if ((result[i].categoryId != 0) && (result[i].categoryId > 100000)) {
                                                if (!cate.equals("")) {
                                                    cate = "{category_id:" + result[i].categoryId + ",updated_at:"+(result[i].updated_at != 0 ? result[i].updated_at : result[i].created_at) + "};" + cate;
                                                } else {
                                                    cate = "{category_id:" + result[i].categoryId + ",updated_at:"+(result[i].updated_at != 0 ? result[i].updated_at : result[i].created_at) + "}" + cate;
                                                }
                                            } else if ((result[i].categoryId != 0) && (result[i].categoryId < 100000)) {
                                                // Show ids up to 99999 are stored here, but
                                                // getListShowPodcastIdFollow only returns those
                                                // below 1000.
                                                if (!show.equals("")) {
                                                    show = "{category_id:" + result[i].categoryId + ",updated_at:"+(result[i].updated_at != 0 ? result[i].updated_at : result[i].created_at) + "};" + show;
                                                } else {
                                                    show = "{category_id:" + result[i].categoryId + ",updated_at:"+(result[i].updated_at != 0 ? result[i].updated_at : result[i].created_at) + "}" + show;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Each key is written with its own edit and apply, so these are
                                // four separate commits. The bank key is not cleared here.
                                WeakReference<SharedPreferences> preferences = getSharedPreferences(context);	
	        	                preferences.get().edit()
		                                .putString(KEY_SAVE_AUTHOR, author)
		                                .apply();
                                getSharedPreferences(context).get().edit()
                                        .putString(KEY_SAVE_SHOW_PODCAST, show)
                                        .apply();
                                getSharedPreferences(context).get().edit()
                                        .putString(KEY_SAVE_MATCH, team)
                                        .apply();
                                getSharedPreferences(context).get().edit()
                                        .putString(KEY_SAVE_TOURNAMENT, tournament)
                                        .apply();
                                // Category follows are handed to CategoryUtils, which keeps their
                                // storage.
                                CategoryUtils.saveCateMyNewsFromApi(context, cate);
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                // Catches failures raised while the request is set up.
                ex.printStackTrace();
            }
    }
}
