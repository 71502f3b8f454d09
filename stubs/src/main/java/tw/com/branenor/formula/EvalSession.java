// Stand-in for the maker's formula library (tw.com.branenor.formula): one evaluation, holding the values of cacheable variables.
package tw.com.branenor.formula;

import java.util.HashMap;
import java.util.Map;
import java.util.function.DoubleSupplier;

public class EvalSession {

	private final Map<String, Double> cache = new HashMap<>();

	/**
	 * The value computed for the name in this session, computing it on first use. Not
	 * computeIfAbsent: computing a nested variable adds to the map meanwhile.
	 */
	double cached(String name, DoubleSupplier computer) {
		Double value = cache.get(name);
		if (value == null) {
			value = computer.getAsDouble();
			cache.put(name, value);
		}
		return value;
	}
}
