/*
 * Lists the five shows, each bundling an order id with the title and lead text sizes and the
 * background and icon drawables used to render it. getType turns a stored order back into its
 * show.
 */
package fpt.vnexpress.core.item.model;

import fpt.vnexpress.core.R;

public enum ShowItemType {
    SHOW_GOOD_LIFE(1, R.dimen.text_size_9pt,R.dimen.text_size_8pt, R.drawable.show_bg_goodlife, R.drawable.show_ic_goodlife),
    SHOW_600S_NEWS(2, R.dimen.text_size_9pt,R.dimen.text_size_8pt, R.drawable.show_bg_news, R.drawable.show_ic_news),
    SHOW_SECRET_STORY(3, R.dimen.text_size_9pt,R.dimen.text_size_8pt, R.drawable.show_bg_secret_story, R.drawable.show_ic_secret_story),
    SHOW_US_ELECTION(4, R.dimen.text_size_9pt,R.dimen.text_size_8pt, R.drawable.show_bg_us_election, R.drawable.show_ic_us_election),
    SHOW_MINIMALISM(5, R.dimen.text_size_9pt,R.dimen.text_size_8pt, R.drawable.show_bg_minimalism, R.drawable.show_ic_minimalism);

    /**
     * The show's order, 1 to 5, which getType matches against.
     */
    public final int id;
    /**
     * titleSize and leadSize hold dimension resource ids, not pixel values, so they must be
     * resolved through resources before use.
     */
    public final int titleSize;
    /**
     * background and icon hold drawable resource ids.
     */
    public final int background;
    public final int icon;
    public final int leadSize;

    /**
     * The parameters run id, titleSize, leadSize, background, icon, which differs from the field
     * order above, so new constants must follow this parameter order.
     */
    ShowItemType(int id, int titleSize,int leadSize, int background, int icon) {
        this.id = id;
        this.titleSize = titleSize;
        this.leadSize = leadSize;
        this.background = background;
        this.icon = icon;
    }

    /**
     * Returns the show whose id equals order. Any order value outside 1 to 5 returns null.
     */
    public static ShowItemType getType(int order) {
        if (order == SHOW_GOOD_LIFE.id) {
            return SHOW_GOOD_LIFE;
        } else if (order == SHOW_600S_NEWS.id) {
            return SHOW_600S_NEWS;
        }
        else if (order == SHOW_SECRET_STORY.id) {
            return SHOW_SECRET_STORY;
        }  else if (order == SHOW_US_ELECTION.id) {
            return SHOW_US_ELECTION;
        } else if (order == SHOW_MINIMALISM.id) {
            return SHOW_MINIMALISM;
        }
        return null;
    }
}
