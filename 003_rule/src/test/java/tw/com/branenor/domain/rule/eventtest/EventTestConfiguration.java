package tw.com.branenor.domain.rule.eventtest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Import;

import tw.com.branenor.data.rule.entity.RuleCondition;
import tw.com.branenor.data.rule.entity.RuleContent;
import tw.com.branenor.data.rule.entity.RuleEvent;
import tw.com.branenor.data.rule.entity.RuleRepository;
import tw.com.branenor.data.rule.entity.SLRuleRepository.StoreType;
import tw.com.branenor.domain.rule.revision.RuleRevisionProvider;
import tw.com.branenor.domain.rule.sample.handler.HelloWorld2EventHandler;
import tw.com.branenor.domain.rule.sample.handler.HelloWorldEventHandler;
import tw.com.branenor.domain.rule.service.RuleRepositoryService;
import tw.com.branenor.event.EventPublisher;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.event.annotation.Handler;
import tw.com.branenor.event.handler.EventHandler;
import tw.com.branenor.rule.base.RuleSet;
import tw.com.branenor.rule.builder.RuleServices;

/**
 * Registers the sample handlers and a handler that records every event published; stores a DB rule,
 * builds it into a rule set, fires it and publishes the events. Not a @Configuration, so the
 * domain's component scan leaves it out of other contexts.
 */
@Import({ HelloWorldEventHandler.class, HelloWorld2EventHandler.class, EventTestConfiguration.Recorder.class })
public class EventTestConfiguration {

	@Handler
	public static class Recorder implements EventHandler {
		public final List<GenericEvent> events = new ArrayList<>();

		@Override
		public void onEvent(GenericEvent event) {
			events.add(event);
		}
	}

	@Autowired
	private RuleRepositoryService<RuleRepository, String> ruleRepositoryService;
	@Autowired
	private RuleServices ruleServices;
	@Autowired
	private EventPublisher publisher;
	@Autowired
	private Recorder recorder;

	public static RuleEvent event(String code, String args1, String args2) {
		RuleEvent event = new RuleEvent();
		event.setEventCode(code);
		event.setArgs1(args1);
		event.setArgs2(args2);
		return event;
	}

	/** Stores and commits a DB rule of one content (code) whose one condition publishes the events. */
	public RuleSet ruleSet(String code, String beanDefinition, RuleEvent... events) {
		RuleCondition condition = new RuleCondition();
		condition.getRuleEvents().addAll(List.of(events));
		RuleContent content = new RuleContent();
		content.setCode(code);
		content.setBeanDefinition(beanDefinition);
		content.getRuleConditions().add(condition);
		RuleRepository rule = new RuleRepository();
		rule.setCode(code);
		rule.setStoreType(StoreType.DB);
		rule.setPkg("rules.event");
		rule.setImports(RuleContent.class.getName());
		rule.getRuleContents().add(content);
		rule = ruleRepositoryService.save(rule);
		ruleRepositoryService.createRevisionRepository("EVT_" + code, "event test", RuleRevisionProvider.class);
		ruleRepositoryService.commit("EVT_" + code, "event test", Duration.ofDays(1), List.of(rule));
		return ruleServices.getRuleSetBuilder().build("EVT_" + code, code);
	}

	public static RuleContent fact(String code, String localName) {
		RuleContent fact = new RuleContent();
		fact.setCode(code);
		fact.setLocalName(localName);
		return fact;
	}

	/** Fires the rule set on the facts, publishes what it gives and returns what the handlers got. */
	public List<GenericEvent> fireAndPublish(RuleSet ruleSet, Object... facts) {
		recorder.events.clear();
		Collection<GenericEvent> fired = ruleSet.fire(facts);
		publisher.publish(fired);
		return new ArrayList<>(recorder.events);
	}
}
