// Stand-in for the maker's event library (tw.com.branenor.event): a handler of any event.
package tw.com.branenor.event.handler;

import tw.com.branenor.event.GenericEvent;

@FunctionalInterface
public interface EventHandler {

	void onEvent(GenericEvent event);
}
