// Stand-in for the maker's event library (tw.com.branenor.event): empties a batch, so nothing is published.
package tw.com.branenor.event.function;

import java.util.Collection;

import tw.com.branenor.event.GenericEvent;

public class ClearBeforePublish implements BeforePublish {

	@Override
	public Collection<GenericEvent> apply(Collection<GenericEvent> events) {
		events.clear();
		return events;
	}
}
