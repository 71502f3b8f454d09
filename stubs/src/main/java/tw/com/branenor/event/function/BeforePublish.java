// Stand-in for the maker's event library (tw.com.branenor.event): a step run on a batch before it is published.
package tw.com.branenor.event.function;

import java.util.Collection;
import java.util.function.UnaryOperator;

import tw.com.branenor.event.GenericEvent;

/**
 * Takes the batch about to be published and gives the batch to publish; it may change the batch in
 * place.
 */
@FunctionalInterface
public interface BeforePublish extends UnaryOperator<Collection<GenericEvent>> {
}
