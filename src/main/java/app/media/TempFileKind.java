/*
 * Gives each photo or video kind its fixed temporary file name.
 */
package app.media;

public enum TempFileKind {
    PHOTO("temp_photo.jpg"),
    VIDEO("temp_video.mp4");

    public final String tempName;

    TempFileKind(String tempName) {
        this.tempName = tempName;
    }
}
