// Stand-in for the maker's formula library (tw.com.branenor.formula): something that evaluates to a number.
package tw.com.branenor.formula;

public interface Evaluable {

	String getCode();

	/**
	 * Evaluates within the session, so cacheable variables are computed once for the whole session.
	 */
	double evaluate(EvalSession session);

	/**
	 * Evaluates in a new session of its own.
	 */
	default double evaluate() {
		return evaluate(new EvalSession());
	}
}
