package fo.vnexpress.post.smtp;

import android.net.Uri;

/**
 * A file attached to an outgoing mail: where it is (file name and uri), its display name, MIME
 * type and size in bytes, and how far it has been loaded.
 */
public class Attachment {

    public enum LoadingState {
        URI_ONLY,
        METADATA,
        COMPLETE,
        CANCELLED
    }

    public LoadingState state;
    public Uri uri;
    public String filename;
    public String name;
    public String contentType;
    public long size = -1;
    public int loaderId;
}
