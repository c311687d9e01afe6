/*
 * Models a team's full record and caches records in a private SharedPreferences file, with one
 * JSON string per team stored under its team_id as the key. loadAllTeams requests teams from
 * ApiAdapter for a comma-separated id string and, when the answer is non-empty, writes each team
 * into the file. getTeam and getAllTeams read those entries back with Gson. Reads see only what an
 * earlier load has written, and a load adds or replaces entries without removing old ones.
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

public class TeamFull {

    /**
     * File name of the team cache; KEY_TIME names a key inside this file that the listing skips.
     */
    private static final String KEY = "key_matchs";
    private static final String KEY_TIME = "key_match_expire";
    private static final long EXPIRE_TIME = TimeUtils.TIME_24H * 3;

    @SerializedName("team_id")
    public int team_id;
    @SerializedName("name")
    public String name;
    @SerializedName("logo")
    public String logo;
    @SerializedName("isFollowed")
    public boolean isFollowed;
    @SerializedName("country_name")
    public String country_name;
    @SerializedName("founded")
    public int founded;
    @SerializedName("venue_name")
    public String venue_name;
    @SerializedName("venue_surface")
    public String venue_surface;
    @SerializedName("venue_address")
    public String venue_address;
    @SerializedName("venue_city")
    public String venue_city;
    @SerializedName("venue_capacity")
    public int venue_capacity;
    @SerializedName("tag")
    public int tag;

    /**
     * Returns up to limit cached teams, unsorted, in the order that getAll iterates them. A limit
     * of zero or below never equals the size, so it means no cap. An ignoreFor of -1 skips
     * nothing, and a null context returns null instead of an empty list. Any decoding failure is
     * caught and the teams collected so far are returned.
     */
    public static ArrayList<TeamFull> getAllTeams(Context context, int limit,
                                                  int ignoreFor) {
        ArrayList<TeamFull> listTeams = new ArrayList<TeamFull>();
        if (context == null) {
            return null;
        }
        SharedPreferences pre = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        if (pre == null) {
            return listTeams;
        } else {
            try {
                Map<String, ?> allEntries = pre.getAll();
                Set set = allEntries.entrySet();// Get list team
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry mentry = (Map.Entry) iterator.next();
                    String key = (String) mentry.getKey();
                    // Keys are team ids in decimal text, so an ignoreFor of 7 skips the key "7".
                    if (ignoreFor != -1 && key.equals(ignoreFor + "")) {
                        continue;
                    }
                    if (key.equals(KEY_TIME)) {
                        continue;
                    }
                    String json = mentry.getValue().toString();
                    Gson gs = AppUtils.GSON;
                    TeamFull dt = gs.fromJson(json, TeamFull.class);
                    listTeams.add(dt);
                    if (listTeams.size() == limit) {
                        break;
                    }
                }
                return listTeams;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return listTeams;
        }
    }

    /**
     * Reads one team by id from the cache; returns null when the key is absent or its JSON fails
     * to decode.
     */
    public static TeamFull getTeam(Context context, int team_id) {
        SharedPreferences pre = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        try {
            if (pre.contains(team_id + "")) {
                String valueJson = pre.getString(team_id + "", null);
                if (valueJson != null) {
                    return AppUtils.GSON.fromJson(valueJson, TeamFull.class);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The cache changes only inside the callback, once the request answers. The error argument is
     * never checked, so a null or empty answer leaves the file as it was.
     */
    public static void loadAllTeams(final Context context, String team_ids) {
        ApiAdapter.getListTeam(context, team_ids, new Callback<ArrayList<TeamFull>>() {
            @Override
            public void onResponse(ArrayList<TeamFull> response, String error) throws Exception {
                if (response != null && response.size() > 0) {
                    SharedPreferences pre = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
                    if (pre == null) {
                        return;
                    } else {
                        SharedPreferences.Editor editor = pre.edit();
                        for (TeamFull s : response) {
                            // If the same id appears twice in one response, the later putString
                            // wins. Entries for ids not in the response stay in the file.
                            editor.putString(s.team_id + "", AppUtils.GSON.toJson(s));
                        }
                        // apply updates the in-memory preferences at once and writes them to disk
                        // in the background.
                        editor.apply();
                    }
                }
            }
        });
    }
}
