package tw.com.branenor.domain.formula.function;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tw.com.branenor.data.formula.entity.SLFormulaExpr;

/**
 * 以 regular expression 取得所有公式變數，例如使用公式: {@code %s(sales,ch)}，可得變數 {@code "sales,ch"} :
 * 
 * <pre>
 * String regex = "\\w*\\(([\\w,]*)\\)";
 * Set<String> formulaVariables = new VariableByRegex(regex).apply(expr);
 * </pre>
 * 
 */
public class VariableByRegex implements Function<SLFormulaExpr<String>, Set<String>> {

  private final String regex;

  /**
   * @param regex regular expression， {@code group 1} 為變數值
   */
  public VariableByRegex(String regex) {
    this.regex = Objects.requireNonNull(regex, "regex");
  }

  @Override
  public Set<String> apply(SLFormulaExpr<String> expr) {
    Set<String> variables = new HashSet<>();
    // Compiled again on every call. A regex without a capturing group makes group(1) throw
    // IndexOutOfBoundsException on the first match.
    Matcher matcher = Pattern.compile(regex).matcher(expr.getExpression());
    while (matcher.find()) {
      // An optional group 1 that did not take part adds null, and a variable found repeatedly is
      // kept only once.
      variables.add(matcher.group(1));
    }
    return variables;
  }

}
