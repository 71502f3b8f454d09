/*
 * Round-trips a Log through LogService and a ScriptTemplate through ScriptTemplateService with
 * save, lookup and delete. It then checks how FactorSetBuilder handles its arguments. Logs are
 * keyed by Long and templates by String.
 */
package tw.com.branenor.domain.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import tw.com.branenor.data.entity.Log;
import tw.com.branenor.data.rule.entity.ScriptTemplate;
import tw.com.branenor.domain.rule.service.LogService;
import tw.com.branenor.domain.rule.service.ScriptTemplateService;
import tw.com.branenor.rule.builder.FactorSetBuilder;

class RuleCrudServicesTest extends RuleTestSupport {

	@Autowired
	LogService<Log, Long> logs;
	@Autowired
	ScriptTemplateService<ScriptTemplate, String> scriptTemplates;
	@Autowired
	FactorSetBuilder factorSets;

	@Test
	void logAndScriptTemplateServicesStoreFindAndDelete() {
		Log log = new Log();
		log.setMessage("built");
		Long id = logs.save(log).getId();
		assertEquals("built", logs.getOne(id).orElseThrow().getMessage());
		// Deleting by an id list leaves getOne empty.
		logs.delete(List.of(id));
		assertTrue(logs.getOne(id).isEmpty());

		ScriptTemplate template = new ScriptTemplate();
		template.setCode("UNUSED");
		template.setPrefix("@unused");
		scriptTemplates.save(template);
		assertEquals("@unused", scriptTemplates.getByCode("UNUSED").orElseThrow().getPrefix());
		// A code with no template is skipped: two codes go in and one template comes out.
		assertEquals(1, scriptTemplates.getByCodeIn(List.of("UNUSED", "NONE")).size());
		scriptTemplates.delete(scriptTemplates.getByCode("UNUSED").get());
		assertTrue(scriptTemplates.getByCode("UNUSED").isEmpty());
	}

	@Test
	void factorSetBuilderKeepsTheOrderAndNeedsAFirstFactor() {
		// The first factor leads, followed by the rest in their given order.
		assertEquals(List.of("a", 1, "b"), factorSets.build("a", 1, "b"));
		// A null varargs array adds nothing, while a null first factor throws
		// NullPointerException.
		assertEquals(List.of("a"), factorSets.build("a", (Object[]) null));
		assertThrows(NullPointerException.class, () -> factorSets.build(null, "b"));
	}
}
