/*
 * Runs the library end to end in one Spring context: stores a message template, two DB rules
 * linked left to right and an event mutex, commits the rules, builds and fires the rule set,
 * publishes its events, then evaluates a formula. The steps depend on order: rules are saved
 * before the link that needs their ids, the repository exists before the commit, and the commit
 * comes before the build that reads it. Results go to standard output.
 */
package tw.com.branenor.example;

import java.time.Duration;
import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

import tw.com.branenor.data.config.DataConfiguration;
import tw.com.branenor.data.dao.MessageTemplateDao;
import tw.com.branenor.data.entity.MessageTemplate;
import tw.com.branenor.data.formula.entity.FormulaExpr;
import tw.com.branenor.data.formula.entity.FormulaVariable;
import tw.com.branenor.data.formula.entity.SLFormulaVariable.VariableType;
import tw.com.branenor.data.rule.entity.EventMutex;
import tw.com.branenor.data.rule.entity.RuleCondition;
import tw.com.branenor.data.rule.entity.RuleContent;
import tw.com.branenor.data.rule.entity.RuleEvent;
import tw.com.branenor.data.rule.entity.RuleRecursion;
import tw.com.branenor.data.rule.entity.RuleRepository;
import tw.com.branenor.data.rule.entity.SLRuleRepository.StoreType;
import tw.com.branenor.domain.config.DefaultDomainConfiguration;
import tw.com.branenor.domain.formula.JavaVariable;
import tw.com.branenor.domain.formula.config.DomainFormulaConfiguration;
import tw.com.branenor.domain.formula.creator.EvaluableCreator;
import tw.com.branenor.domain.rule.config.DomainRuleConfiguration;
import tw.com.branenor.domain.rule.event.MessageEvent;
import tw.com.branenor.domain.rule.revision.RuleRevisionProvider;
import tw.com.branenor.domain.rule.sample.handler.HelloWorld2EventHandler;
import tw.com.branenor.domain.rule.sample.handler.HelloWorldEventHandler;
import tw.com.branenor.domain.rule.service.EventMutexService;
import tw.com.branenor.domain.rule.service.RuleRecursionService;
import tw.com.branenor.domain.rule.service.RuleRepositoryService;
import tw.com.branenor.event.EventPublisher;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.rule.base.RuleResource;
import tw.com.branenor.rule.base.RuleSet;
import tw.com.branenor.rule.builder.RuleServices;

/**
 * Runs the library end to end on H2 in-process: stores two rules, commits them, builds and fires
 * their rule set, publishes the events, then evaluates a formula built from stored definitions.
 */
public class Example {

	/** The caller's formula configuration, with the JavaVariable a formula below calls. */
	@Configuration
	@Import({ HelloWorldEventHandler.class, HelloWorld2EventHandler.class })
	public static class Caller extends DomainFormulaConfiguration {
		// A JavaVariable bean, found through its bean name itemCount from a JAVA formula variable;
		// it returns how many args it gets.
		@Bean
		public JavaVariable itemCount() {
			return (session, args) -> args.size();
		}
	}

	/**
	 * getBean is called with raw interface classes, so assigning to the typed service variables is
	 * unchecked.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		// try-with-resources closes the context, and with it the beans, when main ends or throws.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
				DefaultDomainConfiguration.class, DomainRuleConfiguration.class, Caller.class, DataConfiguration.class)) {
			RuleRepositoryService<RuleRepository, String> rules = context.getBean(RuleRepositoryService.class);
			RuleRecursionService<RuleRecursion, String> recursions = context.getBean(RuleRecursionService.class);
			EventMutexService<EventMutex, Long> mutexes = context.getBean(EventMutexService.class);

			// 2. Two DB rules, a recursion link from the first to the second, an event mutex, one commit
			MessageTemplate template = new MessageTemplate();
			// The template must be stored before publish, which formats messageEvent through it;
			// {0} and {1} take the two #{} args.
			template.setCode("GREETING");
			template.setDescription("Hello {0}, you are {1}");
			context.getBean(MessageTemplateDao.class).save(template);
			// GREET matches any RuleContent fact and its message takes the fact's code and local
			// name, giving for example Hello S1, you are first.
			RuleRepository greet = rules.save(rule("GREET", "$sample1 : RuleContent()",
					event("messageEvent", "GREETING", "#{$sample1.getCode()}, #{$sample1.getLocalName()}")));
			// HELLO needs both an S1 and an S2 fact, which the fire call below provides.
			RuleRepository hello = rules.save(rule("HELLO", "$sample1 : RuleContent(code == \"S1\"); $sample2 : RuleContent(code == \"S2\")",
					event("helloWorldEvent", null, null), event("helloWorld2Event", null, null)));
			RuleRecursion link = new RuleRecursion();
			// The link uses the generated ids, so both saves must come first.
			link.setLeftRuleId(greet.getId());
			link.setRightRuleId(hello.getId());
			recursions.save(link);
			EventMutex mutex = new EventMutex();
			mutex.setEventCode("helloWorldEvent");
			mutex.setMutexEventCode("helloWorld2Event");
			// With removeRightEvent, EventPublishTest expects the left event kept and the right
			// one dropped, so helloWorld2Event is removed at publish.
			mutex.setPublishEventCode("removeRightEvent");
			mutexes.save(mutex);
			rules.createRevisionRepository("EXAMPLE", "example rules", RuleRevisionProvider.class);
			// The commit is valid for one day from now, so the build right after finds both rules.
			rules.commit("EXAMPLE", "first rules", Duration.ofDays(1), List.of(greet, hello));
			System.out.println("Committed GREET and HELLO to revision repository EXAMPLE");

			// 3. Build the rule set of GREET (HELLO follows through the link), fire it and publish its events
			RuleSet ruleSet = context.getBean(RuleServices.class).getRuleSetBuilder().build("EXAMPLE", "GREET");
			for (RuleResource resource : ruleSet) {
				System.out.println("DRL of " + resource.getResourceCode() + ":\n" + resource.getResourceContent());
			}
			// These are the events the rules returned, before any mutex check.
			Collection<GenericEvent> fired = ruleSet.fire(fact("S1", "first"), fact("S2", "second"));
			System.out.println("Fired events: " + fired.stream().map(GenericEvent::getEventCode).toList());
			// publish returns the events left after the mutex check, which may be fewer than those
			// fired.
			Collection<GenericEvent> published = context.getBean(EventPublisher.class).publish(fired);
			System.out.println("Published after the mutex check: " + published.stream().map(GenericEvent::getEventCode).toList());
			// Only MessageEvents carry a formatted message.
			published.stream().filter(MessageEvent.class::isInstance)
					.forEach(event -> System.out.println("Message: " + ((MessageEvent) event).getMessage()));

			// 4. A formula from stored definitions: rate * base + 1, base = count * 10, count from Java
			List<FormulaExpr> exprs = List.of(expr("TOTAL", "rate * base + 1", "rate,base"), expr("BASE", "count * 10", "count"));
			// A NUMBER holds its value, an EXPR names another expression by code, and a JAVA one
			// names a JavaVariable bean.
			List<FormulaVariable> variables = List.of(variable("rate", VariableType.NUMBER, "0.5"),
					variable("base", VariableType.EXPR, "BASE"), variable("count", VariableType.JAVA, "itemCount"));
			// With the items a, b and c, itemCount gives 3, so BASE is 3 * 10 = 30 and TOTAL 0.5 *
			// 30 + 1 = 16.0.
			double value = context.getBean(EvaluableCreator.class).create(exprs.get(0), List.of("a", "b", "c"), exprs, variables).evaluate();
			System.out.println("Formula TOTAL with three items = " + value);
		}
	}

	/**
	 * The condition holds events only, with no condition text or type, so the bean definition
	 * alone decides when the content fires.
	 */
	private static RuleRepository rule(String code, String beanDefinition, RuleEvent... events) {
		RuleCondition condition = new RuleCondition();
		condition.getRuleEvents().addAll(List.of(events));
		RuleContent content = new RuleContent();
		content.setCode(code);
		content.setBeanDefinition(beanDefinition);
		content.getRuleConditions().add(condition);
		RuleRepository rule = new RuleRepository();
		rule.setCode(code);
		rule.setStoreType(StoreType.DB);
		rule.setPkg("rules.example");
		rule.setImports(RuleContent.class.getName());
		rule.getRuleContents().add(content);
		return rule;
	}

	private static RuleEvent event(String code, String args1, String args2) {
		RuleEvent event = new RuleEvent();
		event.setEventCode(code);
		event.setArgs1(args1);
		event.setArgs2(args2);
		return event;
	}

	private static RuleContent fact(String code, String localName) {
		RuleContent fact = new RuleContent();
		fact.setCode(code);
		fact.setLocalName(localName);
		return fact;
	}

	private static FormulaExpr expr(String code, String expression, String variableCodes) {
		FormulaExpr expr = new FormulaExpr();
		expr.setCode(code);
		expr.setExpression(expression);
		expr.setReduceStrategy(1);
		expr.setVariableCodes(variableCodes);
		return expr;
	}

	private static FormulaVariable variable(String code, VariableType type, String content1) {
		FormulaVariable variable = new FormulaVariable();
		variable.setCode(code);
		variable.setVariableType(type);
		variable.setContent1(content1);
		return variable;
	}
}
