// Stand-in for the maker's rule library (tw.com.branenor.rule): builds a rule set from stored rules.
package tw.com.branenor.rule.builder;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import tw.com.branenor.rule.base.RuleResource;
import tw.com.branenor.rule.base.RuleSet;

/**
 * Checks out the rule repositories of the codes from a revision repository (versionType), by time
 * or by revision, and builds them into a rule set; each setter returns the builder.
 */
public interface RuleSetBuilder<ID extends Serializable> {

	RuleSetBuilder<ID> imports(List<Class<?>> imports);

	RuleSetBuilder<ID> declares(Map<String, String> declares);

	RuleSetBuilder<ID> versionTime(LocalDateTime revisionTime);

	RuleSetBuilder<ID> revision(String revision);

	RuleSetBuilder<ID> contentDecorator(Function<String, String> contentDecorator);

	RuleSetBuilder<ID> fireSequence(Comparator<RuleResource> fireSequence);

	RuleSetBuilder<ID> enableRecursionRule(boolean enabled);

	RuleSetBuilder<ID> group(boolean isGroup);

	RuleSetBuilder<ID> focus(Collection<String> groups);

	RuleSetBuilder<ID> focus(String... groups);

	RuleSetBuilder<ID> decorate(boolean decorate);

	RuleSet build(String versionType, Collection<String> ruleRepositoryCodes);

	RuleSet build(String versionType, String... ruleRepositoryCodes);
}
