// Stand-in for the helper that the original build's shrinker generated into this package: a cast to a class that the
// build had removed (Compose's Composer and its scopes, which app.state.BlockHolder casts to). No value of such a
// class can exist, so null passes and anything else fails the cast.
package android.support.v4.media.session;

public abstract class RemovedClassCast {
    public static void cast(Object obj) {
        if (obj != null) {
            throw new ClassCastException(obj.getClass().getName());
        }
    }
}
