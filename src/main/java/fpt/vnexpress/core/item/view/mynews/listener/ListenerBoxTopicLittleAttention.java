/*
 * Single callback naming the category whose box is to be removed.
 */
package fpt.vnexpress.core.item.view.mynews.listener;

import fpt.vnexpress.core.model.Category;

public interface ListenerBoxTopicLittleAttention {
    void setDataRemoveBox(Category category);
}
