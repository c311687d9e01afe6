/*
 * Topic kinds whose toString returns a lowercase code, e.g. FOLDER_TYPE prints as folder.
 */
package fpt.vnexpress.core.model.type;

public enum SaveTopicType {

    TOPIC_TYPE("topic"),
    TAX_TYPE("tax"),
    FOLDER_TYPE("folder")
    ;

    private final String name;

    SaveTopicType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
