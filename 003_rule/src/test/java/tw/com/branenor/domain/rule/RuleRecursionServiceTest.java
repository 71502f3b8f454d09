/*
 * Checks RuleRecursionService's link validation and lookup on left-to-right links stored under
 * plain string ids.
 */
package tw.com.branenor.domain.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

import tw.com.branenor.data.rule.entity.RuleRecursion;
import tw.com.branenor.domain.rule.service.RuleRecursionService;
import tw.com.branenor.web.http.AjaxResponse;

class RuleRecursionServiceTest extends RuleTestSupport {

	@Autowired
	RuleRecursionService<RuleRecursion, String> recursions;

	/**
	 * Each call uses a fresh AjaxResponse, so the list holds only the messages of that one check.
	 */
	private List<String> check(String left, String right) {
		return recursions.checkLeftAndRight(left, right, new AjaxResponse<>()).getMessages();
	}

	@Test
	void checkLeftAndRightReportsSelfLinksAndCycles() {
		recursions.save(recursion("X1", "X2"));
		recursions.save(recursion("X2", "X3"));
		// A link from X4 to itself gets both messages, the second being the one a cycle also gets,
		// though X4 has no stored links.
		assertEquals(List.of("主跟從重複", "無窮迴圈"), check("X4", "X4"));
		// With X1 to X2 to X3 stored, X3 to X1 or X3 to X2 would close a loop; X3 to X5 only adds
		// a leaf and passes.
		assertEquals(List.of("無窮迴圈"), check("X3", "X1"));
		assertEquals(List.of("無窮迴圈"), check("X3", "X2"));
		assertEquals(List.of(), check("X3", "X5"));

		Map<String, String> chain = new HashMap<>();
		// recursionCheck walks left from X3 to the chain's root X1 and records each link it passes
		// in the map, keyed by left id.
		assertEquals("X1", recursions.recursionCheck("X3", chain, null));
		assertEquals(Map.of("X1", "X2", "X2", "X3"), chain);
	}

	@Test
	void getByConditionPagesTheMatchingLinks() {
		recursions.save(recursion("P1", "P2"));
		recursions.save(recursion("P1", "P3"));
		// The null right id leaves that field open: both P1 links match, and page 0 of size 1
		// holds one of them.
		Page<RuleRecursion> page = recursions.getByCondition(recursion("P1", null), PageRequest.of(0, 1));
		assertEquals(2, page.getTotalElements());
		assertEquals(1, page.getContent().size());
		assertEquals("P3", recursions.getByLeftRuleIdAndRightRuleId("P1", "P3").getRightRuleId());
	}
}
