/*
 * Turns the schedule's loaded teams into follow items for the list base class. Each team's id,
 * name and logo are copied into a FootballFollow, whose isFollowed says whether the saved follows
 * hold that team id. A tap passes the item's team id to FollowUtils.saveIdTeam.
 */
package fragment;

import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.widget.FootballFollow;
import fpt.vnexpress.core.model.widget.TeamFull;
import fpt.vnexpress.core.util.FollowUtils;

import java.util.ArrayList;

/**
 * Teams page of the football follow screen (page 0, view id 3002): every team the schedule has
 * loaded, followed ones marked; a tap follows or unfollows the team.
 */
public class TeamScheduleFragment extends FollowListFragment {

    public static TeamScheduleFragment newInstance() {
        return new TeamScheduleFragment();
    }

    @Override
    protected int getPageId() {
        return 3002;
    }

    @Override
    protected ArrayList<FootballFollow> loadItems() {
        ArrayList<FootballFollow> items = new ArrayList<>();
        ArrayList<TeamFull> teams = TeamFull.getAllTeams(getContext(), 0, -1);
        // Read once per load, before the loop, so every team is checked against the same list of
        // follows.
        ArrayList<Follow> follows = FollowUtils.getListTeamIdFollw(getContext());
        // With no teams the method returns an empty list, never null.
        if (teams == null) return items;
        for (TeamFull team : teams) {
            FootballFollow item = new FootballFollow();
            item.team_id = team.team_id;
            item.name = team.name;
            item.logo = team.logo;
            item.isFollowed = contains(follows, team.team_id);
            items.add(item);
        }
        return items;
    }

    @Override
    protected void toggleFollow(FootballFollow item) {
        FollowUtils.saveIdTeam(getContext(), item.team_id, 0);
    }
}
