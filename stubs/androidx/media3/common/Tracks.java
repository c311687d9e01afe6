// Stand-in for androidx.media3.common.Tracks (media3 is not served by the registry): the track groups of the
// playing media, each with its type (2 is video).
package androidx.media3.common;

import java.util.Collections;
import java.util.List;

public final class Tracks {
    private final List<Group> groups;

    public Tracks(List<Group> groups) {
        // A view of the caller's list, where media3 copies it.
        this.groups = Collections.unmodifiableList(groups);
    }

    public List<Group> getGroups() {
        return groups;
    }

    public static final class Group {
        private final int type;

        public Group(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
