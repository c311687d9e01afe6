/*
 * Each state says which end of the content it belongs to, so callers can test isHeader or isFooter
 * instead of listing constants. NONE belongs to neither end.
 */
package model;

/**
 * States of a refresh layout's content. A state belongs to the header (pulled down to refresh), to
 * the footer (pulled up to load more) or to neither. Each header state is followed by its footer
 * counterpart, which toFooter and toHeader step to.
 */
public enum ContentScroller {
    NONE(false, false),
    PULL_TO_REFRESH(true, false),
    PULL_TO_LOAD(false, true),
    RELEASE_TO_REFRESH(true, false),
    RELEASE_TO_LOAD(false, true),
    REFRESHING(true, false),
    LOADING(false, true),
    REFRESH_FINISH(true, false),
    LOAD_FINISH(false, true);

    public final boolean isHeader;
    public final boolean isFooter;

    ContentScroller(boolean isHeader, boolean isFooter) {
        this.isHeader = isHeader;
        this.isFooter = isFooter;
    }

    /**
     * The header form of a footer state; any other state is returned as it is.
     */
    public ContentScroller toHeader() {
        // Example: LOADING (ordinal 6) is a footer state, so this returns values()[5], REFRESHING.
        // This works only while every footer constant directly follows its header constant.
        return isFooter ? values()[ordinal() - 1] : this;
    }

    /**
     * The footer form of a header state; any other state is returned as it is.
     */
    public ContentScroller toFooter() {
        // Example: PULL_TO_REFRESH (ordinal 1) gives values()[2], PULL_TO_LOAD. Reordering the
        // constants would break both conversions.
        return isHeader ? values()[ordinal() + 1] : this;
    }
}
