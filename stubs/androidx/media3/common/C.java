// Stand-in for androidx.media3.common.C (media3 is not served by the registry): the constant a player hands back
// for a time it does not know.
package androidx.media3.common;

public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
