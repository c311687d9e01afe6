/*
 * Bit flags for article privacy options; each value is a distinct single bit, so several can be
 * combined with OR and tested with AND.
 */
package fpt.vnexpress.core.model;

public class ArticlePrivacy {
    public static final int PRIVACY_PVTT = 0x40;
    public static final int PRIVACY_COMMERCE = 0x80;

    public static final int PRIVACY_FUNNY = 0x2000;
    public static final int PRIVACY_LONGFORM = 0x8000;
    public static final int PRIVACY_INTERACTIVE = 0x10000;
    public static final int PRIVACY_BLOCK_ADS = 0x20000;
}
