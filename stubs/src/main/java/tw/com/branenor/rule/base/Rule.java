// Stand-in for the maker's rule library (tw.com.branenor.rule): one rule of a DRL text.
package tw.com.branenor.rule.base;

import java.util.Optional;

/**
 * A rule's name (without quotes) and its text from "rule" to "end", ending with a line break.
 */
public class Rule {

	private final String name;
	private final String content;

	public Rule(String name, String content) {
		this.name = name;
		this.content = content;
	}

	public Optional<String> getName() {
		return Optional.ofNullable(name);
	}

	public String getContent() {
		return content;
	}
}
