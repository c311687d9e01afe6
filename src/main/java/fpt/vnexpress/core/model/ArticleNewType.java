/*
 * Enumerates extra article kinds, each pairing a numeric id and display title with an icon
 * drawable and a vector drawable; get maps a stored id back to a constant, and toString yields the
 * title.
 */
package fpt.vnexpress.core.model;

import fpt.vnexpress.core.R;

public enum ArticleNewType {
    QUIZ(1, "Bài quiz", R.drawable.ic_article_type_quiz, R.drawable.vector_article_quiz),
    ADVISE(2, "Tư vấn", R.drawable.img_transparent, R.drawable.vector_article_default),
    ASSESS(3, "Bài ảnh", R.drawable.img_transparent, R.drawable.vector_article_default),
    CROSSWORD(4, "Bài infographics", R.drawable.img_transparent, R.drawable.vector_article_default),

    ;
    private final int id, res, vector;
    private final String title;

    private ArticleNewType(int id, String title, int res, int vector) {
        this.id = id;
        this.title = title;
        this.res = res;
        this.vector = vector;
    }

    /**
     * Ids 1 to 4 map to their own constants; any other id, such as 0 or 99, falls back to
     * CROSSWORD, so the result is never null.
     */
    public static ArticleNewType get(int id) {
        switch (id) {
            case 1:
                return QUIZ;
            case 2:
                return ADVISE;
            case 3:
                return ASSESS;
            case 4:
                return CROSSWORD;
            default:
                return CROSSWORD;
        }
    }

    public int getId() {
        return id;
    }

    public int getRes() {
        return res;
    }

    public int getVector() {
        return vector;
    }

    @Override
    public String toString() {
        return title;
    }
}
