// Stand-in for the maker's rule library (tw.com.branenor.rule): a DRL text with its parts kept apart.
package tw.com.branenor.rule.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Beside the whole content: its import lines, global lines and rule bodies.
 */
public class RuleResourceStructure extends RuleResource {

	private Collection<String> imports = new ArrayList<>();
	private Collection<String> globals = new ArrayList<>();
	private List<String> bodies = new ArrayList<>();

	public RuleResourceStructure(String resourceCode, String resourceContent) {
		super(resourceCode, resourceContent);
	}

	public Collection<String> getImports() {
		return imports;
	}

	public void setImports(Collection<String> imports) {
		this.imports = imports;
	}

	public void setGlobals(Collection<String> globals) {
		this.globals = globals;
	}

	public List<String> getBodies() {
		return bodies;
	}

	public void setBodies(List<String> bodies) {
		this.bodies = bodies;
	}
}
