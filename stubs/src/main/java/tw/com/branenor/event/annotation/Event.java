// Stand-in for the maker's event library (tw.com.branenor.event): marks an event class.
package tw.com.branenor.event.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;

/**
 * An event class; a component scan takes it with an include filter on this annotation. It is a
 * prototype bean, so each getBean gives a new event; its bean name is the event code the rules use.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public @interface Event {
}
