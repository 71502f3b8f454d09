package tw.com.branenor.domain.rule;

import java.util.Collection;
import java.util.Map;

import tw.com.branenor.data.rule.entity.RuleContent;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.rule.drools.base.JavaRuleContent;

/** A Java rule made by class name: it publishes an event of its code for each RuleContent. */
public class SampleJavaRule implements JavaRuleContent {

	private final String code;

	public SampleJavaRule(String code) {
		this.code = code;
	}

	@Override
	public Map<Class<?>, String> factors() {
		return Map.of(RuleContent.class, "content");
	}

	@Override
	public void execute(Collection<GenericEvent> events, Object... facts) {
		GenericEvent event = new GenericEvent();
		event.setEventCode(code);
		event.put("fact", facts[0]);
		events.add(event);
	}

	/** The same with the code "bean", taken as a bean by its id. */
	public static class ByBean implements JavaRuleContent {

		private final SampleJavaRule rule = new SampleJavaRule("bean");

		@Override
		public Map<Class<?>, String> factors() {
			return rule.factors();
		}

		@Override
		public void execute(Collection<GenericEvent> events, Object... facts) {
			rule.execute(events, facts);
		}
	}
}
