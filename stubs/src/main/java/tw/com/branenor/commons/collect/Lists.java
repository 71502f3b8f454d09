// Stand-in for the maker's commons library (tw.com.branenor.commons): list factories.
package tw.com.branenor.commons.collect;

import java.util.ArrayList;
import java.util.Arrays;

public final class Lists {

	private Lists() {
	}

	@SafeVarargs
	public static <E> ArrayList<E> newArrayList(E... elements) {
		return new ArrayList<>(Arrays.asList(elements));
	}
}
