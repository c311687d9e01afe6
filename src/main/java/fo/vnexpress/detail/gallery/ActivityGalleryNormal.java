/*
 * Shows the first photo from the intent in a zoomable view, with an overlay holding back and share
 * buttons that a tap on the image toggles. onCreate wires the controls, then builds a
 * GalleryNormalImageLoader for the first Photo in the "12_extra_data" array and runs it. The retry
 * view reruns the same loader after a failure. Unlike ActivityGallery2, it sets no title, counter,
 * zoom cap or scale listener.
 */
package fo.vnexpress.detail.gallery;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;

import fo.vnexpress.detail.gallery.view.ImageZoomView;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Photo;
import fpt.vnexpress.core.util.AppUtils;

import fpt.vnexpress.core.R;

public class ActivityGalleryNormal extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_normal);

        loadAfterInit();

        final ImageZoomView imageView = (ImageZoomView) findViewById(R.id.image_zoom);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        final View retryView = findViewById(R.id.retry);
        final View overlayView = findViewById(R.id.overlay);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (overlayView.getVisibility() == View.VISIBLE) overlayView.setVisibility(View.GONE);
                else overlayView.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (getIntent().getExtras() != null) {
                        // Share does nothing when the intent has no "13_extra_url" string.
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
                Parcelable[] cates = getIntent().getExtras().getParcelableArray("12_extra_data");
                // A missing or empty array means no loader is built and the retry view gets no
                // click handler.
                if (cates != null && cates.length > 0) {
                    // A non-Photo element throws here and is only logged by the catch below.
                    Photo photo = (Photo) cates[0];
                    Runnable runnable = new GalleryNormalImageLoader(this, progressBar, retryView,
                            photo, imageView);
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runnable.run();
                        }
                    });
                    // The first load starts at once; later ones come only from retry taps.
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
                // Tracking runs on each resume, but only when the intent has extras.
                VnExpress.trackingGeneral(this, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "activity_gallery";
    }
}
