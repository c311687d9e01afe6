// Stand-in for com.taboola.android.global_components.eventsmanager.TBLSessionInfo (the Taboola SDK is not served
// by the registry): a session id and response id given by the Taboola servers.
package com.taboola.android.global_components.eventsmanager;

public class TBLSessionInfo {
    private final String sessionId;
    private final String responseId;

    public TBLSessionInfo(String sessionId, String responseId) {
        this.sessionId = sessionId;
        this.responseId = responseId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getResponseId() {
        return responseId;
    }
}
