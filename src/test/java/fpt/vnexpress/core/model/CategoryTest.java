package fpt.vnexpress.core.model;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The kept international folder tree. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /** Keeping the sub-folders of one folder leaves every international folder findable by id. */
    @Test
    public void savingOneFoldersSubFoldersKeepsTheFolderLookup() {
        Application app = RuntimeEnvironment.getApplication();
        Category.saveCategoryLevel2EVnE(app, 1001005, new Category[]{Category.newCate(1001006, "Traffic")});

        assertNotNull(Category.getCategoryEVnE(app, 1001005));
    }
}
