/*
 * Exposes the current index and is told when the index changes.
 */
package fpt.vnexpress.core.model.ui;

public interface PersonalizeChangedListener {
	int getCurrentIndex();
	void onChangedIndex(int index);
}
