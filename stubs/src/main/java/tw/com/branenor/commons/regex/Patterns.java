// Stand-in for the maker's commons library (tw.com.branenor.commons): regular expressions used across the parts.
package tw.com.branenor.commons.regex;

public final class Patterns {

	private Patterns() {
	}

	/**
	 * A regex that splits on a comma and the whitespace around it, e.g. "a , b,c" gives a, b and c.
	 */
	public static String commaAndTrim() {
		return "\\s*,\\s*";
	}
}
