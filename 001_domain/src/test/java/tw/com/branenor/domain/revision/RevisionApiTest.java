/*
 * Drives RevisionApi through a Spring context, using repositories created by init with a spec that
 * names the revision provider, hash generator and output transformer. Each test stages
 * VersionControl records into a StagingArea with add, or commits them directly with commit_a. It
 * then reads history back through status, checkout, checkout_t, log and diff, or rewrites it with
 * reset, revert, rebase and rm. Validity windows are day offsets from T0, so a checkout by time
 * picks the commit whose window covers that instant. Each test uses its own repository code,
 * because init refuses a code a second time.
 */
package tw.com.branenor.domain.revision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import tw.com.branenor.commons.enums.Status;
import tw.com.branenor.data.config.DataConfiguration;
import tw.com.branenor.data.revision.VersionControl;
import tw.com.branenor.domain.config.DefaultDomainConfiguration;
import tw.com.branenor.domain.exception.UndeterminedException;
import tw.com.branenor.sample.DomainTestConfiguration;
import tw.com.branenor.sample.DomainTestConfiguration.EntryTransformer;

@SpringJUnitConfig({ DefaultDomainConfiguration.class, DataConfiguration.class, DomainTestConfiguration.class })
class RevisionApiTest {

	// The base instant; every staging window below is a whole-day offset from it.
	private static final LocalDateTime T0 = LocalDateTime.of(2026, 1, 1, 0, 0);

	@Autowired
	private RevisionApi api;

	// A minimal VersionControl record; stored collects each revision passed to afterDataStored, so
	// a test can see when a commit stored it.
	static class Data implements VersionControl {
		final String key;
		final Object value;
		final Status status;
		final List<String> stored = new ArrayList<>();

		Data(String key, Object value, Status status) {
			this.key = key;
			this.value = value;
			this.status = status;
		}

		@Override
		public String getControlKey() {
			return key;
		}

		@Override
		public Object getControlValue() {
			return value;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		@Override
		public void afterDataStored(String revision) {
			stored.add(revision);
		}
	}

	static Data active(String key, Object value) {
		return new Data(key, value, Status.ACTIVE);
	}

	// area(0, 10, ...) makes the records valid from T0 through T0 plus ten days.
	static StagingArea area(int fromDay, int thruDay, VersionControl... controls) {
		return new StagingArea(T0.plusDays(fromDay), T0.plusDays(thruDay), Arrays.asList(controls));
	}

	// Registers the repository with a spec made of classes, including EntryTransformer, which
	// checkout_t uses to format data; it returns the code so calls can chain.
	private String init(String repository) {
		RevisionSpec spec = new RevisionSpec();
		spec.setRevisionProvider(CurrentTimeMillisRevisionProvider.class);
		spec.setShaGenerator(SecureRandomSha256Generator.class);
		spec.setStoringDataTransformer(EntryTransformer.class);
		api.init(repository, "test repository", spec);
		return repository;
	}

	@Test
	void addStatusCommitAndCheckout() {
		String repo = init("stage");
		Data a = active("a", "1");
		assertEquals("r1", api.add(repo, "r1", area(0, 10, a, active("b", "2"))));
		// A second add to r1 merges by control key: b=3 replaces b=2, a=1 stays, and n is kept
		// with a null value.
		api.add(repo, "r1", area(0, 10, active("b", "3"), active("n", null)));
		Stat stat = api.status(repo, "r1");
		assertEquals(Arrays.asList("a=1", "b=3", "n=null"), stat.getBag().stream()
				.map(c -> c.getControlKey() + "=" + c.getControlValue()).collect(Collectors.toList()));
		assertNull(stat.getBag().get(2).getControlValue());
		// Both adds went to r1, so the repository has one staged revision.
		assertEquals(1, api.status(repo).size());

		// commit returns the revision and the hash; the hash is 64 characters because
		// SecureRandomSha256Generator writes 32 bytes as hex.
		String[] committed = api.commit(repo, "r1", "first");
		assertEquals("r1", committed[0]);
		assertEquals(64, committed[1].length());
		// a was staged before the commit and is told once, with r1, when its data is stored.
		assertEquals(Arrays.asList("r1"), a.stored);
		// The commit moves r1 out of the staging area, which is why committing r1 again fails
		// below.
		assertTrue(api.status(repo).isEmpty());
		Map<String, Object> checkedOut = api.checkout(repo);
		// A null value survives as a present key; it is removed before the comparison because
		// Map.of rejects null values.
		assertTrue(checkedOut.containsKey("n"));
		assertNull(checkedOut.remove("n"));
		assertEquals(Map.of("a", "1", "b", "3"), checkedOut);
		assertEquals("first", api.log(repo, By.head()).get(0).getMessage());

		IllegalStateException e = assertThrows(IllegalStateException.class, () -> api.commit(repo, "r1", "again"));
		assertEquals("Revision [r1] of repository code 'stage' not found in staging area", e.getMessage());
	}

	@Test
	void commitAllMergesWithTheLastRevisionAndChecksOutByRevisionAndTime() throws Exception {
		String repo = init("merge");
		// commit_a stages and commits in one call; the windows are days 0-10, 20-30 and 40-50,
		// with gaps between them.
		api.commit_a(repo, "r1", "one", area(0, 10, active("a", 1), active("b", 2)));
		// r2 is merged onto r1's data: a becomes 5, c is added, and b, sent with CANCEL status, is
		// dropped.
		api.commit_a(repo, "r2", "two", area(20, 30, new Data("b", null, Status.CANCEL), active("a", 5), active("c", 3)));
		// With no revision given, one is generated and returned at index 0.
		String auto = api.commit_a(repo, "three", area(40, 50, active("d", 4)))[0];

		assertEquals(Map.of("a", 1, "b", 2), api.checkout(repo, "r1"));
		// Day 25 falls in r2's window; day 15, checked below, falls in a gap and gives an empty
		// map.
		assertEquals(Map.of("a", 5, "c", 3), api.checkout(repo, T0.plusDays(25)));
		assertEquals(Map.of("a", 5, "c", 3, "d", 4), api.checkout(repo));
		assertTrue(api.checkout(repo, T0.plusDays(15)).isEmpty());
		// checkout_t passes the data through EntryTransformer, which gives sorted 'key=value'
		// strings.
		assertEquals(Arrays.asList("a=5", "c=3"), new ArrayList<>(api.checkout_t(repo, "r2")));
		assertEquals(Arrays.asList("a=1", "b=2"), new ArrayList<>(api.checkout_t(repo, T0.plusDays(5))));
		assertEquals(3, api.checkout_t(repo).size());

		// The pause keeps the next generated revision from equalling auto.
		Thread.sleep(2);
		String staged = api.add(repo, area(60, 70, active("e", "5")));
		assertNotEquals(auto, staged);
		assertEquals(staged, api.status(repo, staged).getRevision());
		// Both an unknown revision and a reused revision code are refused.
		assertThrows(IllegalArgumentException.class, () -> api.checkout(repo, "unknown"));
		assertThrows(IllegalArgumentException.class,
				() -> api.commit_a(repo, "r1", "dup", area(0, 1, active("x", 1))));
	}

	@Test
	void logFiltersByEachCondition() {
		String repo = init("log");
		// This is taken one second before the commits, so since(before) matches all three.
		LocalDateTime before = LocalDateTime.now().minusSeconds(1);
		api.commit_a(repo, "r1", "one", area(0, 10, active("a", 1)));
		api.commit_a(repo, "r2", "two", area(10, 20, active("b", 2)));
		api.commit_a(repo, "r3", "three", area(20, 30, active("c", 3)));
		String me = System.getProperty("user.name");

		// Sorting makes each check independent of the order in which log returns commits.
		Function<By, List<String>> revisions = by -> api.log(repo, by).stream().map(Commit::getRevision).sorted()
				.collect(Collectors.toList());
		assertEquals(Arrays.asList("r2"), revisions.apply(By.revision("r2")));
		assertEquals(Collections.emptyList(), revisions.apply(By.revision("r9")));
		assertEquals(Arrays.asList("r2", "r3"), revisions.apply(By.limit(2)));
		assertEquals(Arrays.asList("r1", "r2", "r3"), revisions.apply(By.since(before)));
		assertEquals(Collections.emptyList(), revisions.apply(By.betweens(before.minusDays(2), before.minusDays(1))));
		// b first appears in r2 and is carried into r3 by the merge, so only those two commits
		// hold it; a is in all three.
		assertEquals(Arrays.asList("r2", "r3"), revisions.apply(By.controlKeyAndSince("b", before)));
		assertEquals(Arrays.asList("r1", "r2", "r3"),
				revisions.apply(By.controlKeyAndBetweens("a", before, LocalDateTime.now())));
		assertEquals(Arrays.asList("r1", "r2", "r3"), revisions.apply(By.committer(me)));
		assertEquals(Arrays.asList("r3"), revisions.apply(By.controlKeyAndCommitter("c", me)));
		assertEquals(Arrays.asList("r3"), revisions.apply(By.head()));
		// head(time) picks the commit valid at that instant, and day 5 lies in r1's window.
		assertEquals(Arrays.asList("r1"), revisions.apply(By.head(T0.plusDays(5))));
		Commit head = api.log(repo, By.head()).get(0);
		assertEquals(Map.of("a", 1, "b", 2, "c", 3), head.getBag());
		// The committer is the user.name property followed by ' @ ' and more text.
		assertTrue(head.getCommitter().startsWith(me + " @ "));
		assertThrows(IllegalArgumentException.class, () -> api.log(repo, By.limit(0)));
	}

	@Test
	void diffResetRevertRebaseAndRm() {
		String repo = init("history");
		// Index 1 is the hash, which revert takes in place of a repository and revision.
		String sha1 = api.commit_a(repo, "r1", "one", area(0, 10, active("a", 1), active("b", 2)))[1];
		api.commit_a(repo, "r2", "two", area(10, 20, active("b", 3), active("c", 4)));

		// After merging, r2 holds a=1, b=3 and c=4. Against r1, c exists only on the right, a is
		// shared, and b differs as the pair (2, 3).
		Difference diff = api.diff(repo, "r1", "r2");
		assertEquals(Map.of(), diff.getOnlyOnLeft());
		assertEquals(Map.of("c", 4), diff.getOnlyOnRight());
		assertEquals(Map.of("a", 1), diff.getInCommon());
		assertEquals("(2, 3)", diff.getDiffering().get("b").toString());

		api.add(repo, "s1", area(0, 1, active("x", 1)));
		api.add(repo, "s2", area(0, 1, active("y", 1)));
		// reset with a revision drops only that staged revision; without one, it drops them all.
		api.reset(repo, "s1");
		assertEquals(Arrays.asList("s2"), api.status(repo).stream().map(Stat::getRevision).collect(Collectors.toList()));
		api.reset(repo);
		assertTrue(api.status(repo).isEmpty());

		api.revert(sha1);
		assertEquals(Map.of("a", 1, "b", 2), api.checkout(repo));
		// rebase rewrites r1 with new data and a new message, after which the head checks out only
		// z=9.
		api.rebase(repo, "r1", "rebased", area(0, 10, active("z", 9)));
		assertEquals(Map.of("z", 9), api.checkout(repo));
		assertEquals("rebased", api.log(repo, By.revision("r1")).get(0).getMessage());

		// After rm, the repository code is refused like an unknown one.
		api.rm(repo);
		assertThrows(IllegalArgumentException.class, () -> api.checkout(repo));
	}

	@Test
	void dataLongerThanOneChunkSurvivesCommitAndCheckout() {
		String repo = init("chunks");
		// This value is meant to span more than one storage chunk and must come back whole beside
		// a short one.
		String big = String.join("", Collections.nCopies(4500, "x"));
		api.commit_a(repo, "r1", "big", area(0, 10, active("big", big), active("small", "s")));
		assertEquals(Map.of("big", big, "small", "s"), api.checkout(repo, "r1"));
	}

	@Test
	void refusesBadRepositoriesAndStagingAreas() {
		String repo = init("errors");
		assertThrows(IllegalArgumentException.class, () -> init("errors"));
		assertThrows(IllegalArgumentException.class, () -> api.add(repo, "r1", new StagingArea()));
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> api.add(repo, "r1", area(10, 10, active("a", 1))));
		assertTrue(e.getMessage().endsWith("must before ValidThru [2026-01-11T00:00]"));
		assertThrows(IllegalArgumentException.class, () -> api.status("missing"));
		IllegalStateException empty = assertThrows(IllegalStateException.class, () -> api.checkout(repo));
		assertEquals("Expected at least 1 revision of repository code 'errors', but found 0.", empty.getMessage());

		// With a null spec, add fails. With an empty spec, add without a revision fails, yet
		// commit_a with an explicit revision succeeds and still gets a 64-character hash.
		api.init("nospec", "no spec", null);
		UndeterminedException undetermined = assertThrows(UndeterminedException.class,
				() -> api.add("nospec", area(0, 1, active("a", 1))));
		assertEquals("Revision repository 'nospec' did not determine any spec", undetermined.getMessage());
		api.init("noprovider", "empty spec", new RevisionSpec());
		assertThrows(UndeterminedException.class, () -> api.add("noprovider", area(0, 1, active("a", 1))));
		assertEquals(64, api.commit_a("noprovider", "r1", "default sha", area(0, 1, active("a", 1)))[1].length());
	}
}
