/*
 * Creates FactorSet instances: empty, from one required factor plus optional extra ones, or from
 * an existing collection. Prototype scope gives each injection point its own builder.
 */
package tw.com.branenor.domain.rule.builder;

import static java.util.Objects.requireNonNull;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import java.util.Collection;
import java.util.stream.Stream;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import tw.com.branenor.rule.base.FactorSet;
import tw.com.branenor.rule.builder.FactorSetBuilder;

@Scope(SCOPE_PROTOTYPE)
@Component
public class GenericFactorSetBuilder implements FactorSetBuilder {

	public FactorSet build() {
		return new FactorSet();
	}

	public FactorSet build(Object factor, Object... moreFactors) {
		requireNonNull(factor, "factor");
		FactorSet factors = new FactorSet();
		factors.add(factor);
		// A null varargs array, such as an explicit null cast to Object[], is skipped, so only the
		// first factor is added.
		if (moreFactors != null) {
			Stream.of(moreFactors).forEach(factors::add);
		}
		return factors;
	}

	public FactorSet build(Collection<Object> factors) {
		requireNonNull(factors, "factors");
		return new FactorSet(factors);
	}

}
