/*
 * Assigns fixed integer ids, zero through five, to six names, among them article, callback and
 * index.
 */
package fpt.vnexpress.core;

public class BR {
    public static final int _all = 0;
    public static final int article = 1;
    public static final int callback = 2;
    public static final int handle = 3;
    public static final int handleClick = 4;
    public static final int index = 5;
}
