// Stand-in for com.taboola.android.listeners.TBLClassicListener (the Taboola SDK is not served by the registry):
// the events of a classic unit; each does nothing unless overridden.
package com.taboola.android.listeners;

public abstract class TBLClassicListener {
    public void onAdReceiveSuccess() {
    }

    public void onAdReceiveFail(String error) {
    }

    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic,
            String customData) {
        return true;
    }

    public void onUpdateContentCompleted() {
    }

    public void onEvent(int actionType, String data) {
    }

    public void onResize(int height) {
    }

    public void onTaboolaWidgetOnTop() {
    }
}
