// Stand-in for the maker's rule library (tw.com.branenor.rule): writes the DRL rules of a DB rule repository.
package tw.com.branenor.rule.drools.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import tw.com.branenor.rule.drools.drl.DrlGlobals;
import tw.com.branenor.rule.drools.drl.DrlImports;
import tw.com.branenor.rule.drools.drl.DrlPackage;
import tw.com.branenor.rule.drools.drl.DrlThen;

/**
 * Filled in order: ruleName starts a rule content, addEntity adds its when-patterns, then each
 * conditionType / condition / then makes one DRL rule over them (named after the content; the
 * second and later get "_2", "_3"...), and addPublishEvent adds to the last then. Every rule's
 * when-part starts with the declares, as "name : Class()". A condition is DRL pattern text, or, for
 * conditionType EVAL, a boolean Java expression put in eval(...).
 */
public class RuleContainer {

	public static final String EVAL = "EVAL";
	private static final Pattern BINDING = Pattern.compile("(\\$\\w+)\\s*:");

	private final String code;
	private final DrlPackage drlPackage;
	private final DrlImports drlImports;
	private final DrlGlobals drlGlobals = new DrlGlobals();
	private final Map<String, String> declares;
	private final List<DrlRule> rules = new ArrayList<>();
	private final Map<String, Integer> ruleCounts = new HashMap<>();
	private String ruleName;
	private final List<String> entities = new ArrayList<>();
	private DrlRule current;

	public RuleContainer(String code, DrlPackage drlPackage, DrlImports drlImports, Map<String, String> declares) {
		this.code = code;
		this.drlPackage = drlPackage;
		this.drlImports = drlImports;
		this.declares = declares;
	}

	public String getCode() {
		return code;
	}

	public DrlPackage getDrlPackage() {
		return drlPackage;
	}

	public DrlImports getDrlImports() {
		return drlImports;
	}

	public DrlGlobals getDrlGlobals() {
		return drlGlobals;
	}

	public RuleContainer ruleName(String ruleName) {
		this.ruleName = ruleName;
		entities.clear();
		return this;
	}

	public RuleContainer addEntity(Collection<String> patterns) {
		patterns.stream().map(String::trim).filter(pattern -> !pattern.isEmpty()).forEach(entities::add);
		return this;
	}

	public RuleContainer conditionType(String conditionType) {
		int count = ruleCounts.merge(ruleName, 1, Integer::sum);
		current = new DrlRule(count == 1 ? ruleName : ruleName + "_" + count, conditionType);
		rules.add(current);
		return this;
	}

	public RuleContainer condition(String condition) {
		if (condition != null && !condition.isBlank()) {
			current.when.add(EVAL.equalsIgnoreCase(current.conditionType) ? "eval(" + condition.trim() + ")"
					: condition.trim());
		}
		return this;
	}

	public RuleContainer then(String thenDo) {
		Set<String> bindings = new LinkedHashSet<>();
		Matcher matcher = BINDING.matcher(String.join("\n", current.when));
		while (matcher.find()) {
			bindings.add(matcher.group(1));
		}
		current.then = new DrlThen(bindings, thenDo);
		return this;
	}

	public DrlThen getThen() {
		return current.then;
	}

	public RuleContainer addPublishEvent(DrlThen.PublishEvent publishEvent) {
		current.then.add(publishEvent);
		return this;
	}

	/** The DRL rules written so far. */
	public Stream<DrlRule> stream() {
		return rules.stream();
	}

	public class DrlRule {

		private final String name;
		private final String conditionType;
		private final List<String> when = new ArrayList<>();
		private DrlThen then;

		DrlRule(String name, String conditionType) {
			this.name = name;
			this.conditionType = conditionType;
			declares.forEach((binding, type) -> when.add(binding + " : " + (type.contains("(") ? type : type + "()")));
			when.addAll(entities);
		}

		@Override
		public String toString() {
			return "rule \"" + name + "\"\n\twhen\n\t\t" + String.join("\n\t\t", when) + "\n\tthen\n\t\t"
					+ (then == null ? "" : then) + "\nend";
		}
	}
}
