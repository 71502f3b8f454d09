/*
 * Removes binding lines from the when section of each rule...end block when none of the line's
 * bound variables is used elsewhere in the block. The when...then text is split into lines, and
 * each line is filtered. The kept lines then replace the original span inside the block. Lines
 * without ':' or containing an excluded keyword are always kept.
 */
package tw.com.branenor.domain.rule.decorator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import tw.com.branenor.commons.regex.MatcherReplacementFunction;

public class RemoveNoUseVariableDecorator extends MatcherReplacementFunction {
	
  private final Pattern pattern;
  /**
   * The reluctant `.*?` stops at the first word "end", so each rule block is matched separately.
   */
  private final String REGEX = "(\\brule\\b)((?s).*?)(\\bend\\b)";
  private final String WHEN_REGEX = "(\\bwhen\\b)((?s).*?)(\\bthen\\b)";
  // a-z A-Z 0-9 空白 <= 排除 括號 <= '：'
  private final String VARIABLE_REGEX = "([a-zA-Z0-9 &&[^\\(]]*?):";
  private String variablePrefix = "\\b";
  /**
   * Binding lines containing any of these substrings are never removed.
   */
  private final Set<String> excludeKeyWords = new HashSet<>();
	
  public RemoveNoUseVariableDecorator() {
  	this(null, null);
  }
  
  public RemoveNoUseVariableDecorator(Set<String> excludeKeyWords) {
    this(null, excludeKeyWords);
  }
  
  public RemoveNoUseVariableDecorator(String variablePrefix) {
    this(variablePrefix, null);
  }
  
  public RemoveNoUseVariableDecorator(String variablePrefix, Set<String> excludeKeyWords) {
    this.pattern = Pattern.compile(REGEX);
    // A null argument keeps the default word-boundary prefix.
    if(variablePrefix != null)
      this.variablePrefix = variablePrefix;
    if(excludeKeyWords != null) 
      this.excludeKeyWords.addAll(excludeKeyWords);
  }
  
  @Override
  protected Pattern pattern() {
      return pattern;
  }

  @Override
  protected String toReplacement(String[] groups) {
    String matchedStr = groups[0];
    List<String> allScripts = Arrays.stream(matchedStr.split("\n"))
        .collect(Collectors.toList());
    // The lines include the "when" and "then" lines themselves, since group 0 spans both keywords.
    List<String> whenScripts = collectWhenScripts(matchedStr);
    List<String> finalWhenScripts = whenScripts.stream()
        .filter(whenScript -> filterNoUseVariable(allScripts, whenScript))
        .collect(Collectors.toList());
    String whenScriptStrs = whenScripts.stream()
        .collect(Collectors.joining("\n"));
    // Joining the split lines with "\n" rebuilds the exact when...then text, so `replace` finds
    // it. With no when section, `replace("", "")` leaves the block unchanged.
    return matchedStr.replace(whenScriptStrs, 
                           finalWhenScripts.stream().collect(Collectors.joining("\n")));
  }
    
  private List<String> collectWhenScripts(String matchedStr) {
    Pattern whenPattern = Pattern.compile(WHEN_REGEX);
    Matcher whenMatcher = whenPattern.matcher(matchedStr);
    // A block without when...then yields an empty list, so nothing is filtered.
    List<String> whenScripts = Collections.emptyList();
    if(whenMatcher.find()) {
      whenScripts = Arrays.stream(whenMatcher.group(0).split("\n"))
          .collect(Collectors.toList());
    }
    return whenScripts;
  }
  
  private boolean filterNoUseVariable(List<String> allScripts, String whenScript) {
    // variable exclusion decision
    if(whenScript.contains(":") && 
        !this.excludeKeyWords.stream()
            .anyMatch(whenScript::contains)) {
      Pattern variablePattern = Pattern.compile(variablePrefix + VARIABLE_REGEX);
      Matcher variableMatcher = variablePattern.matcher(whenScript);
      // The matcher is reset after `find()` so `results()` scans the line from its start and no
      // binding is skipped.
      if(variableMatcher.find()) {
        // Every binding on the line, e.g. "$a :" and the nested "$n :" of "$a : A( $n : name )".
        // Stripping the prefix and ":" and trimming gives "$a" with the default prefix.
        List<String> variables = variableMatcher.reset().results().map(MatchResult::group)
            .map(variable -> {
              return variable.replaceAll("^" + variablePrefix, "")
                  .replace(":", "").trim();
            }).collect(Collectors.toList());
        // Each examined binding line is removed from the shared `allScripts`. Lines checked later
        // are therefore compared against text that no longer holds the earlier binding lines.
        allScripts.remove(whenScript);
        String otherScriptStrs = allScripts.stream().collect(Collectors.joining("\n"));
        // The line is kept if any of its variables appears after the prefix and before a word
        // boundary in the other lines. For example, variable "a" with the default prefix is
        // checked as `\ba\b`.
        return variables.stream().anyMatch(variable -> Pattern.matches("(?s)(.*"+variablePrefix + variable+"\\b.*)", otherScriptStrs));
      }
    }
    return true;
  }
  
}
