package refresh;

/**
 * A header placed above the content (pulled down to refresh), as against a RefreshFooter below it.
 */
public interface RefreshHeader2 extends RefreshHeader {
}
