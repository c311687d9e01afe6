/*
 * Request codes for image picking and cropping results, with the values 10 through 13, one per
 * request kind.
 */
package fpt.vnexpress.core.image;

public class CropImageCode {
    // Photo picker
    public static final int PHOTO_PICKER_REQUEST = 11;
    // Photo crop
    public static final int PHOTO_CROP = 12;

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 10;

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 13;
}
