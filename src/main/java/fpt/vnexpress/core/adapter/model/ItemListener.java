/*
 * Binds an entity into a view, given the RecyclerView that hosts it.
 */
package fpt.vnexpress.core.adapter.model;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemListener<E> {
    void load(RecyclerView recyclerView, E entity);
}
