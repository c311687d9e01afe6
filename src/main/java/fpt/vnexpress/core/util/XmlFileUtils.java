/*
 * Turns design-token JSON into a color resources XML file in the app's private storage, and loads
 * such a file into a static list for lookups by name. The parse methods build one <color
 * name="color_<group>_<key>">value</color> entry for each nested object that has a "$value"
 * string, then hand the text to saveXmlToInternalStorage. readXmlFromInternalStorage replaces the
 * static colorModels list with the color elements of a file, and getValueComponent searches that
 * list. A lookup only finds values after a read, and a new parse does not change the list until
 * the file is read again. Most errors are printed and swallowed rather than passed to callers.
 */
package fpt.vnexpress.core.util;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import fpt.vnexpress.core.colors.ColorXml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlFileUtils {
    /**
     * Shared state: replaced by readXmlFromInternalStorage and scanned by getValueComponent; stays
     * null until a read gets past opening its file.
     */
    private static ArrayList<ColorXml> colorModels;

    /**
     * Linear scan returning the value of the first entry whose trimmed name equals pName exactly;
     * pName itself is not trimmed. Returns "" when the list is null, empty or has no match; e.g.
     * after loading the file from the example below, "color_primary_red" gives "#FF0000".
     */
    public static String getValueComponent(String pName) {
        try {
            if (colorModels != null && colorModels.size() > 0) {
                for (ColorXml colorModel : colorModels) {
                    String name = colorModel.name;
                    if (name != null && name.trim().equals(pName)) {
                        return colorModel.value;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Expects the groups under a top-level "color" object. Example:
     * {"color":{"primary":{"red":{"$value":"#FF0000"}}}} produces <color
     * name="color_primary_red">#FF0000</color> inside <resources>, saved as pPathSave + ".xml".
     */
    public static void parseJsonStyleDictionary(Context context, String pJsonType, String pPathSave) {
        try {
            JSONObject jsonObject = null;
            // Tạo JSONObject từ chuỗi JSON
            try {
                jsonObject = new JSONObject(pJsonType);
                // Throws JSONException when "color" is missing or not an object, which skips the
                // save below, so no file is written.
                JSONObject colorObject = jsonObject.getJSONObject("color");

                // Tạo StringBuilder để xây dựng XML
                StringBuilder xmlBuilder = new StringBuilder();
                xmlBuilder.append("<resources>\n");

                // Lặp qua từng phần tử của colorObject
                colorObject.keys().forEachRemaining(grp -> {
                    try {
                        // A group whose value is not an object throws here and is skipped whole;
                        // the lambda's own catch lets the remaining groups continue.
                        JSONObject colorValue = colorObject.getJSONObject(grp);
                        if (colorValue != null && colorValue.length() > 0) {
                            Iterator<String> keys = colorValue.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                JSONObject colorValue2 = null;
                                String value = null;
                                // An entry that is not an object or lacks "$value" leaves value
                                // null and is left out of the XML instead of stopping its group.
                                try {
                                    colorValue2 = colorValue.getJSONObject(key);
                                    value = colorValue2.getString("$value");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (value != null) {
                                    xmlBuilder.append("    <color name=\"");
                                    xmlBuilder.append("color_");
                                    // Group and key are joined with underscores, so group "a_b"
                                    // with key "c" and group "a" with key "b_c" both produce the
                                    // name color_a_b_c.
                                    xmlBuilder.append(grp + "_");
                                    xmlBuilder.append(key);
                                    xmlBuilder.append("\">");
                                    xmlBuilder.append(value);
                                    xmlBuilder.append("</color>\n");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

                xmlBuilder.append("</resources>");
                // Reached only if the top-level JSON parsed; a document with no usable entries
                // still writes an empty <resources> file, replacing any earlier file of that name.
                saveXmlToInternalStorage(context, pPathSave + ".xml", xmlBuilder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Produces the same XML as parseJsonStyleDictionary, but the groups sit directly at the JSON
     * root instead of under "color"; e.g. {"primary":{"red":{"$value":"#FF0000"}}} gives
     * color_primary_red.
     */
    public static void parseJsonStyleDictionaryColor(Context context, String pJsonType, String pPathSave) {
        try {
            JSONObject jsonObject = null;
            // Tạo JSONObject từ chuỗi JSON
            try {
                jsonObject = new JSONObject(pJsonType);

                // Tạo StringBuilder để xây dựng XML
                StringBuilder xmlBuilder = new StringBuilder();
                xmlBuilder.append("<resources>\n");

                // Lặp qua từng phần tử của jsonObject
                JSONObject rootObject = jsonObject;
                rootObject.keys().forEachRemaining(grp -> {
                    try {
                        // Root keys whose values are not objects throw here and are skipped, while
                        // the other groups continue.
                        JSONObject colorValue = rootObject.getJSONObject(grp);
                        if (colorValue != null && colorValue.length() > 0) {
                            Iterator<String> keys = colorValue.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                JSONObject colorValue2 = null;
                                String value = null;
                                try {
                                    colorValue2 = colorValue.getJSONObject(key);
                                    value = colorValue2.getString("$value");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (value != null) {
                                    if (value.contains("#")) {
                                    } else {
                                        if (value.startsWith("color.")) {
                                        }
                                    }

                                    xmlBuilder.append("    <color name=\"");
                                    xmlBuilder.append("color_");
                                    xmlBuilder.append(grp + "_");
                                    xmlBuilder.append(key);
                                    xmlBuilder.append("\">");
                                    xmlBuilder.append(value);
                                    xmlBuilder.append("</color>\n");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

                xmlBuilder.append("</resources>");
                saveXmlToInternalStorage(context, pPathSave + ".xml", xmlBuilder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads fileName, which must include the ".xml" the parse methods append, and collects each
     * color element's name attribute and text. If the file cannot be opened, the exception comes
     * before the list is reset, so the previous list stays; a parse error after the reset leaves
     * only the entries read so far.
     */
    public static void readXmlFromInternalStorage(Context context, String fileName) {
        try (FileInputStream fis = context.openFileInput(fileName)) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(fis, "UTF-8");

            // Replaces rather than appends, so entries from an earlier read are dropped.
            colorModels = new ArrayList<>();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = null;
                if (eventType == XmlPullParser.START_TAG) {
                    tagName = parser.getName();
                    if ("color".equals(tagName)) {
                        ColorXml colorModel = null;
                        // A missing name attribute gives null, which getValueComponent skips.
                        String name = parser.getAttributeValue(null, "name");
                        // nextText leaves the parser on the element's END_TAG, so the next() below
                        // continues after this color element.
                        String value = parser.nextText();
                        colorModel = new ColorXml(name, value);
                        colorModels.add(colorModel);
                    }
                }
                eventType = parser.next();
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the JSON stored under the remote-config key paramStyle and converts it with
     * parseJsonStyleDictionary, so the data needs the "color" wrapper. Strings shorter than 10
     * characters after trimming are ignored, and any earlier file is kept.
     */
    private static void saveJsonStyleDictionary(Context context, FirebaseRemoteConfig remoteConfig, String paramStyle, String pPath) {
        String data = remoteConfig.getString(paramStyle);
        if (data == null || data.trim().length() < 10) return;

        parseJsonStyleDictionary(context, data, pPath);
    }

    /**
     * MODE_PRIVATE overwrites any existing file of that name; the stream is closed by
     * try-with-resources, and write errors are only printed, so callers cannot tell whether the
     * file was saved.
     */
    public static void saveXmlToInternalStorage(Context context, String fileName, String xmlData) {
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fos.write(xmlData.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
