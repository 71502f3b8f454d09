// Stand-in for the maker's rule library (tw.com.branenor.rule): the facts a rule set fires on.
package tw.com.branenor.rule.base;

import java.util.ArrayList;
import java.util.Collection;

public class FactorSet extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	public FactorSet() {
	}

	public FactorSet(Collection<Object> factors) {
		super(factors);
	}
}
