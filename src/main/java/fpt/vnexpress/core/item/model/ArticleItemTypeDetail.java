/*
 * Holds a table of article layouts in which each constant pairs an integer id with dimension
 * resource ids for its title and lead text sizes. getType maps an integer back to its constant by
 * checking each id in turn. The ids run from 0 to 20, and id 16 is SMALL_THUMBNAIL_SQUARE_NUMBER
 * here. Ids 21 and 22 have no constant, so getType returns null for them, as it does for any other
 * unmatched value.
 */
package fpt.vnexpress.core.item.model;

import fpt.vnexpress.core.R;

public enum ArticleItemTypeDetail {
    SMALL_THUMBNAIL(0, R.dimen.text_size_8pt, R.dimen.text_size_7pt),
    BIG_THUMBNAIL(1, R.dimen.text_size_9pt, R.dimen.text_size_8pt),
    VIDEO(2, R.dimen.text_size_9pt, R.dimen.text_size_8pt),
    PER_THUMBNAIL(3, R.dimen.text_size_9pt, R.dimen.text_size_8pt),
    PER_TEXT(4, R.dimen.text_size_11pt, R.dimen.text_size_8pt),
    SMALL_THUMBNAIL_VERTICAL(5, R.dimen.text_size_9pt, R.dimen.text_size_8pt),
    VIDEO_DETAILS(6, R.dimen.text_size_9pt, R.dimen.text_size_8pt),
    /**
     * SMALL_VIDEO, BIG_TITLE, SMALL_THUMBNAIL_SQUARE and SMALL_THUMBNAIL_BOX_VIDEO give leadSize 0
     * rather than a resource id; 0 is never a valid Android resource id.
     */
    SMALL_VIDEO(7, R.dimen.text_size_9pt, 0),
    SMALL_THUMBNAIL_BOX_RECOMMENDATION(8, R.dimen.text_size_8pt, R.dimen.text_size_8pt),
    BIG_THUMBNAIL_PODCAST(9, R.dimen.text_size_10pt, R.dimen.text_size_8pt),
    BIG_THUMBNAIL_PODCAST_SHOW(10, R.dimen.text_size_9pt, R.dimen.text_size_8pt),
    BIG_TITLE(11, R.dimen.text_size_9pt, 0),
    SMALL_THUMBNAIL_SQUARE(12, R.dimen.text_size_8pt, 0),
    SMALL_THUMBNAIL_BOX_VIDEO(13, R.dimen.text_size_9pt, 0),
    PER_THUMBNAIL_2(14, R.dimen.text_size_9pt, R.dimen.text_size_8pt),
    SMALL_THUMBNAIL_PODCAST(15, R.dimen.text_size_9pt, R.dimen.text_size_8_5pt),
    SMALL_THUMBNAIL_SQUARE_NUMBER(16, R.dimen.text_size_8pt, R.dimen.text_size_7pt),
    BIG_THUMBNAIL_PERSONALIZE(17, R.dimen.text_size_9pt, R.dimen.text_size_8pt),
    SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY(18, R.dimen.text_size_8pt, R.dimen.text_size_7pt),
    SMALL_TITLE_NOT_THUMBNAIL(19, R.dimen.text_size_8pt, R.dimen.text_size_7pt),
    BIG_THUMBNAIL_SPECIAL_TOP(20, R.dimen.text_size_8_5pt, R.dimen.text_size_7pt),
    ;
    /**
     * Each constant's value is unique, which keeps the first-match lookup in getType unambiguous.
     */
    public final int id;
    /**
     * Both sizes are R.dimen resource ids that must be resolved against the resources; they are
     * not pixel values.
     */
    public final int titleSize;
    public final int leadSize;


    ArticleItemTypeDetail(int id, int titleSize, int leadSize) {
        this.id = id;
        this.titleSize = titleSize;
        this.leadSize = leadSize;
    }

    /**
     * Compares id with each constant in declaration order and returns the first match; for
     * example, getType(20) falls through twenty checks to reach BIG_THUMBNAIL_SPECIAL_TOP. A new
     * constant needs its own check here, or its id maps to null.
     */
    public static ArticleItemTypeDetail getType(int id) {
        if (id == SMALL_THUMBNAIL.id) {
            return SMALL_THUMBNAIL;
        }
        if (id == BIG_THUMBNAIL.id) {
            return BIG_THUMBNAIL;
        }
        if (id == VIDEO.id) {
            return VIDEO;
        }
        if (id == PER_THUMBNAIL.id) {
            return PER_THUMBNAIL;
        }
        if (id == PER_TEXT.id) {
            return PER_TEXT;
        }
        if (id == SMALL_THUMBNAIL_VERTICAL.id) {
            return SMALL_THUMBNAIL_VERTICAL;
        }
        if (id == VIDEO_DETAILS.id) {
            return VIDEO_DETAILS;
        }
        if (id == SMALL_VIDEO.id) {
            return SMALL_VIDEO;
        }
        if (id == SMALL_THUMBNAIL_BOX_RECOMMENDATION.id) {
            return SMALL_THUMBNAIL_BOX_RECOMMENDATION;
        }
        if (id == BIG_THUMBNAIL_PODCAST.id) {
            return BIG_THUMBNAIL_PODCAST;
        }
        if (id == BIG_THUMBNAIL_PODCAST_SHOW.id) {
            return BIG_THUMBNAIL_PODCAST_SHOW;
        }
        if (id == BIG_TITLE.id) {
            return BIG_TITLE;
        }

        if (id == SMALL_THUMBNAIL_SQUARE.id) {
            return SMALL_THUMBNAIL_SQUARE;
        }

        if (id == SMALL_THUMBNAIL_BOX_VIDEO.id) {
            return SMALL_THUMBNAIL_BOX_VIDEO;
        }
        if (id == PER_THUMBNAIL_2.id) {
            return PER_THUMBNAIL_2;
        }
        if (id == SMALL_THUMBNAIL_PODCAST.id) {
            return SMALL_THUMBNAIL_PODCAST;
        }
        if (id == SMALL_THUMBNAIL_SQUARE_NUMBER.id) {
            return SMALL_THUMBNAIL_SQUARE_NUMBER;
        }
        if (id == BIG_THUMBNAIL_PERSONALIZE.id) {
            return BIG_THUMBNAIL_PERSONALIZE;
        }
        if (id == SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY.id) {
            return SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY;
        }
        if (id == SMALL_TITLE_NOT_THUMBNAIL.id) {
            return SMALL_TITLE_NOT_THUMBNAIL;
        }
        if (id == BIG_THUMBNAIL_SPECIAL_TOP.id) {
            return BIG_THUMBNAIL_SPECIAL_TOP;
        }
        // No constant has this id, for example 21 or -1.
        return null;
    }

}
