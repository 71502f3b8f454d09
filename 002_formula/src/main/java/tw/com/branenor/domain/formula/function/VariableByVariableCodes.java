/*
 * Turns an expression's comma-separated variable codes into a set of formula variable names.
 */
package tw.com.branenor.domain.formula.function;

import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import tw.com.branenor.commons.regex.Patterns;
import tw.com.branenor.data.formula.entity.SLFormulaExpr;

/**
 * 將 {@link SLFormulaExpr#getVariableCodes()} 以逗號分隔取得公式變數。
 */
public class VariableByVariableCodes implements Function<SLFormulaExpr<String>, Set<String>> {

  @Override
  public Set<String> apply(SLFormulaExpr<String> expr) {
    // Codes repeated in the string are kept once, because the result is collected into a Set; for
    // example, "a,b,a" yields two entries.
    return Stream.of(expr.getVariableCodes().split(Patterns.commaAndTrim()))
        .collect(Collectors.toSet());
  }

}
