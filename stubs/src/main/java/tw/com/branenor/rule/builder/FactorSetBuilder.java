// Stand-in for the maker's rule library (tw.com.branenor.rule): builds the facts a rule set fires on.
package tw.com.branenor.rule.builder;

import java.util.Collection;

import tw.com.branenor.rule.base.FactorSet;

public interface FactorSetBuilder {

	FactorSet build();

	FactorSet build(Object factor, Object... moreFactors);

	FactorSet build(Collection<Object> factors);
}
