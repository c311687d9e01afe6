/*
 * Lists the shows in the local podcast follow list, resolving each id through PodcastUtils. Shows
 * that can't be found or have no title are skipped. Each row starts as followed, and a tap writes
 * through FollowUtils.saveIdShowPodcast and flips the row's flag.
 */
package fragment;

import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.PodcastUtils;

import java.util.ArrayList;

/**
 * Favourite podcasts page (view id 1009): the podcast shows the reader follows; a tap unfollows (or
 * follows again) the show.
 */
public class PodcastFragment extends SavedListFragment {

    public static PodcastFragment newInstance() {
        return new PodcastFragment();
    }

    @Override
    protected int getPageId() {
        return 1009;
    }

    @Override
    protected ArrayList<Row> loadRows() {
        ArrayList<Row> rows = new ArrayList<>();
        ArrayList<Follow> follows = FollowUtils.getListShowPodcastIdFollow(getContext());
        if (follows == null) return rows;
        for (Follow follow : follows) {
            // Entries whose object_id is 0 keep the show id in categoryId instead.
            int id = follow.object_id != 0 ? follow.object_id : follow.categoryId;
            ShowPodcast show = PodcastUtils.getShowByShowId(getContext(), id);
            if (show == null || show.title == null) continue;
            final int showId = id;
            // The array lets the tap handler reach the Row it belongs to, which can't be named
            // inside its own constructor call.
            final Row[] holder = new Row[1];
            holder[0] = new Row(show.title, true, new Runnable() {
                @Override
                public void run() {
                    FollowUtils.saveIdShowPodcast(getContext(), showId, 0);
                    holder[0].followed = !holder[0].followed;
                }
            });
            rows.add(holder[0]);
        }
        return rows;
    }
}
