/*
 * Holds the site's host name and its video subdomain as shared constants.
 */
package fpt.vnexpress.core.util;

public class HostUtils {
    /** Domain của Vnexpress */
    public static final String VNEXPRESS_DOMAIN = "vnexpress.net";
    public static final String VIDEO_VNEXPRESS_DOMAIN = "video.vnexpress.net";
}
