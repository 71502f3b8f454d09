/*
 * Exercises RuleInitializer.init against four DB rules committed to one revision repository. The
 * cases differ by lookup (a time or a revision code), by whether recursion links are followed and
 * by whether a code may name a group. The second test covers an unknown code and a time with no
 * valid snapshot.
 */
package tw.com.branenor.domain.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tw.com.branenor.data.rule.entity.SLRuleRepository.StoreType.DB;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import tw.com.branenor.data.rule.entity.RuleRecursion;
import tw.com.branenor.data.rule.entity.RuleRepository;
import tw.com.branenor.domain.rule.service.RuleInitializer;
import tw.com.branenor.domain.rule.service.RuleRecursionService;

class RuleInitializerTest extends RuleTestSupport {

	@Autowired
	RuleInitializer<RuleRepository> initializer;
	@Autowired
	RuleRecursionService<RuleRecursion, String> recursions;

	@Test
	void initFollowsRecursionLinksAndExpandsGroupsByTimeAndByRevision() {
		List<RuleRepository> rules = deploy("INIT", rule("IA", DB, null), rule("IB", DB, null), rule("IC", DB, null),
				rule("ID", DB, null));
		// Links are stored by rule id, not by code: IA to IB and IB to IC, giving a chain that
		// init walks.
		recursions.save(recursion(rules.get(0).getId(), rules.get(1).getId()));
		recursions.save(recursion(rules.get(1).getId(), rules.get(2).getId()));
		LocalDateTime now = LocalDateTime.now();

		assertEquals(List.of("IA", "IB", "IC"), codes(initializer.init("INIT", now, "IA")));
		// Requested codes keep their order and each is followed by its linked rules, so ID (no
		// links) comes first, then IA, IB, IC.
		assertEquals(List.of("ID", "IA", "IB", "IC"), codes(initializer.init("INIT", revision(), true, false, "ID", "IA")));
		// With the first flag false, links are not followed: IB comes back alone although it links
		// to IC.
		assertEquals(List.of("IB"), codes(initializer.init("INIT", now, false, "IB")));
		repositories.createGroup("GROUP_INIT", "IC", "ID");
		// The second flag lets GROUP_INIT expand to its members; the result is compared as a set
		// since its order is not asserted.
		assertEquals(Set.of("IC", "ID"), Set.copyOf(codes(initializer.init("INIT", now, false, true, "GROUP_INIT"))));
	}

	@Test
	void initReportsCodesWithoutRulesAndEmptyCheckouts() {
		deploy("INIT_FAIL", rule("IF", DB, null));
		RuntimeException noRule = assertThrows(RuntimeException.class,
				() -> initializer.init("INIT_FAIL", LocalDateTime.now(), "NOPE"));
		assertTrue(noRule.getMessage().contains("[NOPE]"), noRule.getMessage());
		RuntimeException noCheckout = assertThrows(RuntimeException.class,
				() -> initializer.init("INIT_FAIL", LocalDateTime.now().minusDays(1), "IF"));
		assertTrue(noCheckout.getMessage().startsWith("Can not find rules by the Revision"), noCheckout.getMessage());
	}
}
