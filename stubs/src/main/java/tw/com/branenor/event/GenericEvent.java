// Stand-in for the maker's event library (tw.com.branenor.event): the event a fired rule publishes.
package tw.com.branenor.event;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * An event code and the values put into it (the rule's bindings, RULE_CODE). The default rule texts
 * are DRL statements run on the new instance, named {@code event}, before it is published; both are
 * empty here.
 */
public class GenericEvent {

	private String eventCode;

	private final Map<String, Object> values = new HashMap<>();

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		return (T) values.get(key);
	}

	/** Statements every event of this class runs. */
	public Supplier<String> getDefaultRule() {
		return () -> "";
	}

	/** Statements made from the stored rule event (an SLRuleEvent). */
	public Function<Object, String> getEventDefaultRule() {
		return ruleEvent -> "";
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + eventCode + ", " + values.keySet() + "]";
	}
}
