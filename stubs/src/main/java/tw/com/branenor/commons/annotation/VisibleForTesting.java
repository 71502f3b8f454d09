// Stand-in for the maker's commons library (tw.com.branenor.commons): marks a member widened for tests.
package tw.com.branenor.commons.annotation;

import java.lang.annotation.Documented;

@Documented
public @interface VisibleForTesting {
}
