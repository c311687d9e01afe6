/*
 * Shows one photo from the intent in a zoomable view, with an overlay holding the title, counter,
 * back and share controls. onCreate wires the views, shortens the title, then builds a
 * Gallery2ImageLoader for the first Photo in the "12_extra_data" array and runs it. The same
 * runnable is reused by the retry view, so a failed load can be repeated. Tapping the image
 * toggles the overlay, and zooming past 1.7 hides it. The share button and onResume read extras
 * from the same intent.
 */
package fo.vnexpress.detail.gallery;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import fo.vnexpress.detail.gallery.view.ImageZoomView;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Photo;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;

import fpt.vnexpress.core.R;

public class ActivityGallery2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_2);

        loadAfterInit();

        final ImageZoomView imageView = (ImageZoomView) findViewById(R.id.image_zoom);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        final View retryView = findViewById(R.id.retry);
        final View overlayView = findViewById(R.id.overlay);
        TextView title = (TextView) findViewById(R.id.title);
        TextView totalLabel = (TextView) findViewById(R.id.counter);
        // Stays empty when the intent has no extras, so the title view then shows nothing.
        String titleString = "";
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (overlayView.getVisibility() == View.VISIBLE) overlayView.setVisibility(View.GONE);
                else overlayView.setVisibility(View.VISIBLE);
            }
        });
        // Caps zoom at 3.0, so the overlay-hiding range below runs from 1.7 to 3.0.
        imageView.setMaxScale(3.0f);
        imageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                LogUtils.error("onScaleChanged", "" + newScale);
                // Zooming to 2.0 hides the overlay and returning to 1.5 shows it again; each scale
                // change overrides whatever the last tap set.
                if (newScale >= 1.7) {
                    overlayView.setVisibility(View.GONE);
                } else {
                    overlayView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
            }
        });
        if (getIntent().getExtras() != null) {
            titleString = getIntent().getExtras().getString("16_extra_title", "");
        }
        // A 50-character title whose last space within the first 35 characters is at index 30
        // shows its first 30 characters plus "..."; with no space there, all 35 are kept. A title
        // of 35 characters or fewer, or a blank one, is shown unchanged.
        if (titleString != null && !titleString.trim().equals("") && titleString.length() > 35) {
            String tmp = titleString.substring(0, 35);
            // Cut at the last word boundary when there is one
            int lastSpace = tmp.lastIndexOf(" ");
            if (lastSpace >= 0) {
                tmp = tmp.substring(0, lastSpace);
            }
            title.setText(tmp + "...");
        } else {
            title.setText(titleString);
        }
        // Only the first photo is loaded, so the counter reads 1/1.
        totalLabel.setText(Html.fromHtml("1/" + 1));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (getIntent().getExtras() != null) {
                        // Sharing is skipped silently when the intent carries no URL.
                        String url = getIntent().getExtras().getString("13_extra_url", null);
                        if (url != null) {
                            AppUtils.share(get(), url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            if (getIntent().getExtras() != null) {
                // Only element 0 is used; if it is not a Photo the cast throws, the catch below
                // logs it, and no load starts.
                Parcelable[] cates = getIntent().getExtras().getParcelableArray("12_extra_data");
                if (cates != null && cates.length > 0) {
                    Photo photo = (Photo) cates[0];
                    Runnable runnable = new Gallery2ImageLoader(this, progressBar, retryView,
                            photo, imageView);
                    // Retry reruns the same loader, which shows the progress bar again and
                    // resubmits the download.
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runnable.run();
                        }
                    });
                    runnable.run();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        validateFonts();
    }

    @Override
    protected void checkNavigationBar(int theme) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (getIntent().getExtras() != null) {
                String screenName = getIntent().getExtras().getString("13_extra_url", "");
                VnExpress.trackingGeneral(this, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fixed screen name, the same one ActivityGalleryNormal returns.
     */
    @Override
    public String toString() {
        return "activity_gallery";
    }
}
