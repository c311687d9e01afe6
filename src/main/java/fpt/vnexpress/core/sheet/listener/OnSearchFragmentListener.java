/*
 * Callbacks for the search screen being shown and then dismissed.
 */
package fpt.vnexpress.core.sheet.listener;

public interface OnSearchFragmentListener {
  void onSearchFragmentShown();

  void onSearchFragmentDismissed();
}
