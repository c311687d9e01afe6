/*
 * Gathers the followed teams, then the followed leagues, into one list of entries that all start
 * as followed. Each entry is tagged with its kind, so a tap unfollows it in the right store. Ids
 * with no stored team or league are left out, so the page can show fewer entries than the follow
 * lists hold.
 */
package fragment;

import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.widget.FootballFollow;
import fpt.vnexpress.core.model.widget.TeamFull;
import fpt.vnexpress.core.model.widget.Tournament;
import fpt.vnexpress.core.util.FollowUtils;

import java.util.ArrayList;

/**
 * "Following" page of the football follow screen (page 2, view id 3001): the teams and leagues the
 * reader follows; a tap unfollows (or follows again) the entry.
 */
public class ResultsFragment extends FollowListFragment {
    /**
     * These are the values for FootballFollow.tag. Only LEAGUE is tested, so any other tag is
     * handled as a team.
     */
    private static final int TEAM = 0;
    private static final int LEAGUE = 1;

    public static ResultsFragment newInstance() {
        return new ResultsFragment();
    }

    @Override
    protected int getPageId() {
        return 3001;
    }

    @Override
    protected ArrayList<FootballFollow> loadItems() {
        ArrayList<FootballFollow> items = new ArrayList<>();
        ArrayList<Follow> teams = FollowUtils.getListTeamIdFollw(getContext());
        if (teams != null) {
            for (Follow follow : teams) {
                TeamFull team = TeamFull.getTeam(getContext(), follow.object_id);
                if (team != null) items.add(entry(team.team_id, team.name, team.logo, TEAM));
            }
        }
        ArrayList<Follow> leagues = FollowUtils.getListTournamentIdFollw(getContext());
        if (leagues != null) {
            for (Follow follow : leagues) {
                Tournament league = Tournament.getTournament(getContext(), follow.object_id);
                if (league != null) {
                    items.add(entry(league.league_id, Tournament.reNameLeague(league.league_id, league.name), league.logo, LEAGUE));
                }
            }
        }
        return items;
    }

    private static FootballFollow entry(int id, String name, String logo, int kind) {
        FootballFollow item = new FootballFollow();
        // team_id holds the league id too; the tag alone decides which follow store toggleFollow
        // writes to.
        item.team_id = id;
        item.name = name;
        item.logo = logo;
        item.tag = kind;
        item.isFollowed = true;
        return item;
    }

    @Override
    protected void toggleFollow(FootballFollow item) {
        if (item.tag == LEAGUE) {
            FollowUtils.saveIdTournament(getContext(), item.team_id, 0);
        } else {
            FollowUtils.saveIdTeam(getContext(), item.team_id, 0);
        }
    }
}
