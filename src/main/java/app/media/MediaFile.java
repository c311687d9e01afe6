/*
 * Treats the Uri's string as a local file path to report the file's size and show a preview: a
 * frame taken from the video for paths ending in "mp4", otherwise an image loaded through Glide.
 */
package app.media;

import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class MediaFile {
    //Uri is actually a file path
    public Uri uri;
    public TempFileKind kind;

    public MediaFile(Uri uri) {
        this.uri = uri;
    }

    public long getSize() {
        try {
            File file = new File(uri.toString());
            return file.length();
        } catch (Exception e) {
        }
        return 0;
    }

    public String getSizeText() {
        // Example: 1,572,864 bytes gives k = 1536 and m = 1.5, shown as "1.50 MB"; 512,000 bytes
        // gives m below 1, so the label is "500 KB".
        float k = getSize() / 1024.0F;
        float m = k / 1024.0F;

        if (m >= 1) return String.format("%.02f", m) + " MB";

        return (long) k + " KB";
    }

    public void loadThumbnail(ImageView imageView) {
        try {
            if (uri.toString().endsWith("mp4"))
                //Load video thumbnail
                imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(uri.toString(), MediaStore.Video.Thumbnails.MICRO_KIND));
            else
                Glide.with(imageView.getContext()).load(new File(uri.toString())).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
