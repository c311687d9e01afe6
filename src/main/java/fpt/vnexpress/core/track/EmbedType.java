/*
 * Embedded media kinds, each paired with a lowercase string held in value.
 */
package fpt.vnexpress.core.track;

public enum EmbedType {
    VIDEO("video"),
    PHOTO("photo"),
    LIVE("live"),
    INFOGRAPHIC("infographic"),
    TEXT(""),
    OTHER("other");

    public final String value;

    EmbedType(String value) {
        this.value = value;
    }

}
