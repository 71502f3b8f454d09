/*
 * Checks SampleService inside one Spring context over a shared database. It covers single and
 * batch CRUD calls, rollback of a failing transactional method, and the EntityUnique and
 * EntityUpToDate parameter constraints with their messages. It also covers the ThreadName
 * annotation: the plain form that replaces the thread name, APPEND with a SpEL value, and CONCAT
 * with a custom delimiter.
 */
package tw.com.branenor.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import tw.com.branenor.data.config.DataConfiguration;
import tw.com.branenor.data.sample.Sample;
import tw.com.branenor.domain.config.DefaultDomainConfiguration;
import tw.com.branenor.sample.DomainTestConfiguration;
import tw.com.branenor.sample.DomainTestConfiguration.SampleService;
import tw.com.branenor.domain.exception.AlreadyExistException;
import tw.com.branenor.domain.exception.NotFoundException;
import tw.com.branenor.domain.exception.OutOfDateException;

@SpringJUnitConfig({ DefaultDomainConfiguration.class, DataConfiguration.class, DomainTestConfiguration.class })
class CrudServiceTest {

	@Autowired
	private SampleService service;

	@Test
	void crudThroughCodeService() {
		Sample a = service.save(Sample.of("crud-a"));
		// The batch result is cast to List and read by index, so b and c depend on it keeping the
		// input order.
		List<Sample> saved = (List<Sample>) service.save(Arrays.asList(Sample.of("crud-b"), Sample.of("crud-c")));
		Sample b = saved.get(0), c = saved.get(1);

		// The check is at least three, not exactly three, because data is shared across test
		// methods and some, like the 'unique' test, leave rows behind.
		assertTrue(service.getAll().size() >= 3);
		// The codes are sorted so the check does not depend on the order getAll returns.
		assertEquals(Arrays.asList("crud-a", "crud-c"), service.getAll(Arrays.asList(a.getId(), c.getId())).stream()
				.map(Sample::getCode).sorted().collect(Collectors.toList()));
		assertEquals("crud-b", service.getOne(b.getId()).get().getCode());
		assertEquals(a.getId(), service.getByCode("crud-a").get().getId());
		assertFalse(service.getByCode("crud-none").isPresent());
		// A code with no row is skipped rather than failing: three codes go in and two entities
		// come out.
		assertEquals(2, service.getByCodeIn(Arrays.asList("crud-a", "crud-b", "crud-none")).size());

		service.delete(a);
		service.delete(Arrays.asList(b.getId(), c.getId()));
		assertFalse(service.getOne(a.getId()).isPresent());
		assertTrue(service.getByCodeIn(Arrays.asList("crud-a", "crud-b", "crud-c")).isEmpty());
	}

	@Test
	void transactionalMethodsRollBackOnFailure() {
		// saveThenFail saves and then throws within one transaction, so the missing 'rollback'
		// code shows the insert was rolled back.
		assertThrows(IllegalStateException.class, () -> service.saveThenFail(Sample.of("rollback")));
		assertFalse(service.getByCode("rollback").isPresent());
	}

	@Test
	void entityUniqueRefusesANewEntityWithAnExistingCode() {
		Sample saved = service.save(Sample.of("unique"));
		AlreadyExistException e = assertThrows(AlreadyExistException.class, () -> service.save(Sample.of("unique")));
		// The message names type, field and value in the form 'Type.code [value] already exist'.
		assertEquals("Sample.code [unique] already exist", e.getMessage());

		// Saving the stored entity again with its own code passes EntityUnique; only a new entity
		// with a taken code is refused.
		saved.setName("renamed");
		assertEquals("renamed", service.save(saved).getName());
	}

	@Test
	void entityUpToDateRefusesStaleAndMissingEntities() {
		// An entity with no id passes EntityUpToDate and is stored; the returned copy then goes
		// through update as the current one.
		Sample saved = service.update(Sample.of("fresh"));
		saved.setName("current");
		Sample current = service.update(saved);
		assertEquals("current", current.getName());

		Sample stale = service.getOne(saved.getId()).get();
		// A copy whose modifiedTime is one minute older than the stored value counts as stale.
		stale.setModifiedTime(stale.getModifiedTime().minusMinutes(1));
		assertThrows(OutOfDateException.class, () -> service.update(stale));

		service.delete(current);
		// After the delete, EntityUpToDate finds no row for the id and reports 'Sample.id: ' plus
		// that id.
		NotFoundException e = assertThrows(NotFoundException.class, () -> service.update(current));
		assertEquals("Sample.id: " + current.getId(), e.getMessage());
	}

	@Test
	void threadNameIsSetForTheCallAndRestoredAfter() {
		String original = Thread.currentThread().getName();
		// Each method returns the thread name seen during the call; the plain value 'job' replaces
		// the name entirely.
		assertEquals("job", service.replace());
		// The SpEL value with '42' and a two-item list gives '42-2', which is appended to the
		// original name after '|'.
		assertEquals(original + "|42-2", service.append("42", Arrays.asList(1, 2)));
		assertEquals(original + "/step", service.concat());
		// fail throws its own thread name as the message, which shows the name was 'failing' while
		// it ran.
		IllegalStateException e = assertThrows(IllegalStateException.class, service::fail);
		assertEquals("failing", e.getMessage());
		// The original name is restored after every call, including the one that threw.
		assertEquals(original, Thread.currentThread().getName());
	}

	@Test
	void threadNameAppendCutsAtTheFirstDelimiter() {
		String original = Thread.currentThread().getName();
		try {
			Thread.currentThread().setName("main|old");
			// APPEND keeps only the text before the first '|': 'main|old' becomes 'main', and '7'
			// with an empty list adds '|7-0'.
			assertEquals("main|7-0", service.append("7", Arrays.asList()));
			assertEquals("main|old", Thread.currentThread().getName());
		} finally {
			// This puts back the runner's name even if an assertion failed, so later tests on this
			// thread start with their own name.
			Thread.currentThread().setName(original);
		}
	}
}
