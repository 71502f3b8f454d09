// Stand-in for the maker's rule library (tw.com.branenor.rule): what was logged while a rule set was built.
package tw.com.branenor.rule.base;

import java.util.ArrayList;
import java.util.List;

public class RuleLogger {

	private final List<String> lines = new ArrayList<>();

	public void add(String line) {
		lines.add(line);
	}
}
