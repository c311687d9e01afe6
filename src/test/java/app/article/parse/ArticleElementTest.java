/*
 * Checks how ArticleElement sorts single HTML nodes into HtmlTag kinds. Each snippet is parsed
 * with Jsoup, and the first child of its body is wrapped on its own. The cases covered are a text
 * paragraph, a blank paragraph, an image with its natural size, text mixed with an image, a table,
 * and an iframe. Robolectric supplies the Application that the constructor takes.
 */
package app.article.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.article3.HtmlTag;
import fpt.vnexpress.core.model.Article;

/** The article body's HTML nodes become the native element types the detail adapter renders. */
@RunWith(RobolectricTestRunner.class)
public class ArticleElementTest {

    /**
     * Only body.child(0) is wrapped, so each snippet must have one top-level element. The two
     * nulls and the empty Article stand for the context arguments that none of these cases read.
     */
    static ArticleElement parse(String html) {
        Application app = RuntimeEnvironment.getApplication();
        Element body = Jsoup.parse(html).body();
        return new ArticleElement(app, null, null, new Article(), body.child(0));
    }

    @Test
    public void bodyNodesBecomeTextImageBlockTableAndEmbedElements() {
        ArticleElement text = parse("<p class=\"Normal\">Tickets are free.</p>");
        assertEquals(HtmlTag.P, text.tag);
        assertNull("a text paragraph is one element", text.children);
        assertTrue(text.html.contains("Tickets are free."));

        // A paragraph holding only a non-breaking space and a blank is classed EMPTY rather than
        // P.
        assertEquals("a blank paragraph is dropped", HtmlTag.EMPTY, parse("<p>&nbsp; </p>").tag);

        // The height comes from the data-natural-h attribute and the width from
        // data-natural-width; both are read as ints.
        ArticleElement image = parse("<img src=\"http://127.0.0.1/img/p-91.jpg\" data-natural-width=\"640\" data-natural-h=\"480\">");
        assertEquals(HtmlTag.IMG, image.tag);
        assertEquals("http://127.0.0.1/img/p-91.jpg", image.sourceUrl);
        assertEquals(640, image.naturalWidth);
        assertEquals(480, image.naturalHeight);

        // A paragraph holding both text and an img becomes a DIV with two children, and the image
        // is the second one.
        ArticleElement mixed = parse("<p>Caption <img src=\"http://127.0.0.1/img/p-92.jpg\"></p>");
        assertEquals("text beside an image makes a block", HtmlTag.DIV, mixed.tag);
        assertEquals(2, mixed.children.length);
        assertEquals(HtmlTag.IMG, mixed.children[1].tag);

        ArticleElement table = parse("<table border=\"1\"><tr><td>Rate</td><td>5%</td></tr></table>");
        assertEquals(HtmlTag.TABLE_CONTENT, table.tag);
        assertTrue(table.tableHtml.contains("5%"));

        // For an iframe, sourceUrl holds the element's markup rather than its src value.
        ArticleElement embed = parse("<iframe src=\"http://127.0.0.1/embed/1\"></iframe>");
        assertEquals(HtmlTag.IFRAME, embed.tag);
        assertTrue(embed.sourceUrl, embed.sourceUrl.startsWith("<iframe"));
    }
}
