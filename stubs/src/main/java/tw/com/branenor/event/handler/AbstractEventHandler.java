// Stand-in for the maker's event library (tw.com.branenor.event): a handler of one event type.
package tw.com.branenor.event.handler;

import org.springframework.core.ResolvableType;

import tw.com.branenor.event.GenericEvent;

/**
 * Handles the events of type E, which the subclass names as the type argument.
 */
public abstract class AbstractEventHandler<E extends GenericEvent> {

	public abstract void onEvent(E event);

	public Class<?> getEventType() {
		Class<?> type = ResolvableType.forClass(AbstractEventHandler.class, getClass()).resolveGeneric(0);
		return type == null ? GenericEvent.class : type;
	}
}
