// Stand-in for com.google.android.gms.ads.LoadAdError (play-services-ads is not served by the registry): why an
// ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {
    /** The code for "the request went through but no ad was there to show". */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
