// Stand-in for com.google.ads.interactivemedia.v3.api.AdError (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// why no ad could be shown.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public enum AdErrorCode {
        /** The ad server answered with no ad. */
        VAST_EMPTY_RESPONSE(1009);

        private final int number;

        AdErrorCode(int number) {
            this.number = number;
        }
    }

    private final AdErrorCode errorCode;

    public AdError(AdErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeNumber() {
        return errorCode.number;
    }
}
