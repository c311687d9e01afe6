/*
 * One static cameraPath links open and handleResult. It is set when the camera starts, cleared for
 * gallery picks or launch failure, and used up by the next result. saveInstanceState and
 * restoreInstanceState carry it across an activity recreation while the camera app runs.
 * handleResult tells camera results from gallery results by cameraPath, not by the intent, so the
 * caller must pass it only the result for request code 10.
 */
package picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.media.MediaFile;
import app.media.MediaType;
import app.media.TempFileKind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the photos and videos that ActivityPostMail attaches: open() starts the camera or the
 * gallery for request code 10, handleResult() turns the answer into a MediaFile whose uri is the
 * path of a file in the app's cache (the camera's output, or a copy of the picked item).
 */
public final class AttachmentPicker {
    private static final int REQUEST_CODE = 10;
    private static final String KEY_CAMERA_PATH = "attachment_picker_camera_path";

    // The file the camera writes to, kept until its result comes back.
    private static String cameraPath;

    private AttachmentPicker() {
    }

    public static void open(Activity activity, MediaType type) {
        Intent intent;
        // Any of the three camera types opens a capture app; only CAMERA_VIDEO records video.
        if (type == MediaType.CAMERA || type == MediaType.CAMERA_PHOTO || type == MediaType.CAMERA_VIDEO) {
            boolean video = type == MediaType.CAMERA_VIDEO;
            // The camera writes to a fixed name in the cache directory; handleResult later moves
            // the file to a unique name.
            File file = new File(activity.getCacheDir(), (video ? TempFileKind.VIDEO : TempFileKind.PHOTO).tempName);
            cameraPath = file.getAbsolutePath();
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
            // Lets the capture app read and write the content uri it was given.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Cleared so that the gallery result is not mistaken for a camera capture.
            cameraPath = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(type.mediaType.length == 1 ? type.mediaType[0] : "*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, type.mediaType);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No app handled the intent, so no camera result will arrive.
            cameraPath = null;
            e.printStackTrace();
        }
    }

    /**
     * The picked file, or null when nothing usable came back. Each result gets a file name of its
     * own, so later picks do not overwrite earlier attachments.
     */
    public static MediaFile handleResult(Activity activity, Intent data) {
        try {
            // Cleared at once so that a later gallery result is not handled as a camera one.
            if (cameraPath != null) {
                File taken = new File(cameraPath);
                cameraPath = null;
                // A cancelled capture leaves no file or an empty one, which yields null.
                if (!taken.exists() || taken.length() == 0) return null;
                // The kind comes from the fixed temp name that open chose.
                TempFileKind kind = taken.getName().equals(TempFileKind.VIDEO.tempName) ? TempFileKind.VIDEO : TempFileKind.PHOTO;
                File kept = newFile(activity, kind);
                // The rename moves the capture into the attachments directory; if it fails, the
                // result is null.
                if (!taken.renameTo(kept)) return null;
                return mediaFile(kept, kind);
            }
            if (data == null || data.getData() == null) return null;
            Uri uri = data.getData();
            String mime = activity.getContentResolver().getType(uri);
            // A MIME type starting with "video" gives VIDEO; anything else, including an unknown
            // type, gives PHOTO.
            TempFileKind kind = mime != null && mime.startsWith("video") ? TempFileKind.VIDEO : TempFileKind.PHOTO;
            File copy = newFile(activity, kind);
            // try-with-resources closes both streams, even on the early return below.
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                if (in == null) return null;
                // Copies in 8 KB chunks until read no longer returns a positive count.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            }
            return mediaFile(copy, kind);
        } catch (Exception e) {
            // Any failure (I/O, a refused uri, an unreadable file) is logged, and the result is
            // null.
            e.printStackTrace();
        }
        return null;
    }

    public static void saveInstanceState(Bundle outState) {
        // A null path is stored too, so a later restore clears any stale path.
        if (outState != null) outState.putString(KEY_CAMERA_PATH, cameraPath);
    }

    public static void restoreInstanceState(Bundle savedInstanceState) {
        // Overwrites cameraPath only when a value was saved; otherwise the current value stays.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CAMERA_PATH)) {
            cameraPath = savedInstanceState.getString(KEY_CAMERA_PATH);
        }
    }

    private static File newFile(Activity activity, TempFileKind kind) {
        File dir = new File(activity.getCacheDir(), "attachments");
        // The mkdirs result is not checked; the directory may already exist.
        dir.mkdirs();
        // A millisecond timestamp prefix keeps separate picks from sharing a name.
        return new File(dir, System.currentTimeMillis() + "_" + kind.tempName);
    }

    private static MediaFile mediaFile(File file, TempFileKind kind) {
        // Uri.parse of a plain path gives a uri with no scheme whose path is the file's absolute
        // path.
        MediaFile mediaFile = new MediaFile(Uri.parse(file.getAbsolutePath()));
        mediaFile.kind = kind;
        return mediaFile;
    }
}
