package follow;

/**
 * The "type" of a followed item that ApiAdapter.followMatchOrBank sends; the follow list answers
 * with the same numbers (FollowUtils reads type 2 as the saved bank).
 */
public final class FollowType {
    public static final int BANK = 2;

    private FollowType() {
    }
}
