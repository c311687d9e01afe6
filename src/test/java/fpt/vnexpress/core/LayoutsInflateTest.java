/*
 * Inflates, inside a themed AppCompat activity, every layout that has a file in the app's layout
 * folder. Each failure is collected with its root cause rather than stopping at the first. A
 * second test checks that every constant in LayoutIds resolves to a layout resource. isMerge reads
 * the root tag before inflating, because a merge root can only be inflated attached to a parent.
 */
package fpt.vnexpress.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/** Every layout of src/main/res/layout inflates in the app's theme; the layout numbers the code holds name layouts. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        // created, so that AppCompat's view inflater runs as in the app's screens
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppThemeVnExpress);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        for (Field f : R.layout.class.getFields()) {
            // the app's R also names the libraries' layouts; ours are the files of src/main/res/layout
            if (!new File("src/main/res/layout", f.getName() + ".xml").isFile()) continue;
            // The fields are static, so no instance is passed.
            int id = f.getInt(null);
            try {
                // A fresh FrameLayout per layout gives the inflater a parent for layout params;
                // attaching happens only for merge roots.
                inflater.inflate(id, new FrameLayout(activity), isMerge(activity, id));
                inflated++;
            } catch (Throwable t) {
                Throwable c = t;
                while (c.getCause() != null && c.getCause() != c) c = c.getCause();
                failed.add(f.getName() + ": " + c);
            }
        }
        // Guards the file filter: if no file were found, for example when the working directory is
        // not the module root, both counts would be zero and the next assert would pass on its
        // own.
        assertTrue("layouts found: " + inflated, inflated + failed.size() > 600);
        assertEquals("layouts that do not inflate:\n" + String.join("\n", failed), 0, failed.size());
    }

    @Test
    public void layoutNumbersTheCodeHoldsAreLayouts() throws Exception {
        android.content.res.Resources res = Robolectric.buildActivity(Activity.class).get().getResources();
        List<String> wrong = new ArrayList<>();
        for (Field f : app.ui.base.LayoutIds.class.getFields()) {
            int n = f.getInt(null);
            try {
                // getResourceTypeName throws for a number that names no resource; that case is
                // caught below and listed too.
                if (!res.getResourceTypeName(n).equals("layout")) wrong.add(f.getName() + "=" + n);
            } catch (RuntimeException e) {
                wrong.add(f.getName() + "=" + n + " (" + e + ")");
            }
        }
        assertEquals("numbers that name no layout: " + wrong, 0, wrong.size());
    }

    /** A <merge> root needs a parent to attach to. */
    private static boolean isMerge(Activity activity, int id) throws Exception {
        try (XmlResourceParser p = activity.getResources().getLayout(id)) {
            // Skips the prolog to the first start tag, which is the root element.
            while (p.next() != XmlPullParser.START_TAG) { }
            return p.getName().equals("merge");
        }
    }
}
