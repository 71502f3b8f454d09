// Stand-in for the maker's util library (tw.com.branenor.util): the difference between two maps.
package tw.com.branenor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MapDifference<K, V> {

	private final Map<K, V> onlyOnLeft = new HashMap<>();
	private final Map<K, V> onlyOnRight = new HashMap<>();
	private final Map<K, V> inCommon = new HashMap<>();
	private final Map<K, ValueDifference<V>> differing = new HashMap<>();

	public MapDifference(Map<? extends K, ? extends V> left, Map<? extends K, ? extends V> right) {
		left.forEach((key, value) -> {
			if (!right.containsKey(key)) {
				onlyOnLeft.put(key, value);
			} else if (Objects.equals(value, right.get(key))) {
				inCommon.put(key, value);
			} else {
				differing.put(key, new ValueDifference<>(value, right.get(key)));
			}
		});
		right.forEach((key, value) -> {
			if (!left.containsKey(key)) {
				onlyOnRight.put(key, value);
			}
		});
	}

	public Map<K, V> entriesOnlyOnLeft() {
		return onlyOnLeft;
	}

	public Map<K, V> entriesOnlyOnRight() {
		return onlyOnRight;
	}

	public Map<K, V> entriesInCommon() {
		return inCommon;
	}

	public Map<K, ValueDifference<V>> entriesDiffering() {
		return differing;
	}

	/**
	 * Both values of a key that differs; prints as "(left, right)".
	 */
	public static class ValueDifference<V> {

		private final V left;
		private final V right;

		ValueDifference(V left, V right) {
			this.left = left;
			this.right = right;
		}

		@Override
		public String toString() {
			return "(" + left + ", " + right + ")";
		}
	}
}
