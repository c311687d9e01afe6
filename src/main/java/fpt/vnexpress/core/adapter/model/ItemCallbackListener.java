/*
 * Lets an item reload its entity and record its list position.
 */
package fpt.vnexpress.core.adapter.model;

public interface ItemCallbackListener<E> {
    void reloadData(E entity);

    void setPositionItem(int pos);
}
