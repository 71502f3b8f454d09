// Stand-in for the maker's util library (tw.com.branenor.util): string helpers beside those of commons-lang3.
package tw.com.branenor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.helpers.MessageFormatter;

public class StringUtils extends org.apache.commons.lang3.StringUtils {

	/** Finds an SLF4J-style placeholder, {}. */
	public static final Pattern SLF4J_STYLE_PATTERN = Pattern.compile("\\{\\}");

	/** Fills the {} placeholders in order, as SLF4J does. */
	public static String format(String pattern, Object... args) {
		return MessageFormatter.basicArrayFormat(pattern, args);
	}

	/** Replaces every occurrence of the literal text in place. */
	public static StringBuilder replaceAll(StringBuilder text, String search, String replacement) {
		for (int i = text.indexOf(search); i >= 0; i = text.indexOf(search, i + replacement.length())) {
			text.replace(i, i + search.length(), replacement);
		}
		return text;
	}

	/** Replaces every occurrence of the literal text in place. */
	public static StringBuffer replaceAll(StringBuffer text, String search, String replacement) {
		for (int i = text.indexOf(search); i >= 0; i = text.indexOf(search, i + replacement.length())) {
			text.replace(i, i + search.length(), replacement);
		}
		return text;
	}

	/**
	 * Replaces what lies between each match of the open regex and the next match of the close
	 * regex, keeping both bounds: ("a/* b *&#47;c", "\\/\\*", "\\*\\/", "") gives "a/**&#47;c".
	 */
	public static String replaceBetween(String text, String openRegex, String closeRegex, String replacement) {
		return Pattern.compile("(" + openRegex + ")(?s:.*?)(" + closeRegex + ")").matcher(text)
				.replaceAll("$1" + Matcher.quoteReplacement(replacement) + "$2");
	}
}
