/*
 * Pairs each camera or gallery source with the MIME patterns it accepts, and joins those patterns
 * into a comma-separated label.
 */
package app.media;

public enum MediaType {
    CAMERA(new String[]{"image/*", "video/mp4"}),
    CAMERA_PHOTO(new String[]{"image/*"}),
    CAMERA_VIDEO(new String[]{"video/mp4"}),

    GALLERY(new String[]{"image/*", "video/mp4"}),
    GALLERY_PHOTO(new String[]{"image/*"}),
    GALLERY_VIDEO(new String[]{"video/mp4"});

    public String[] mediaType;

    MediaType(String[] mediaType) {
        this.mediaType = mediaType;
    }

    public String getText() {
        String result = "";
        for (int i = 0; i < mediaType.length; i++) {
            result += mediaType[i];
            if (i < mediaType.length - 1) result += ", ";
        }
        return result;
    }
}
