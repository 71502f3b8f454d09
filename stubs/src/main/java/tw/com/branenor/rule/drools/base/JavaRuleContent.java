// Stand-in for the maker's rule library (tw.com.branenor.rule): a rule written in Java.
package tw.com.branenor.rule.drools.base;

import java.util.Collection;
import java.util.Map;

import tw.com.branenor.event.GenericEvent;

/**
 * The rule fires for each combination of facts of its factor classes and then runs execute with
 * the rule set's events and those facts, in the order of factors() (use an ordered map).
 */
public interface JavaRuleContent {

	/** The fact classes the rule takes, each with what it stands for. */
	Map<Class<?>, String> factors();

	/** The rule's name; null takes the rule repository's code. */
	default String getRuleName() {
		return null;
	}

	/** The then-part; events added to the collection are published. */
	void execute(Collection<GenericEvent> events, Object... facts);
}
