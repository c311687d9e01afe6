// Stand-in for androidx.media3.common.util.UnstableApi (media3 is not served by the registry): the marker of
// media3 API that may change.
package androidx.media3.common.util;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface UnstableApi {
}
