/*
 * Models a league record and caches leagues in a private SharedPreferences file as JSON strings
 * keyed by league_id. Two loaders fetch the league list through ApiAdapter.getListTournament and
 * add or overwrite each returned league. loadAllTournamentsAndTeams also builds a comma-separated
 * string of the returned league ids and hands it to TeamFull.loadAllTeams, so the team cache is
 * filled by a second request after the league cache. getAllTournaments and getTournament read the
 * cached entries back, and reNameLeague swaps in fixed display names for a few league ids.
 */
package fpt.vnexpress.core.model.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Tournament {

    /**
     * Cache file name; KEY_TIME names a key inside this file that the listing skips.
     */
    private static final String KEY = "key_tournaments";
    private static final String KEY_TIME = "key_tournament_expire";
    private static final long EXPIRE_TIME = TimeUtils.TIME_24H * 3;

    @SerializedName("league_id")
    public int league_id;
    @SerializedName("name")
    public String name;
    @SerializedName("logo")
    public String logo;
    @SerializedName("code")
    public String code;
    @SerializedName("type")
    public String type;
    @SerializedName("flag")
    public String flag;
    @SerializedName("season")
    public int season;
    @SerializedName("season_start")
    public String season_start;
    @SerializedName("season_end")
    public String season_end;
    @SerializedName("tag")
    public int tag;
    /**
     * Arrives as one string, not a list, and nothing in this class parses it.
     */
    @SerializedName("list_team")
    public String list_team;

    /**
     * Stays false when the JSON has no isFollowed key.
     */
    @SerializedName("isFollowed")
    public boolean isFollowed = false;

    /**
     * Same walk as TeamFull.getAllTeams: unsorted, capped only by a positive limit, with ignore_id
     * -1 skipping nothing. A null context returns null, and a decoding failure returns the leagues
     * gathered so far.
     */
    public static ArrayList<Tournament> getAllTournaments(Context context, int limit,
                                                          int ignore_id) {
        ArrayList<Tournament> listTournaments = new ArrayList<Tournament>();
        if (context == null) {
            return null;
        }
        SharedPreferences pre = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        if (pre == null) {
            return listTournaments;
        } else {
            try {
                Map<String, ?> allEntries = pre.getAll();
                Set set = allEntries.entrySet();// Get list tournament
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry mentry = (Map.Entry) iterator.next();
                    String key = (String) mentry.getKey();
                    // The key match is textual, so an ignore_id of 2771 skips the key "2771".
                    if (ignore_id != -1 && key.equals(ignore_id + "")) {
                        continue;
                    }
                    if (key.equals(KEY_TIME)) {
                        continue;
                    }
                    String json = mentry.getValue().toString();
                    Gson gs = AppUtils.GSON;
                    Tournament dt = gs.fromJson(json, Tournament.class);
                    listTournaments.add(dt);
                    if (listTournaments.size() == limit) {
                        break;
                    }
                }
                return listTournaments;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return listTournaments;
        }
    }

    /**
     * Single-league lookup; returns null when the id is not cached or its JSON fails to decode.
     */
    public static Tournament getTournament(Context context, int league_id) {
        SharedPreferences pre = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        try {
            if (pre.contains(league_id + "")) {
                String valueJson = pre.getString(league_id + "", null);
                if (valueJson != null) {
                    return AppUtils.GSON.fromJson(valueJson, Tournament.class);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Refreshes only the league cache. The error argument is ignored, and a null or empty answer
     * writes nothing.
     */
    public static void loadAllTournament(final Context context) {
        ApiAdapter.getListTournament(context, new Callback<Tournament[]>() {
            @Override
            public void onResponse(Tournament[] response, String error) throws Exception {
                if (response != null && response.length > 0) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
                    for (Tournament obj : response) {
                        // A league id repeated in one response keeps the last copy; cached leagues
                        // missing from the response are not removed.
                        editor.putString(obj.league_id + "", AppUtils.GSON.toJson(obj));
                    }
                    editor.apply();
                }
            }
        });
    }

    /**
     * Saves leagues as loadAllTournament does, then chains a team load for the same leagues.
     */
    public static void loadAllTournamentsAndTeams(final Context context) {
        ApiAdapter.getListTournament(context, new Callback<Tournament[]>() {
            @Override
            public void onResponse(Tournament[] response, String error) throws Exception {
                if (response != null && response.length > 0) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
                    // The id string is built after the leagues are saved, so the team request
                    // starts only once the league cache has been updated in memory.
                    String team_ids = "";
                    for (Tournament obj : response) {
                        editor.putString(obj.league_id + "", AppUtils.GSON.toJson(obj));
                    }
                    editor.apply();
                    // Joins the ids with commas and no trailing comma: leagues 2771 and 2790 give
                    // "2771,2790", and a single league gives just its id.
                    for (int i = 0; i < response.length; i++) {
                        if (i < response.length - 1) {
                            team_ids += response[i].league_id + ",";
                        } else {
                            team_ids += response[i].league_id;
                        }
                    }
                    // Passes league ids, not team ids, as the team_ids argument of loadAllTeams.
                    TeamFull.loadAllTeams(context, team_ids);
                }
            }
        });
    }

    /**
     * Returns a fixed display name for the five listed league ids, and the given name unchanged
     * for any other id. For example, 2790 returns "Ngoại hạng Anh" whatever name was passed, while
     * 1 with "Cup" returns "Cup".
     */
    public static String reNameLeague(int league_id, String name) {
        switch (league_id) {
            case 2771:
                name = "Champions League";
                break;
            case 2777:
                name = "Europa League";
                break;
            case 2790:
                name = "Ngoại hạng Anh";
                break;
            case 2833:
                name = "La Liga";
                break;
            case 2755:
                name = "Bundesliga";
                break;
            default:
                break;
        }
        return name;
    }
}
