/*
 * Maps HTML tag names to enum constants and marks which of them are inline text formatting. Both
 * lookups build their maps lazily on the first call and reuse them afterwards.
 */
package app.article3;

import java.util.HashMap;

public enum HtmlTag {
    EMPTY("empty"),
    BODY("body"),
    IFRAME("iframe"),
    BR("br"),
    HR("hr"),
    P("p"),
    SPAN("span"),
    FONT("font"),
    A("a"),
    U("u"),
    I("i"),
    B("b"),
    EM("em"),
    STRONG("strong"),
    H1("h1"),
    H2("h2"),
    H3("h3"),
    H4("h4"),
    H5("h5"),
    H6("h6"),
    IMG("img"),
    DIV("div"),
    LI("li"),
    OL("ol"),
    UL("ul"),
    TABLE("table"),
    TABLE_CONTENT("table_content"),
    TBODY("tbody"),
    TR("tr"),
    TD("td"),
    AUDIO("audio"),
    VIDEO("video"),
    AD("ad"),
    DFP("dfp");

    /**
     * Lower-case name used as the map key.
     */
    public final String tag;

    /**
     * Filled on the first get call; null until then.
     */
    private static HashMap<String, HtmlTag> tags;

    /**
     * Filled on the first isTextTag call.
     */
    private static HashMap<String, HtmlTag> textTags;

    HtmlTag(final String text) {
        this.tag = text;
    }
    
    /**
     * Trims and lower-cases the input, so " H2 " gives H2. Null, or any name not in the map
     * (including empty, table_content, ad and dfp), falls back to P rather than null, so callers
     * treat unknown tags as paragraphs.
     */
    public static HtmlTag get(String tag) {
        if (tags == null) {
            tags = new HashMap<>();
            tags.put(BODY.tag, BODY);
            tags.put(IFRAME.tag, IFRAME);
            tags.put(BR.tag, BR);
            tags.put(HR.tag, HR);
            tags.put(P.tag, P);
            tags.put(SPAN.tag, SPAN);
            tags.put(FONT.tag, FONT);
            tags.put(A.tag, A);
            tags.put(U.tag, U);
            tags.put(I.tag, I);
            tags.put(B.tag, B);
            tags.put(EM.tag, EM);
            tags.put(STRONG.tag, STRONG);
            tags.put(H1.tag, H1);
            tags.put(H2.tag, H2);
            tags.put(H3.tag, H3);
            tags.put(H4.tag, H4);
            tags.put(H5.tag, H5);
            tags.put(H6.tag, H6);
            tags.put(IMG.tag, IMG);
            tags.put(DIV.tag, DIV);
            tags.put(LI.tag, LI);
            tags.put(OL.tag, OL);
            tags.put(UL.tag, UL);
            tags.put(TABLE.tag, TABLE);
            tags.put(TBODY.tag, TBODY);
            tags.put(TR.tag, TR);
            tags.put(TD.tag, TD);
            tags.put(AUDIO.tag, AUDIO);
            tags.put(VIDEO.tag, VIDEO);
        }
        if (tag != null) {
            String key = tag.trim().toLowerCase();
            if (tags.containsKey(key)) {
                return tags.get(key);
            }
        }
        return P;
    }

    /**
     * True for P, SPAN, FONT, A, U, I, B, EM, STRONG and H1 to H6; the lookup goes through the
     * constant's tag string. The argument must be non-null, since its tag field is read directly.
     */
    public static boolean isTextTag(HtmlTag tag){
        if (textTags == null) {
            textTags = new HashMap<>();
            textTags.put(P.tag, P);
            textTags.put(SPAN.tag, SPAN);
            textTags.put(FONT.tag, FONT);
            textTags.put(A.tag, A);
            textTags.put(U.tag, U);
            textTags.put(I.tag, I);
            textTags.put(B.tag, B);
            textTags.put(EM.tag, EM);
            textTags.put(STRONG.tag, STRONG);
            textTags.put(H1.tag, H1);
            textTags.put(H2.tag, H2);
            textTags.put(H3.tag, H3);
            textTags.put(H4.tag, H4);
            textTags.put(H5.tag, H5);
            textTags.put(H6.tag, H6);
        }
        return textTags.containsKey(tag.tag);
    }
}
