/*
 * Rewrites function markup into `fn.call` expressions. With prefix "#", open "\(" and close "\)",
 * the text `#sum(a,b)` becomes `fn.call("sum",a,b)`. When the caller reports an output class T,
 * the result is wrapped as `((T)fn.call("sum",a,b))`.
 */
package tw.com.branenor.domain.rule.decorator;

import java.util.Objects;
import java.util.regex.Pattern;

import tw.com.branenor.commons.regex.MatcherReplacementFunction;
import tw.com.branenor.formula.fn.FnCaller;

public class FnContentDecorator extends MatcherReplacementFunction {

  private final FnCaller fnCaller;
  private final Pattern pattern;

  public FnContentDecorator(FnCaller fnCaller, String prefix, String open, String close) {
    this.fnCaller = Objects.requireNonNull(fnCaller);
    // `prefix`, `open` and `close` are inserted as regex fragments, unescaped. `close` is also
    // placed inside `[^...]`, so the argument text ends at its first character.
    String regex = new StringBuilder(prefix)
        .append("(\\w+)")
        .append(open)
        .append("([^").append(close).append("]+)").append(close).toString();
    this.pattern = Pattern.compile(regex);
  }

  @Override
  protected Pattern pattern() {
    return pattern;
  }

  @Override
  protected String toReplacement(String[] groups) {
    // Group 1 is the name captured by `(\w+)`; group 2 is the argument text, copied verbatim.
    String fnName = groups[1];
    String args = groups[2];
    StringBuffer replacement = new StringBuffer("fn.call(\"").append(fnName).append("\",").append(args).append(")");
    fnCaller.getOutputClass(fnName).ifPresent(outputClass -> {
      replacement.insert(0, "((" + outputClass + ")").append(")");
    });
    return replacement.toString();
  }

}
