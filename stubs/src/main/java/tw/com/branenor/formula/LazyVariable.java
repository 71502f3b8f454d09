// Stand-in for the maker's formula library (tw.com.branenor.formula): a named variable whose value is computed when an expression is evaluated.
package tw.com.branenor.formula;

import java.util.function.DoubleSupplier;

public abstract class LazyVariable implements DoubleSupplier {

	private final String name;
	private final boolean cacheable;
	private EvalSession session;

	public LazyVariable(String name, boolean cacheable) {
		this.name = name;
		this.cacheable = cacheable;
	}

	public String getName() {
		return name;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	/**
	 * The session of the evaluation under way.
	 */
	public EvalSession getSession() {
		return session;
	}

	/**
	 * The value in the session: a cacheable variable is computed once per session (by name).
	 */
	double valueIn(EvalSession session) {
		this.session = session;
		return cacheable ? session.cached(name, this) : getAsDouble();
	}
}
