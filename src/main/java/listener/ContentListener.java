/*
 * Lets a results list report to its host screen without knowing the host's class; every callback
 * returns nothing.
 */
package listener;

/**
 * The search results of the "your list" screen as their list sees them: hide or show the count
 * line, hear that a follow changed, and jump to the page of a section (by its ItemType section).
 */
public interface ContentListener {
    void setCountHidden(boolean hidden);

    void onDataChanged();

    void onSelect(int type);
}
