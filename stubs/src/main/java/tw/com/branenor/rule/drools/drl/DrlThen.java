// Stand-in for the maker's rule library (tw.com.branenor.rule): the then-part of a DRL rule.
package tw.com.branenor.rule.drools.drl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The rule's own then code, followed by the events it publishes.
 */
public class DrlThen implements Drl {

	private final Collection<String> bindings;
	private final String thenDo;
	private final List<PublishEvent> publishEvents = new ArrayList<>();

	/**
	 * @param bindings the $bindings of the rule's when-part
	 */
	public DrlThen(Collection<String> bindings, String thenDo) {
		this.bindings = bindings;
		this.thenDo = thenDo;
	}

	public DrlThen add(PublishEvent publishEvent) {
		publishEvents.add(publishEvent);
		return this;
	}

	@Override
	public String toString() {
		List<String> parts = new ArrayList<>();
		if (thenDo != null && !thenDo.isBlank()) {
			parts.add(thenDo.trim());
		}
		publishEvents.forEach(event -> parts.add(event.toString()));
		return String.join("\n\t\t", parts);
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/**
	 * Creates an event of the class, named event, sets its code, puts every binding of the rule and
	 * RULE_CODE (the rule's name) into it, runs the default rule and the other code on it, then adds
	 * it to the global "events".
	 */
	public class PublishEvent {

		private final String eventCode;
		private final Class<?> eventClass;
		private final String defaultRule;
		private final String other;

		public PublishEvent(String eventCode, Class<?> eventClass, String defaultRule, String other) {
			this.eventCode = eventCode;
			this.eventClass = eventClass;
			this.defaultRule = defaultRule;
			this.other = other;
		}

		@Override
		public String toString() {
			String type = eventClass.getCanonicalName();
			StringBuilder code = new StringBuilder("{\n\t\t\t").append(type).append(" event = new ").append(type)
					.append("();\n\t\t\tevent.setEventCode(").append(quote(eventCode)).append(");\n");
			bindings.forEach(binding -> code.append("\t\t\tevent.put(").append(quote(binding)).append(", ")
					.append(binding).append(");\n"));
			code.append("\t\t\tevent.put(\"RULE_CODE\", drools.getRule().getName());\n");
			for (String statements : new String[] { defaultRule, other }) {
				if (statements != null && !statements.isBlank()) {
					code.append("\t\t\t").append(statements.trim()).append("\n");
				}
			}
			return code.append("\t\t\t").append(DrlGlobals.EVENTS).append(".add(event);\n\t\t}").toString();
		}
	}
}
