package tw.com.branenor.domain.rule.compiler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentsRemover implements Function<String, String> {

	private static class Match {
		int start;
		String text;
	}

	/**
	 * DOTALL lets block comments span lines, and MULTILINE makes $ end a line comment at its line
	 * break.
	 */
	private static final Pattern commentBlocks = Pattern.compile("(//.*?$)|(/\\*.*?\\*/)",
			Pattern.MULTILINE | Pattern.DOTALL);
	/**
	 * Matches double-quoted strings whose closing quote is not preceded by a backslash.
	 */
	private static final Pattern comments = Pattern.compile("(\".*?(?<!\\\\)\")"); // double quote
	
	@Override
	public String apply(String text) {
		List<Match> matches = new ArrayList<>();
		Matcher matcher = commentBlocks.matcher(text);
		while (matcher.find()) {
			Match match = new Match();
			match.start = matcher.start();
			match.text = matcher.group();
			matches.add(match);
		}
		List<Match> toRemove = new ArrayList<>();
		matcher = comments.matcher(text);
		while (matcher.find()) {
			for (Match comment : matches) {
				// A comment counts as quoted only if it starts strictly after the opening quote
				// and before the end of the string.
				if (comment.start > matcher.start() && comment.start < matcher.end()) {
					toRemove.add(comment);
				}
			}
		}
		for (Match comment : toRemove) {
			matches.remove(comment);
		}
		// From the last comment back, so the earlier starts stay in place.
		Collections.reverse(matches);
		for (Match comment : matches) {
			text = text.substring(0, comment.start) + " " + text.substring(comment.start + comment.text.length());
		}
		return text;
	}
	
}
