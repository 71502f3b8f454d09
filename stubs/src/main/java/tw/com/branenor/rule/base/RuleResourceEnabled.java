// Stand-in for the maker's rule library (tw.com.branenor.rule): the fact that turns on the rules of DRL files.
package tw.com.branenor.rule.base;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every rule taken from a DRL file also needs this fact: it holds only when matchName accepts the
 * rule's name. Names are regular expressions matched against the whole rule name.
 */
public class RuleResourceEnabled {

	private final List<Pattern> names;

	public RuleResourceEnabled(String... names) {
		this.names = Stream.of(names).map(Pattern::compile).collect(Collectors.toList());
	}

	public boolean matchName(String ruleName) {
		return names.stream().anyMatch(name -> name.matcher(ruleName).matches());
	}
}
