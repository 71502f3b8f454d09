/*
 * Drops import lines whose class name is never used in the rest of the text. The greedy, dot-all
 * pattern spans from the first word "import" to the last word "end", so one match normally covers
 * every import and rule. Within that match, lines are split into imports and the rest. An import
 * is kept only if its simple name appears as a whole word in the rest. For example, from "import
 * a.B;" and "import c.D;" followed by a rule using `B()`, only the D import is dropped.
 */
package tw.com.branenor.domain.rule.decorator;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import tw.com.branenor.commons.regex.MatcherReplacementFunction;

public class RemoveNoUseImportDecorator extends MatcherReplacementFunction {
  
  private final Pattern pattern;
  private final String regex = "\\bimport\\b((?s).*)\\bend\\b";
  
  public RemoveNoUseImportDecorator() {
    this.pattern = Pattern.compile(regex);
  }
  
  @Override
  protected Pattern pattern() {
      return pattern;
  }

  @Override
  protected String toReplacement(String[] groups) {
    String matchedStr = groups[0];
    String[] matchedLines = matchedStr.split("\n");
    List<String> importScripts = Arrays.stream(matchedLines)
        .filter(this::filterImportScript)
        .collect(Collectors.toList());
    String ruleContent = Arrays.stream(matchedLines)
        .filter(importScript -> !filterImportScript(importScript))
        .collect(Collectors.joining("\n", "\n", ""));
    List<String> finalImportScripts = importScripts.stream()
        .filter(importScript -> filterNoUseImport(ruleContent, importScript))
        .collect(Collectors.toList());
    // Kept imports are joined by newlines; the body is appended as a suffix, which already starts
    // with a newline from its own join prefix.
    return finalImportScripts.stream()
        .collect(Collectors.joining("\n", "", ruleContent));
  }
  
  private boolean filterImportScript(String importScript) {
    // Only lines starting exactly with "import " count; indented import lines stay in the body and
    // are never removed.
    return StringUtils.startsWith(importScript, "import ");
  }
  
  private boolean filterNoUseImport(String ruleContent, String importScript) {
    String importClz = StringUtils.substringBefore(
                         StringUtils.substringAfterLast(importScript, "."), ";");
    return Pattern.matches("(?s)(.*\\b"+importClz+"\\b.*)", ruleContent);
  }
  
}
