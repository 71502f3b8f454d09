// Stand-in for the maker's commons library (tw.com.branenor.commons): a Collection over a protected bag.
package tw.com.branenor.commons.adapter;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.function.Supplier;

public class CollectionAdapter<E> extends AbstractCollection<E> {

	protected final Collection<E> bag;

	public CollectionAdapter(Supplier<? extends Collection<E>> supplier) {
		this.bag = supplier.get();
	}

	public CollectionAdapter(Collection<E> bag) {
		this.bag = bag;
	}

	@Override
	public Iterator<E> iterator() {
		return bag.iterator();
	}

	@Override
	public int size() {
		return bag.size();
	}

	@Override
	public boolean add(E e) {
		return bag.add(e);
	}
}
