package app.gallery.data;

/**
 * Abstract class representing the source of a photo.
 */
public abstract class PhotoSource {
    
    /**
     * Get metadata for this photo source
     * @return PhotoMetadata instance
     */
    public abstract PhotoMetadata getMetadata();
    
    /**
     * Get URL for image loading
     * @return Image URL
     */
    public abstract String getUrl();
    
    /**
     * Get share URL
     * @return Share URL
     */
    public abstract String getShareUrl();
    
    /**
     * Get caption
     * @return Caption text
     */
    public abstract String getCaption();
}
