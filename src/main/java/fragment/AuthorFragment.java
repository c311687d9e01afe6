/*
 * Builds the rows of the saved-authors page from the local follow list. Each id is resolved to a
 * stored author, and ids with no stored author or no name are skipped. Every row starts as
 * followed, and a tap writes to the author follow store.
 */
package fragment;

import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.util.FollowUtils;

import java.util.ArrayList;

/**
 * Favourite authors page (view id 1007): the authors the reader follows; a tap unfollows (or
 * follows again) the author.
 */
public class AuthorFragment extends SavedListFragment {

    public static AuthorFragment newInstance() {
        return new AuthorFragment();
    }

    @Override
    protected int getPageId() {
        return 1007;
    }

    @Override
    protected ArrayList<Row> loadRows() {
        ArrayList<Row> rows = new ArrayList<>();
        ArrayList<Follow> follows = FollowUtils.getListAuthorIdFollow(getContext());
        if (follows == null) return rows;
        for (final Follow follow : follows) {
            // An object_id of 0 means the entry keeps its id in authorId instead.
            int id = follow.object_id != 0 ? follow.object_id : follow.authorId;
            Author author = Author.getAuthor(getContext(), id);
            if (author == null || author.authorName == null) continue;
            final int authorId = id;
            // The one-element array lets the tap handler reach its own Row, which it can't name
            // while the Row is still being built. After saving, the row's flag flips, so the next
            // tap shows the other state.
            final Row[] holder = new Row[1];
            holder[0] = new Row(author.authorName, true, new Runnable() {
                @Override
                public void run() {
                    FollowUtils.saveIdAuthor(getContext(), authorId, 0);
                    holder[0].followed = !holder[0].followed;
                }
            });
            rows.add(holder[0]);
        }
        return rows;
    }
}
