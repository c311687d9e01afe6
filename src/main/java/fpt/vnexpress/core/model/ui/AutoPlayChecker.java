package fpt.vnexpress.core.model.ui;

/**
 * Lets callers ask whether a RecyclerView is currently scrolling.
 */
public interface AutoPlayChecker {
  boolean isScrollingRecyclerView();
}
