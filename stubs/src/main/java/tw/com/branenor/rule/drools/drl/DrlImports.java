// Stand-in for the maker's rule library (tw.com.branenor.rule): the import lines of a DRL text.
package tw.com.branenor.rule.drools.drl;

import java.util.Collection;
import java.util.function.Function;

public class DrlImports extends DrlContent {

	public DrlImports() {
	}

	/** Class names or classes. */
	public DrlImports(Collection<?> imports) {
		imports.forEach(i -> add(i instanceof Class ? ((Class<?>) i).getCanonicalName() : String.valueOf(i)));
	}

	public static Function<String, String> makeLine() {
		return className -> "import " + className + ";";
	}

	/**
	 * A class name, with or without "import " and ";", a nested class's '$' read as '.'; a blank one
	 * is skipped.
	 */
	public DrlImports add(String className) {
		String name = className.trim().replaceFirst("^import\\s+", "").replaceFirst("\\s*;$", "").replace('$', '.');
		if (!name.isEmpty()) {
			lines.add(makeLine().apply(name));
		}
		return this;
	}

	public DrlImports add(Class<?> type) {
		return add(type.getCanonicalName());
	}
}
