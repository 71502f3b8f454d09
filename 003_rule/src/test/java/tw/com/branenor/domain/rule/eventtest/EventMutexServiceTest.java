/*
 * Checks EventMutexService against three stored mutex pairs A-B, B-C and A-D: which pairs it
 * reports for a batch of events, which new pairs it refuses, and how it pages a search. The table
 * is cleared and refilled before each test, so every case starts from just those three rows.
 */
package tw.com.branenor.domain.rule.eventtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import tw.com.branenor.data.config.DataConfiguration;
import tw.com.branenor.data.rule.dao.EventMutexDao;
import tw.com.branenor.data.rule.entity.EventMutex;
import tw.com.branenor.domain.config.DefaultDomainConfiguration;
import tw.com.branenor.domain.rule.config.DomainRuleConfiguration;
import tw.com.branenor.domain.rule.service.EventMutexService;
import tw.com.branenor.event.GenericEvent;

@SpringJUnitConfig({ DomainRuleConfiguration.class, DefaultDomainConfiguration.class, DataConfiguration.class,
		EventTestConfiguration.class })
class EventMutexServiceTest {

	@Autowired
	private EventMutexService<EventMutex, Long> service;
	@Autowired
	private EventMutexDao dao;

	@BeforeEach
	void storeMutexes() {
		dao.deleteAll();
		dao.saveAll(List.of(mutex("A", "B"), mutex("B", "C"), mutex("A", "D")));
	}

	@Test
	void checkMutexGivesEachPairWhoseEventsAreBothPresentOnce() {
		// A and B, and B and C, are both present, so each pair is given once although B appears
		// twice; A-D needs a D.
		assertEquals(List.of("A-B", "B-C"), pairs(service.checkMutex(events("A", "B", "B", "C", "E"))));
		// D alone is not enough for A-D, and E has no pair.
		assertEquals(List.of(), pairs(service.checkMutex(events("D", "E"))));
	}

	@Test
	void validationRefusesTheSameCodeAndAReversedPair() {
		// The same code on both sides is refused, and so is B-A since A-B is stored; C-A has no
		// stored pair either way and passes.
		assertFalse(service.validation("A", "A"));
		assertFalse(service.validation("B", "A"));
		assertTrue(service.validation("C", "A"));
	}

	@Test
	void getByConditionPagesTheMatchesAndCountsThemAll() {
		// The null mutex code leaves that field open: A-B and A-D match, the total is 2 and page 0
		// holds one.
		Page<EventMutex> page = service.getByCondition(mutex("A", null), PageRequest.of(0, 1));
		assertEquals(1, page.getContent().size());
		assertEquals("A", page.getContent().get(0).getEventCode());
		assertEquals(2, page.getTotalElements());
	}

	private static EventMutex mutex(String eventCode, String mutexEventCode) {
		EventMutex mutex = new EventMutex();
		mutex.setEventCode(eventCode);
		mutex.setMutexEventCode(mutexEventCode);
		// Probes with a null mutex code also get a null publish code, so they match on the event
		// code only.
		mutex.setPublishEventCode(mutexEventCode == null ? null : "removeLeftEvent");
		return mutex;
	}

	private static Collection<GenericEvent> events(String... codes) {
		return Stream.of(codes).map(code -> {
			GenericEvent event = new GenericEvent();
			event.setEventCode(code);
			return event;
		}).collect(Collectors.toList());
	}

	private static List<String> pairs(Collection<EventMutex> mutexes) {
		// Sorted so results compare without depending on the order the service returns them.
		return mutexes.stream().map(m -> m.getEventCode() + "-" + m.getMutexEventCode()).sorted()
				.collect(Collectors.toList());
	}
}
