/*
 * Callbacks for an onboarding flow: passing a clicked item, passing a box-topic change with a
 * button state, opening the feed, and showing search with the chosen items.
 */
package fpt.vnexpress.core.item.view.mynews.listener;

import fpt.vnexpress.core.item.view.mynews.model.FollowItemNorbeZa;

import java.util.ArrayList;

public interface ListenerNorbeZaOnboarding {
    void setDataClickItem(ArrayList<FollowItemNorbeZa> arr, FollowItemNorbeZa dataOnboarding);

    void setDataBoxTopic(ArrayList<FollowItemNorbeZa> arr, FollowItemNorbeZa dataOnboarding, boolean stateButton);

    void openFeedScreen();

    void showViewSearch(ArrayList<FollowItemNorbeZa> listIdOnboarding);
}
