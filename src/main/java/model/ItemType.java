/*
 * Holds constants only; the private constructor stops anyone from creating an instance.
 */
package model;

/**
 * Row kinds and sections of the "your list" search results (SearchItem). A section number is also
 * the index of the screen's page for that kind.
 */
public final class ItemType {
    public static final int SECTION_CATEGORY = 1;
    public static final int SECTION_AUTHOR = 2;
    public static final int SECTION_SHOW = 3;
    public static final int SECTION_NO_RESULT = 4;

    /**
     * Row type codes. TYPE_CATEGORY, TYPE_AUTHOR and TYPE_SHOW share their numbers with the
     * matching SECTION_ values; TYPE_HEADER, 0, has no section.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_AUTHOR = 2;
    public static final int TYPE_SHOW = 3;

    private ItemType() {
    }
}
