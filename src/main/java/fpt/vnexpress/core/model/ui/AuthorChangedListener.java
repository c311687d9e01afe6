/*
 * Callback invoked with the new Author when an author changes.
 */
package fpt.vnexpress.core.model.ui;

import fpt.vnexpress.core.model.Author;

public interface AuthorChangedListener {
    void onAuthorChanged(Author author);
}
