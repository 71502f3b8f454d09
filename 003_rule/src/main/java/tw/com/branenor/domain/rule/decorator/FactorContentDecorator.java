/*
 * Expands `${code}` placeholders in text using stored factor sources. Each placeholder code is
 * looked up through the DAO; when a source exists, the factor factory builds values for it. The
 * placeholder is replaced by the values' `toString` forms concatenated. Codes with no source are
 * left in the text as written.
 */
package tw.com.branenor.domain.rule.decorator;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import tw.com.branenor.data.rule.dao.SLFactorSourceDao;
import tw.com.branenor.data.rule.entity.SLFactorSource;
import tw.com.branenor.rule.factor.FactorContainer;
import tw.com.branenor.rule.factory.FactorFactory;
import tw.com.branenor.util.StringUtils;

public class FactorContentDecorator implements Function<String, String> {

  private final FactorFactory factorFactory;
  private final SLFactorSourceDao<?, ? extends Serializable> factorSourceDao;

  public FactorContentDecorator(FactorFactory factorFactory, SLFactorSourceDao<?, ? extends Serializable> factorSourceDao) {
    this.factorFactory = Objects.requireNonNull(factorFactory);
    this.factorSourceDao = Objects.requireNonNull(factorSourceDao);
  }

  @Override
  public String apply(String content) {
    String[] variables = StringUtils.substringsBetween(content, "${", "}");
    if (variables != null) {
      for (String variable : variables) {
        // A null lookup result skips the code, leaving its placeholder untouched.
        SLFactorSource<? extends Serializable> factorSource = (SLFactorSource) factorSourceDao.findByCode(variable);
        if (factorSource != null) {
          // A fresh container per variable, because `Factor` is an inner class and needs an
          // enclosing container instance.
          FactorContainer factorContainer = new FactorContainer(new HashSet<>());
          // Values are joined with no separator, e.g. values 1 and 2 become "12".
          String value = factorFactory
              .create(null, factorContainer.new Factor(factorSource.getCode(), factorSource.getSourceType(), factorSource.getContent()))
              .stream().map(Object::toString)
              .collect(Collectors.joining());
          // Every occurrence is replaced at once, so a code repeated in the text is fully expanded
          // on its first pass.
          content = org.apache.commons.lang3.StringUtils.replace(
              content,
              "${" + factorSource.getCode() + "}",
              value);
        }
      }
    }
    return content;
  }

}
