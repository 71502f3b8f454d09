// Stand-in for the maker's commons library (tw.com.branenor.commons): rewrites every match of a pattern.
package tw.com.branenor.commons.regex;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

/**
 * Replaces each match of {@link #pattern()} in the text with what {@link #toReplacement(String[])}
 * makes of its groups (groups[0] is the whole match, groups[1] the first group...), taken
 * literally.
 */
public abstract class MatcherReplacementFunction implements Function<String, String> {

	protected abstract Pattern pattern();

	protected abstract String toReplacement(String[] groups);

	@Override
	public String apply(String text) {
		Matcher matcher = pattern().matcher(text);
		StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			String[] groups = IntStream.rangeClosed(0, matcher.groupCount()).mapToObj(matcher::group)
					.toArray(String[]::new);
			matcher.appendReplacement(result, Matcher.quoteReplacement(toReplacement(groups)));
		}
		return matcher.appendTail(result).toString();
	}
}
