// Stand-in for the maker's rule library (tw.com.branenor.rule): the rule beans.
package tw.com.branenor.rule.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import tw.com.branenor.rule.builder.RuleServices;
import tw.com.branenor.rule.factory.FactorFactory;

@Configuration
public class RuleConfiguration {

	@Bean
	public RuleServices ruleServices() {
		return new RuleServices();
	}

	@Bean
	public FactorFactory factorFactory() {
		return new FactorFactory();
	}
}
