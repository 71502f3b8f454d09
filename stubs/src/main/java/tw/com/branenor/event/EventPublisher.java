// Stand-in for the maker's event library (tw.com.branenor.event): publishes a batch of events to the handlers.
package tw.com.branenor.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;

import tw.com.branenor.event.annotation.Handler;
import tw.com.branenor.event.function.BeforePublish;
import tw.com.branenor.event.handler.AbstractEventHandler;
import tw.com.branenor.event.handler.EventHandler;

/**
 * Runs every BeforePublish bean on a copy of the batch, in their order, then hands each remaining
 * event to the Handler beans that take it: a handler with an eventCode takes the events of that
 * code, one without takes the events of its type (GenericEvent for an EventHandler, E for an
 * AbstractEventHandler&lt;E&gt;).
 */
public class EventPublisher implements ApplicationContextAware {

	private ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		this.context = context;
	}

	/**
	 * @return the events that were published, after the BeforePublish steps
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Collection<GenericEvent> publish(Collection<? extends GenericEvent> events) {
		Collection<GenericEvent> batch = new ArrayList<>(events);
		List<BeforePublish> steps = new ArrayList<>(context.getBeansOfType(BeforePublish.class).values());
		AnnotationAwareOrderComparator.sort(steps);
		for (BeforePublish step : steps) {
			batch = step.apply(batch);
		}
		Map<String, Object> handlers = context.getBeansWithAnnotation(Handler.class);
		for (GenericEvent event : batch) {
			for (Map.Entry<String, Object> entry : handlers.entrySet()) {
				Object handler = entry.getValue();
				String code = context.findAnnotationOnBean(entry.getKey(), Handler.class).eventCode();
				boolean codeMatches = code.isEmpty() || code.equals(event.getEventCode());
				if (handler instanceof EventHandler && codeMatches) {
					((EventHandler) handler).onEvent(event);
				} else if (handler instanceof AbstractEventHandler && codeMatches
						&& ((AbstractEventHandler) handler).getEventType().isInstance(event)) {
					((AbstractEventHandler) handler).onEvent(event);
				}
			}
		}
		return batch;
	}
}
