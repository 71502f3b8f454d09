// Stand-in for the maker's rule library (tw.com.branenor.rule): turns a stored rule into a rule resource.
package tw.com.branenor.rule.compiler;

import tw.com.branenor.rule.base.RuleResource;

@FunctionalInterface
public interface RuleResourceCompiler {

	RuleResource compile();
}
