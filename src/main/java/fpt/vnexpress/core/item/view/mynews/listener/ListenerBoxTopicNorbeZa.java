/*
 * Single callback passing a follow-item list, the item acted on and a button state.
 */
package fpt.vnexpress.core.item.view.mynews.listener;

import fpt.vnexpress.core.item.view.mynews.model.FollowItemNorbeZa;

import java.util.ArrayList;

public interface ListenerBoxTopicNorbeZa {
    void setDataCount(ArrayList<FollowItemNorbeZa> arr, FollowItemNorbeZa dataInput, boolean stateButton);
}
