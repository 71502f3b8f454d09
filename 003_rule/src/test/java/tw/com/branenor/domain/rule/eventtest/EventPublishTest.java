/*
 * Fires single-rule sets built by EventTestConfiguration, publishes the events and checks what
 * reaches the handlers: MessageEvents formatted from stored MessageTemplates, the sample handlers'
 * printed output, and the effect of each publish code an EventMutex can carry. Mutexes are cleared
 * before each test, so only the mutex test's own row affects publishing.
 */
package tw.com.branenor.domain.rule.eventtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tw.com.branenor.domain.rule.eventtest.EventTestConfiguration.event;
import static tw.com.branenor.domain.rule.eventtest.EventTestConfiguration.fact;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import tw.com.branenor.data.config.DataConfiguration;
import tw.com.branenor.data.dao.MessageTemplateDao;
import tw.com.branenor.data.entity.MessageTemplate;
import tw.com.branenor.data.rule.dao.EventMutexDao;
import tw.com.branenor.data.rule.entity.EventMutex;
import tw.com.branenor.domain.config.DefaultDomainConfiguration;
import tw.com.branenor.domain.rule.config.DomainRuleConfiguration;
import tw.com.branenor.domain.rule.event.MessageEvent;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.rule.base.RuleSet;

/**
 * Events published by the then-part of fired DB rules reach their handlers.
 */
@SpringJUnitConfig({ DomainRuleConfiguration.class, DefaultDomainConfiguration.class, DataConfiguration.class,
		EventTestConfiguration.class })
class EventPublishTest {

	@Autowired
	private EventTestConfiguration rules;
	@Autowired
	private MessageTemplateDao templateDao;
	@Autowired
	private EventMutexDao mutexDao;

	@BeforeEach
	void clearMutexes() {
		mutexDao.deleteAll();
	}

	@Test
	void messageEventsAreFormattedFromTheirStoredTemplates() {
		// M01 uses numbered placeholders and M02 empty ones; M03 gets no template.
		templateDao.save(template("M01", "Hello {0}, {1}!"));
		templateDao.save(template("M02", "Hi {} and {}"));
		// The #{} parts of the second arg are evaluated against the bindings, giving S1 and one,
		// the literal 2 and a quoted string.
		RuleSet ruleSet = rules.ruleSet("R_MESSAGE", "$sample1 : RuleContent()",
				event("messageEvent", "M01", "#{$sample1.getCode()}, #{\" x\u3000 \"}"),
				event("messageEvent", "M02", "#{$sample1.getLocalName()}, #{2}"),
				event("messageEvent", "M03", null));

		List<GenericEvent> published = rules.fireAndPublish(ruleSet, fact("S1", "one"));

		assertEquals(List.of("Hello S1, x!", "Hi one and 2", "MessageCode 'M03' not found"),
				published.stream().map(e -> ((MessageEvent) e).getMessage()).collect(Collectors.toList()));
	}

	@Test
	void sampleHandlersGetTheBindingsAndTheRuleCode() {
		// Both bindings must match, so facts S1 and S2 are both needed; each handler then prints
		// to System.err.
		RuleSet ruleSet = rules.ruleSet("R_HELLO", "$sample1 : RuleContent(code == \"S1\"); $sample2 : RuleContent(code == \"S2\")",
				event("helloWorldEvent", null, null), event("helloWorld2Event", null, null));
		// System.err is swapped for an in-memory stream to read the handlers' output and restored
		// in finally even when the assertion fails.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			assertEquals(2, rules.fireAndPublish(ruleSet, fact("S1", "one"), fact("S2", "two")).size());
		} finally {
			System.setErr(err);
		}
		// The first handler gets the rule code as firedRule; the second reads $sample2's code and
		// local name.
		assertTrue(log.toString().contains("Hello World From Listener, firedRule:R_HELLO, code:S1"), log.toString());
		assertTrue(log.toString().contains("Hello World From Listener 2, title:S2, localName:two"), log.toString());
	}

	@Test
	void mutuallyExclusiveEventsArePublishedAsTheMutexSays() {
		RuleSet ruleSet = rules.ruleSet("R_MUTEX", "$sample1 : RuleContent()", event("leftEvent", null, null),
				event("rightEvent", null, null), event("freeEvent", null, null));
		// LinkedHashMap keeps the cases in insertion order, each publish code mapped to the events
		// expected after the left-right mutex.
		Map<String, List<String>> expected = new LinkedHashMap<>();
		expected.put("removeLeftEvent", List.of("rightEvent", "freeEvent"));
		expected.put("removeRightEvent", List.of("leftEvent", "freeEvent"));
		expected.put("removeBothEvent", List.of("freeEvent"));
		expected.put("stopEventPublish", List.of());
		expected.put("stopRule", List.of());
		EventMutex mutex = new EventMutex();
		mutex.setEventCode("leftEvent");
		mutex.setMutexEventCode("rightEvent");
		for (Map.Entry<String, List<String>> entry : expected.entrySet()) {
			mutex.setPublishEventCode(entry.getKey());
			// The same mutex is saved again with only its publish code changed, reusing the entity
			// the last save returned.
			mutex = mutexDao.save(mutex);
			// fireAndPublish clears the recorder first, so each pass sees only its own events;
			// freeEvent is outside the pair, and both stop codes publish nothing.
			List<GenericEvent> published = rules.fireAndPublish(ruleSet, fact("S1", "one"));
			// The publish code is the assertion message, naming the failing case.
			assertEquals(entry.getValue(), published.stream().map(GenericEvent::getEventCode).collect(Collectors.toList()),
					entry.getKey());
		}
	}

	private static MessageTemplate template(String code, String description) {
		MessageTemplate template = new MessageTemplate();
		template.setCode(code);
		template.setDescription(description);
		return template;
	}
}
