// Stand-in for the maker's commons library (tw.com.branenor.commons): a Map over a protected map.
package tw.com.branenor.commons.adapter;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class MapAdapter<K, V> extends AbstractMap<K, V> {

	protected final Map<K, V> map;

	public MapAdapter(Supplier<? extends Map<K, V>> supplier) {
		this.map = supplier.get();
	}

	@Override
	public V put(K key, V value) {
		return map.put(key, value);
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		return map.entrySet();
	}
}
