// Stand-in for the maker's commons library (tw.com.branenor.commons): a Map over a protected map.
package tw.com.branenor.commons.adapter;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MapAdapter<K, V> extends AbstractMap<K, V> {

	protected final Map<K, V> map = new HashMap<>();

	@Override
	public V put(K key, V value) {
		return map.put(key, value);
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		return map.entrySet();
	}
}
