/*
 * A Spring configuration that imports FormulaConfiguration, scans the domain formula package for
 * @Component classes only, and publishes the JavaVariable beans from getBeansOfType as one
 * JavaVariables map keyed by bean name.
 */
package tw.com.branenor.domain.formula.config;

import lombok.val;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScan.Filter;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Component;

import tw.com.branenor.commons.config.BaseConfiguration;
import tw.com.branenor.domain.formula.JavaVariable;
import tw.com.branenor.domain.formula.JavaVariables;
import tw.com.branenor.formula.config.FormulaConfiguration;

@Configuration
@Import(FormulaConfiguration.class)
@ComponentScan(
    basePackages = "tw.com.branenor.domain.formula",
    useDefaultFilters = false,
    includeFilters = @Filter(Component.class)
)
public abstract class DomainFormulaConfiguration extends BaseConfiguration {

  @Bean
  public JavaVariables javaVariables() {
    val vars = new JavaVariables();
    // Keys are bean names, the same names that VariableCreator passes to getBean when content1
    // names a Java variable.
    getBeansOfType(JavaVariable.class).forEach((beanName, var) -> vars.put(beanName, var));
    return vars;
  }

}
