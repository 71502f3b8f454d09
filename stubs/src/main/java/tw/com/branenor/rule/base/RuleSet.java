// Stand-in for the maker's rule library (tw.com.branenor.rule): rule resources fired together in Drools.
package tw.com.branenor.rule.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.kie.api.KieBase;
import org.kie.api.definition.rule.Global;
import org.kie.api.io.ResourceType;
import org.kie.api.runtime.KieSession;
import org.kie.internal.utils.KieHelper;

import tw.com.branenor.commons.adapter.CollectionAdapter;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.formula.fn.FnCaller;
import tw.com.branenor.rule.drools.drl.DrlGlobals;
import tw.com.branenor.rule.enums.RuleCacheStrategy;

/**
 * The resources in the order they fire, and the log of their building.
 */
public class RuleSet extends CollectionAdapter<RuleResource> {

	private final RuleLogger ruleLogger;
	private final RuleCacheStrategy cacheStrategy = RuleCacheStrategy.getDefaultCacheStrategy();
	private List<KieBase> kieBases;
	private String[] focus = {};

	public RuleSet(RuleLogger ruleLogger) {
		super(ArrayList::new);
		this.ruleLogger = ruleLogger;
	}

	/** A new rule set of the same log with the resources in the comparator's order. */
	public RuleSet sorted(Comparator<RuleResource> comparator) {
		RuleSet sorted = new RuleSet(ruleLogger);
		stream().sorted(comparator).forEach(sorted::add);
		return sorted;
	}

	/** The agenda groups that get the focus in each session, the first one firing first; null for none. */
	public void focus(String... groups) {
		this.focus = groups == null ? new String[0] : groups;
	}

	public Collection<GenericEvent> fire(FactorSet factors) {
		return fire(factors.toArray());
	}

	/**
	 * Fires the resources one after another in the rule set's order, each compiled into its own
	 * Drools rule base (a compile error throws) and fired in a new session over its own facts and the
	 * given ones, so the next resource sees what the rules changed in the facts. Returns the events
	 * the fired rules added to the global "events", in order; the global "fn" gets a FnCaller.
	 */
	public Collection<GenericEvent> fire(Object... facts) {
		List<KieBase> bases = kieBases;
		if (bases == null) {
			bases = stream().map(resource -> new KieHelper().addContent(resource.getResourceContent(), ResourceType.DRL)
					.build()).collect(Collectors.toList());
			if (cacheStrategy == RuleCacheStrategy.RULE_SET) {
				kieBases = bases;
			}
		}
		Collection<GenericEvent> events = new ArrayList<>();
		Iterator<RuleResource> resources = iterator();
		for (KieBase base : bases) {
			Set<String> globals = base.getKiePackages().stream().flatMap(pkg -> pkg.getGlobalVariables().stream())
					.map(Global::getName).collect(Collectors.toSet());
			KieSession session = base.newKieSession();
			try {
				if (globals.contains(DrlGlobals.EVENTS)) {
					session.setGlobal(DrlGlobals.EVENTS, events);
				}
				if (globals.contains(DrlGlobals.FN)) {
					session.setGlobal(DrlGlobals.FN, new FnCaller());
				}
				resources.next().getFactorsOfResource().forEach(session::insert);
				for (Object fact : facts) {
					session.insert(fact);
				}
				for (int i = focus.length - 1; i >= 0; i--) {
					session.getAgenda().getAgendaGroup(focus[i]).setFocus();
				}
				session.fireAllRules();
			} finally {
				session.dispose();
			}
		}
		return events;
	}
}
