/*
 * Holds the SDK version and timestamp that every report subclass stores and can read directly.
 */
package app.report;

public abstract class ReportBase {

    protected String sdkVersion;
    protected String timestamp;

    protected ReportBase(String sdkVersion, String timestamp) {
        this.sdkVersion = sdkVersion;
        this.timestamp = timestamp;
    }
}
