// Stand-in for the maker's util library (tw.com.branenor.util): collection helpers.
package tw.com.branenor.util;

import java.util.Collection;

public class CollectionUtils {

	/** True when the collection is neither null nor empty. */
	public static boolean isNotNullAndEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}
}
