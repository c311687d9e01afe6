/*
 * A fixed set of page kinds, each holding the lowercase text that getValue gives to the tracking
 * URL builders; the text is set once for each constant.
 */
package fpt.vnexpress.core.eclick.model.type;

/**
 * The kind of page a tracking event is about; getValue() is the "type" the tracking URL sends.
 */
public enum PageType {
    DETAIL("detail"),
    FOLDER("folder"),
    SITE("site"),
    TOPIC("topic"),
    TAG("tag"),
    TAX("tax"),
    OTHER("other");

    private final String value;

    PageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
