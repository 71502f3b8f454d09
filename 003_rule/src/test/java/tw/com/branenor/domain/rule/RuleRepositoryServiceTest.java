/*
 * Checks the four commit overloads of RuleRepositoryService by the validity window each stored
 * RevisionSnapshot gets, and that dumpRule writes built DRL by time and by revision until
 * removeRepository deletes the repository. Snapshots are looked up by the revision code
 * RuleRevisionProvider gives today.
 */
package tw.com.branenor.domain.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static tw.com.branenor.data.rule.entity.SLRuleRepository.StoreType.DB;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

import tw.com.branenor.data.revision.dao.RevisionSnapshotDao;
import tw.com.branenor.data.revision.entity.RevisionSnapshot;
import tw.com.branenor.data.rule.entity.RuleRepository;
import tw.com.branenor.domain.rule.revision.RuleRevisionProvider;

class RuleRepositoryServiceTest extends RuleTestSupport {

	@Autowired
	RevisionSnapshotDao snapshots;

	@Test
	void eachCommitOverloadSetsItsValidityWindow() {
		List<RuleRepository> rules = List.of(repositories.save(rule("WINDOW", DB, null)));
		// One repository per overload, because each commits the same rule and is checked on its
		// own snapshot.
		List.of("W1", "W2", "W3", "W4").forEach(repository -> repositories.createRevisionRepository(repository, "windows",
				RuleRevisionProvider.class));
		// Taken before the commits, so a window opening at commit time cannot start earlier than
		// this.
		LocalDateTime before = LocalDateTime.now();
		LocalDateTime from = LocalDateTime.of(2020, 1, 1, 0, 0);
		// thru is cut to whole seconds, and the W2 and W3 ends are compared with it exactly.
		LocalDateTime thru = before.plusDays(10).truncatedTo(ChronoUnit.SECONDS);
		// A duration alone: from now for one day; a time alone: from now until it; two times: that
		// window; a time and a duration: from it for that long.
		repositories.commit("W1", "duration", Duration.ofDays(1), rules);
		repositories.commit("W2", "until", thru, rules);
		repositories.commit("W3", "from until", from, thru, rules);
		repositories.commit("W4", "from for", from, Duration.ofDays(2), rules);

		RevisionSnapshot w1 = snapshots.findByRepositoryAndRevision("W1", revision());
		assertFalse(w1.getValidFrom().isBefore(before));
		assertEquals(w1.getValidFrom().plusDays(1), w1.getValidThru());
		RevisionSnapshot w2 = snapshots.findByRepositoryAndRevision("W2", revision());
		assertFalse(w2.getValidFrom().isBefore(before));
		assertEquals(thru, w2.getValidThru());
		assertEquals(List.of(from, thru), window("W3"));
		assertEquals(List.of(from, from.plusDays(2)), window("W4"));
		// A day after from lies inside W4's two-day window, so checkout maps the rule code to its
		// id.
		assertEquals(Map.of("WINDOW", rules.get(0).getId()), revisionApi.checkout("W4", from.plusDays(1)));
	}

	private List<LocalDateTime> window(String repository) {
		RevisionSnapshot snapshot = snapshots.findByRepositoryAndRevision(repository, revision());
		return List.of(snapshot.getValidFrom(), snapshot.getValidThru());
	}

	@Test
	void dumpRuleWritesTheBuiltRulesByTimeAndByRevisionUntilTheRepositoryIsRemoved(@TempDir Path dir) throws IOException {
		deploy("DUMP", rule("DUMP1", DB, null, content("dumped", "$c : tw.com.branenor.data.rule.entity.RuleContent()",
				condition(null, null, "$c.setLocalName(\"dumped\");"))));
		// Varargs codes by time, then a list by revision; each writes the rule as its code plus
		// .drl under the given directory.
		repositories.dumpRule("DUMP", LocalDateTime.now(), dir + "/time", "DUMP1");
		repositories.dumpRule("DUMP", revision(), dir + "/revision", List.of("DUMP1"));

		// Both files must equal what the builder makes for the same repository and code.
		String built = builder().build("DUMP", "DUMP1").iterator().next().getResourceContent();
		assertEquals(built, Files.readString(dir.resolve("time/DUMP1.drl")));
		assertEquals(built, Files.readString(dir.resolve("revision/DUMP1.drl")));

		repositories.removeRepository("DUMP");
		// After removal, checkout refuses the repository with an IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> revisionApi.checkout("DUMP", LocalDateTime.now()));
		// A second remove of the same repository must pass without throwing.
		repositories.removeRepository("DUMP");
	}
}
