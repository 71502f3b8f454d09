// Stand-in for the maker's event library (tw.com.branenor.event): the event beans and the publisher.
package tw.com.branenor.event.config;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

import tw.com.branenor.event.EventPublisher;
import tw.com.branenor.event.GenericEvent;

@Configuration
public class EventConfiguration {

	/** The event of a rule event whose code names no event bean. */
	@Bean
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	public GenericEvent genericEvent() {
		return new GenericEvent();
	}

	@Bean
	public EventPublisher eventPublisher() {
		return new EventPublisher();
	}
}
