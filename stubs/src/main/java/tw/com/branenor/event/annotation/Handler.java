// Stand-in for the maker's event library (tw.com.branenor.event): marks an event handler.
package tw.com.branenor.event.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A handler; a component scan takes it with an include filter on this annotation (it is no
 * Component, so a plain scan leaves it out). With an eventCode it takes the events of that code;
 * without, the events of the type it handles. Inherited, so a proxy subclass still carries it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface Handler {

	String eventCode() default "";
}
