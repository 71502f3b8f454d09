// Stand-in for the maker's rule library (tw.com.branenor.rule): lines of DRL text, each kept once.
package tw.com.branenor.rule.drools.drl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

public abstract class DrlContent implements Drl {

	protected final Collection<String> lines = new LinkedHashSet<>();

	/** The lines, in order. */
	public Collection<String> collect() {
		return new ArrayList<>(lines);
	}

	@Override
	public String toString() {
		return String.join("\n", lines);
	}
}
