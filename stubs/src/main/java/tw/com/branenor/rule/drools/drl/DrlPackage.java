// Stand-in for the maker's rule library (tw.com.branenor.rule): the package line of a DRL text.
package tw.com.branenor.rule.drools.drl;

/**
 * Empty for a blank package name, which leaves the rules in Drools' default package.
 */
public class DrlPackage implements Drl {

	private final String pkg;

	public DrlPackage(String pkg) {
		this.pkg = pkg;
	}

	@Override
	public String toString() {
		return pkg == null || pkg.isBlank() ? "" : "package " + pkg.trim() + ";";
	}
}
