// Stand-in for the maker's formula library (tw.com.branenor.formula): a variable whose value is another expression's result.
package tw.com.branenor.formula;

public class EvaluableVariable extends LazyVariable {

	private final Evaluable evaluable;

	public EvaluableVariable(String name, boolean cacheable, Evaluable evaluable) {
		super(name, cacheable);
		this.evaluable = evaluable;
	}

	public EvaluableVariable(String name, Expr expr) {
		this(name, false, expr);
	}

	@Override
	public double getAsDouble() {
		return evaluable.evaluate(getSession());
	}
}
