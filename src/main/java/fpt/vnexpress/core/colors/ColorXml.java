package fpt.vnexpress.core.colors;

/**
 * One <color name="...">value</color> entry of a colour resources file.
 */
public class ColorXml {
    public String name;
    public String value;

    public ColorXml(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
