// Stand-in for the maker's rule library (tw.com.branenor.rule): what the DRL of a rule set uses.
package tw.com.branenor.rule.drools.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

import tw.com.branenor.formula.config.FormulaConfiguration;

/**
 * The FnCaller bean, whose functions the DRL calls through the global "fn".
 */
@Configuration
@Import(FormulaConfiguration.class)
public class RuleDroolsConfiguration {
}
