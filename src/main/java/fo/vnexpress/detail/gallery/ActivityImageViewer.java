/*
 * Shows a swipeable full-screen set of images passed in through intent extras, with a shortened
 * title, a page counter and back, share and save buttons. launch packs a single image into the
 * extras. onCreate reads the extras back, builds an ImagePagerAdapter over the image array, and
 * hands the same array and pager to the share and save handlers, which both pick the image by the
 * pager's current item. captionView and controlsLayout are package-visible so the adapter's
 * listeners and the bitmap target can show, hide and place them. bitmapCache is filled by
 * PageBitmapTarget and emptied by the adapter's destroyItem.
 */
package fo.vnexpress.detail.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.article5.LayoutIds;
import app.article5.ViewIds;

import fo.vnexpress.detail.model.ImageObject;

import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.util.AppUtils;

import java.util.WeakHashMap;

public class ActivityImageViewer extends BaseActivity {

    /**
     * Package-visible so PageBitmapTarget can set its top margin and ImageScaleStateListener can
     * hide it while the image is zoomed.
     */
    LinearLayout controlsLayout;
    /**
     * Shown or hidden by ToggleCaptionListener on a tap and by ImageScaleStateListener on a zoom
     * change.
     */
    View captionView;
    private TextView titleView;
    private PagerAdapter pagerAdapter;
    private TextView pageCounter;
    private final int maxBitmapSize = 400;
    // Bitmaps of the loaded pages by position, recycled when a page is destroyed
    final WeakHashMap bitmapCache = new WeakHashMap();

    /**
     * Opens the viewer on one image. The position extra is 0, and the data array holds a single
     * ImageObject whose url is img passed through ImageResize.RECTANGLE.revert. Any exception,
     * including one from startActivity, is printed and swallowed, so a failed launch shows nothing
     * to the user.
     */
    public static void launch(Context context, String img, String title, String url) {
        try {

            String imgUrl = ImageResize.RECTANGLE.revert(img);
            int index = 0;
            Intent intent = new Intent(context, ActivityImageViewer.class);
            intent.putExtra("16_extra_title", title);
            intent.putExtra("13_extra_url", url);
            intent.putExtra("7_extra_position", index);
            intent.putExtra("12_extra_data", new ImageObject[]{
                    new ImageObject(index, imgUrl)
            });
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.imageViewer);

        captionView = findViewById(ViewIds.caption);
        titleView = (TextView) findViewById(ViewIds.title);
        pageCounter = (TextView) findViewById(ViewIds.pageCounter);
        controlsLayout = (LinearLayout) findViewById(ViewIds.controls);
        loadAfterInit();


        final ViewPager pager = (ViewPager) findViewById(ViewIds.pager);
        try {
            // getExtras() is not null-checked. With no extras, the exception goes to the catch
            // below and the pager is left without an adapter.
            final int position = getIntent().getExtras().getInt("7_extra_position", 0);
            Parcelable[] parcelables = getIntent().getExtras().getParcelableArray("12_extra_data");
            String title = getIntent().getExtras().getString("16_extra_title", "");
            // Without image data, the method returns before any button or adapter is wired. The
            // validateFonts call at the end is skipped as well, because the return is inside the
            // try.
            if (parcelables == null) {
                return;
            }
            // A title over 35 characters is cut to 35 and then back to its last space, if any, so no
            // word is split. For example, a 50-character title becomes its first few whole words plus
            // "...".
            if (title != null && !title.trim().equals("") && title.length() > 35) {
                String shortTitle = title.substring(0, 35);
                int lastSpace = shortTitle.lastIndexOf(" ");
                if (lastSpace >= 0) {
                    shortTitle = shortTitle.substring(0, lastSpace);
                }
                titleView.setText(shortTitle + "...");
            } else {
                titleView.setText(title);
            }
            // The array from the bundle is typed Parcelable[], so it cannot be cast to
            // ImageObject[] as a whole. Each element is cast into a new typed array instead.
            final ImageObject[] images = new ImageObject[parcelables.length];
            for (int i = 0; i < images.length; i++) {
                images[i] = (ImageObject) parcelables[i];
            }
            findViewById(ViewIds.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            findViewById(ViewIds.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationManager.startBounceAnimation(view);
                    try {
                        // The image is picked at click time from the pager's current item, so
                        // sharing follows page swipes.
                        ImageObject image = images[pager.getCurrentItem()];
                        AppUtils.share(get(), image.url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            findViewById(ViewIds.save).setOnClickListener(new SaveImageClickListener(this, images, pager));
            pagerAdapter = new ImagePagerAdapter(this, images);
            pager.setAdapter(pagerAdapter);
            // Starts on the page from the position extra. ViewPager clamps an out-of-range value
            // to the first or last page.
            pager.setCurrentItem(position);


            // The counter is 1-based: for example, position 0 with 3 images gives "1/3".
            pageCounter.setText(Html.fromHtml((position + 1) + "/" + pagerAdapter.getCount()));
            FontUtils.validateFonts(captionView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        validateFonts();
    }


    /**
     * Overridden with an empty body, so the base class's navigation-bar handling does not run for
     * this screen.
     */
    @Override
    protected void checkNavigationBar(int navigationPos) {
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Asks for garbage collection after the screen's views and bitmaps are released. Both
            // calls are only hints to the VM.
            System.gc();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's home/up item behaves like the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }
}
