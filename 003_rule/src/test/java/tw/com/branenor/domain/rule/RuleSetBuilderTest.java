/*
 * Builds rule sets through GenericRuleSetBuilder from rules stored as DB rows, DRL files and Java
 * classes or beans, fires them on facts and checks the events returned and the changes made to
 * facts. Builder options are covered along the way: extra imports and declares, enabled resource
 * names and focus, fire order, and content decorators working with stored script templates and
 * factor sources.
 */
package tw.com.branenor.domain.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tw.com.branenor.data.rule.entity.SLRuleRepository.StoreType.DB;
import static tw.com.branenor.data.rule.entity.SLRuleRepository.StoreType.DRL;
import static tw.com.branenor.data.rule.entity.SLRuleRepository.StoreType.JAVA;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import tw.com.branenor.data.rule.dao.SLFactorSourceDao;
import tw.com.branenor.data.rule.dao.SLScriptTemplateDao;
import tw.com.branenor.data.rule.entity.FactorSource;
import tw.com.branenor.data.rule.entity.RuleContent;
import tw.com.branenor.data.rule.entity.RuleRepository;
import tw.com.branenor.data.rule.entity.ScriptTemplate;
import tw.com.branenor.domain.rule.event.MessageEvent;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.rule.base.RuleResource;
import tw.com.branenor.rule.base.RuleResourceEnabled;
import tw.com.branenor.rule.base.RuleResourceStructure;
import tw.com.branenor.rule.base.RuleSet;

class RuleSetBuilderTest extends RuleTestSupport {

	@Autowired
	SLScriptTemplateDao<ScriptTemplate, String> templates;
	@Autowired
	SLFactorSourceDao<FactorSource, String> factorSources;

	@Test
	void dbRulesFirePublishingTheirEventsOnlyWhenTheConditionHolds() {
		// One content with two conditions: the first needs an S2 fact, runs the then-part and
		// publishes two events; the EVAL one fires only when $limit exceeds 10.
		RuleRepository rule = rule("DB1", DB, null, content("hello", "$sample1 : RuleContent(code == \"S1\")",
				condition(null, "$sample2 : RuleContent(code == \"S2\")", "$sample2.setLocalName(\"seen\");",
						event("helloWorldEvent", null, null), event("messageEvent", "M01", "#{$limit}, #{$sample1.getCode()}")),
				condition("EVAL", "$limit > 10", null, event("tooMuch", null, null))));
		rule.setPkg("tw.com.branenor.ruletest.db");
		rule.setImports("tw.com.branenor.data.rule.entity.RuleContent;\n");
		deploy("BUILD_DB", rule);

		// declares binds $limit to the Integer fact passed to fire; imports adds java.lang.Integer
		// for it.
		RuleSet ruleSet = builder().imports(List.of(Integer.class)).declares(Map.of("$limit", "Integer")).build("BUILD_DB", "DB1");
		RuleResourceStructure resource = (RuleResourceStructure) ruleSet.iterator().next();
		// The stored text, with its trailing semicolon and newline, comes back as one import line
		// ahead of the builder's own Integer import.
		assertEquals(List.of("import tw.com.branenor.data.rule.entity.RuleContent;", "import java.lang.Integer;"),
				resource.getImports());

		RuleContent s1 = content("S1", null), s2 = content("S2", null);
		// 7 is not above 10, so only the first condition's events come back, in their stored
		// order.
		List<GenericEvent> events = new ArrayList<>(ruleSet.fire(s1, s2, 7));
		assertEquals(List.of("helloWorldEvent", "messageEvent"),
				events.stream().map(GenericEvent::getEventCode).collect(Collectors.toList()));
		// Each event carries the matched bindings and RULE_CODE, which is the content code hello,
		// not the rule code DB1.
		assertSame(s1, events.get(0).get("$sample1"));
		assertSame(s2, events.get(0).get("$sample2"));
		assertEquals("hello", events.get(0).get("RULE_CODE"));
		MessageEvent message = (MessageEvent) events.get(1);
		assertEquals("M01", message.getMessageCode());
		// The #{} args are evaluated: $limit gives 7 and $sample1.getCode() gives S1.
		assertEquals(List.of(7, "S1"), message.getArgs());
		assertEquals("seen", s2.getLocalName());

		// Without an S2 fact the first condition cannot match, while 11 > 10 fires the EVAL one.
		assertEquals(List.of("tooMuch"), ruleSet.fire(s1, 11).stream().map(GenericEvent::getEventCode).collect(Collectors.toList()));
	}

	@Test
	void drlFileRulesRunOnlyWhenEnabledByName() {
		deploy("BUILD_DRL", rule("DRL1", DRL, "rules\\sample.drl"));
		RuleSet ruleSet = builder().build("BUILD_DRL", "DRL1");

		RuleContent fact = content("D1", null);
		// Enabling first sets the local name and leaves the bean definition null; sec.* is taken
		// as a pattern and enables what sets the bean definition to second.
		ruleSet.fire(fact, new RuleResourceEnabled("first"));
		assertEquals("first", fact.getLocalName());
		assertNull(fact.getBeanDefinition());
		ruleSet.fire(fact, new RuleResourceEnabled("first", "sec.*"));
		assertEquals("second", fact.getBeanDefinition());
		// Naming the late rule is not enough: the local name stays first until a builder with
		// focus late builds the set.
		ruleSet.fire(fact, new RuleResourceEnabled("when late"));
		assertEquals("first", fact.getLocalName());
		builder().focus("late").build("BUILD_DRL", "DRL1").fire(fact, new RuleResourceEnabled("when late"));
		assertEquals("late", fact.getLocalName());
	}

	@Test
	void javaRulesComeFromAClassOrABeanAndFireInTheSortedSequence() {
		deploy("BUILD_JAVA", rule("J1", JAVA, SampleJavaRule.class.getName()), rule("J2", JAVA, "sampleJavaRule"));
		// The comparator on resource codes, reversed, puts J2 before J1, and the set fires in that
		// order.
		RuleSet ruleSet = builder().fireSequence(Comparator.comparing(RuleResource::getResourceCode).reversed())
				.build("BUILD_JAVA", "J1", "J2");
		assertEquals(List.of("J2", "J1"), ruleSet.stream().map(RuleResource::getResourceCode).collect(Collectors.toList()));

		// With no facts no event comes back, as both Java rules ask for a RuleContent.
		assertTrue(ruleSet.fire().isEmpty());
		RuleContent fact = content("C1", null);
		List<GenericEvent> events = new ArrayList<>(ruleSet.fire(fact));
		// J2 is the ByBean bean, whose event code is bean; the class-made J1 publishes J1 with the
		// fact under the key fact.
		assertEquals(List.of("bean", "J1"), events.stream().map(GenericEvent::getEventCode).collect(Collectors.toList()));
		assertSame(fact, events.get(1).get("fact"));
	}

	@Test
	void decoratorsRunInTheirOrder() {
		ScriptTemplate template = new ScriptTemplate();
		template.setCode("MAX");
		template.setPrefix("@");
		template.setOpen("<");
		template.setArgs("[^>]*");
		template.setClose(">");
		template.setDelimiter(",");
		// {0} and {1} take the args found between the open and close marks, split by the
		// delimiter, after the prefix @.
		template.setFormatPattern("#max({0},{1})");
		template.setOrdering(1);
		templates.save(template);
		FactorSource limit = new FactorSource();
		limit.setCode("LIMIT");
		limit.setSourceType("VALUE");
		limit.setContent("4");
		factorSources.save(limit);
		deploy("BUILD_DECO", rule("DECO1", DB, null, content("deco", "$c : tw.com.branenor.data.rule.entity.RuleContent()",
				condition("EVAL", "@<1,LIMIT> == 4 && #min[2,9] == 2 && #abs{-3} == 3", null, event("decorated", null, null)))));

		// The expected text shows where @<1,LIMIT> ends: the MAX template gives #max(1,LIMIT), the
		// decorator wraps LIMIT as ${LIMIT}, the VALUE factor gives 4, and #max and #min become
		// fn.call results cast to Double.
		RuleSet ruleSet = builder().contentDecorator(text -> text.replace("LIMIT", "${LIMIT}")).build("BUILD_DECO", "DECO1");
		assertTrue(ruleSet.iterator().next().getResourceContent()
				.contains("eval(((java.lang.Double)fn.call(\"max\",1,4)) == 4 && ((java.lang.Double)fn.call(\"min\",2,9)) == 2"));
		// One event means the whole EVAL held, #abs{-3} == 3 included.
		assertEquals(1, ruleSet.fire(content("C", null)).size());
	}
}
