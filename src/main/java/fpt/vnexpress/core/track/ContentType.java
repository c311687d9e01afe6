/*
 * Page content kinds, each paired with the capitalised string held in value.
 */
package fpt.vnexpress.core.track;

public enum ContentType {
    HOME("Home"),
    FOLDER("Folder"),
    SECTION("Section"),
    ARTICLE("Article"),
    TOPIC("Topic"),
    OTHER("Other");

    public final String value;

    ContentType(String value) {
        this.value = value;
    }
}
