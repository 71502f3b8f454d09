// Stand-in for the maker's formula library (tw.com.branenor.formula): exprs combined in order.
package tw.com.branenor.formula;

import java.util.ArrayList;
import java.util.List;

/**
 * The first expr's result is the start; each next expr's result is combined into it by that expr's
 * reduction strategy, e.g. [a (ADD), b (SUBTRACT), c (DIVIDE)] gives (a - b) / c.
 */
public class ExprStack implements Evaluable {

	private final String code;
	private final List<Expr> exprs = new ArrayList<>();

	public ExprStack(String code) {
		this.code = code;
	}

	@Override
	public String getCode() {
		return code;
	}

	public boolean add(Expr expr) {
		return exprs.add(expr);
	}

	@Override
	public double evaluate(EvalSession session) {
		if (exprs.isEmpty()) {
			throw new IllegalStateException("ExprStack '" + code + "' has no expr");
		}
		double answer = exprs.get(0).evaluate(session);
		for (Expr expr : exprs.subList(1, exprs.size())) {
			answer = expr.getReduceStrategy().applyAsDouble(answer, expr.evaluate(session));
		}
		return answer;
	}
}
