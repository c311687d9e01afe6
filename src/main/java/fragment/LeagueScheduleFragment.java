/*
 * Turns every stored tournament into a follow entry, keeping its league id in team_id. An entry is
 * marked as followed when the tournament follow list holds that id. A tap writes through
 * FollowUtils.saveIdTournament, and FollowListFragment flips the mark.
 */
package fragment;

import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.widget.FootballFollow;
import fpt.vnexpress.core.model.widget.Tournament;
import fpt.vnexpress.core.util.FollowUtils;

import java.util.ArrayList;

/**
 * Leagues page of the football follow screen (page 1, view id 3000): every league the schedule has
 * loaded, followed ones marked; a tap follows or unfollows the league.
 */
public class LeagueScheduleFragment extends FollowListFragment {

    public static LeagueScheduleFragment newInstance() {
        return new LeagueScheduleFragment();
    }

    @Override
    protected int getPageId() {
        return 3000;
    }

    @Override
    protected ArrayList<FootballFollow> loadItems() {
        ArrayList<FootballFollow> items = new ArrayList<>();
        ArrayList<Tournament> leagues = Tournament.getAllTournaments(getContext(), 0, -1);
        // The follow list is read before the null check on leagues; a null follow list leaves
        // every league unfollowed.
        ArrayList<Follow> follows = FollowUtils.getListTournamentIdFollw(getContext());
        if (leagues == null) return items;
        for (Tournament league : leagues) {
            FootballFollow item = new FootballFollow();
            item.team_id = league.league_id;
            // The shown name comes from Tournament.reNameLeague, so the filter searches that name
            // rather than the stored one.
            item.name = Tournament.reNameLeague(league.league_id, league.name);
            item.logo = league.logo;
            item.isFollowed = contains(follows, league.league_id);
            items.add(item);
        }
        return items;
    }

    @Override
    protected void toggleFollow(FootballFollow item) {
        FollowUtils.saveIdTournament(getContext(), item.team_id, 0);
    }
}
