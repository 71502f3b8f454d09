// Stand-in for the maker's rule library (tw.com.branenor.rule): one DRL text of a rule set.
package tw.com.branenor.rule.base;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A DRL text under a code, with the facts it needs inserted beside the caller's when it fires.
 */
public class RuleResource {

	/** A rule starts with "rule" at the start of a line and ends with "end" alone on a line. */
	private static final Pattern RULE = Pattern
			.compile("(?ms)^[ \\t]*rule\\s+(\"[^\"\\n]*\"|'[^'\\n]*'|\\S+).*?^[ \\t]*end[ \\t]*$");

	private final String resourceCode;
	private String resourceContent;
	private final Collection<Object> factorsOfResource = new ArrayList<>();

	public RuleResource(String resourceCode, String resourceContent) {
		this.resourceCode = resourceCode;
		this.resourceContent = resourceContent;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public String getResourceContent() {
		return resourceContent;
	}

	public void setResourceContent(String resourceContent) {
		this.resourceContent = resourceContent;
	}

	public Collection<Object> getFactorsOfResource() {
		return factorsOfResource;
	}

	/** The content as UTF-8 bytes. */
	public InputStream getResources() {
		return new ByteArrayInputStream(resourceContent.getBytes(StandardCharsets.UTF_8));
	}

	/** The rules of the content, in order. */
	public List<Rule> getRules() {
		List<Rule> rules = new ArrayList<>();
		Matcher matcher = RULE.matcher(resourceContent);
		while (matcher.find()) {
			String name = matcher.group(1).replaceAll("^[\"']|[\"']$", "");
			rules.add(new Rule(name, matcher.group().trim() + "\n"));
		}
		return rules;
	}
}
