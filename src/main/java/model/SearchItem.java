/*
 * Immutable row. Each public constructor fills the fields of one kind of row and passes null for
 * the rest, all through the one private constructor. Readers must check type before touching
 * category, follow or show.
 */
package model;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.follow.ModelFollow;

/**
 * One row of the "your list" search results: a section header (id = its ItemType section), a
 * category, an author (follow) or a podcast show, with the time it was listed.
 */
public class SearchItem {
    public final int id;
    public final int type;
    public final Category category;
    public final ModelFollow follow;
    public final ShowPodcast show;
    public final long time;

    /**
     * For rows without a listing time; time is stored as 0.
     */
    public SearchItem(int id, Category category, ModelFollow follow, int type) {
        this(id, category, follow, null, 0L, type);
    }

    public SearchItem(int id, Category category, ModelFollow follow, long time, int type) {
        this(id, category, follow, null, time, type);
    }

    /**
     * Show row: category and follow are null.
     */
    public SearchItem(int id, ShowPodcast show, long time, int type) {
        this(id, null, null, show, time, type);
    }

    /**
     * All public constructors end here, so every field is assigned exactly once.
     */
    private SearchItem(int id, Category category, ModelFollow follow, ShowPodcast show, long time, int type) {
        this.id = id;
        this.category = category;
        this.follow = follow;
        this.show = show;
        this.time = time;
        this.type = type;
    }
}
