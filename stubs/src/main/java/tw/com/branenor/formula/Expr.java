// Stand-in for the maker's formula library (tw.com.branenor.formula): an expression evaluated with exp4j.
package tw.com.branenor.formula;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.DoubleUnaryOperator;
import java.util.stream.Collectors;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;
import tw.com.branenor.formula.fn.FnCaller;
import tw.com.branenor.formula.strategy.ReductionStrategy;

/**
 * Evaluates its expression with its variables' values, then applies its answer handler. The
 * reduction strategy says how an {@link ExprStack} combines this expr's result with the ones before.
 */
public class Expr implements Evaluable {

	private final String code;
	private final String expression;
	private final Map<String, Function> functionTable = new HashMap<>(FnCaller.FUNCTIONS);
	private ReductionStrategy reduceStrategy = ReductionStrategy.ADD;
	private DoubleUnaryOperator answerHandler = DoubleUnaryOperator.identity();
	private Set<LazyVariable> variables = new LinkedHashSet<>();

	public Expr(String code, String expression) {
		this.code = code;
		this.expression = expression;
	}

	@Override
	public String getCode() {
		return code;
	}

	public ReductionStrategy getReduceStrategy() {
		return reduceStrategy;
	}

	public void setReduceStrategy(ReductionStrategy reduceStrategy) {
		this.reduceStrategy = reduceStrategy;
	}

	public void setAnswerHandler(DoubleUnaryOperator answerHandler) {
		this.answerHandler = answerHandler;
	}

	/**
	 * The functions the expression may call, by name.
	 */
	public Map<String, Function> getFunctionTable() {
		return functionTable;
	}

	public void setVariables(Collection<? extends LazyVariable> variables) {
		this.variables = new LinkedHashSet<>(variables);
	}

	@Override
	public double evaluate(EvalSession session) {
		Expression e = new ExpressionBuilder(expression)
				.functions(functionTable.values().toArray(new Function[0]))
				.variables(variables.stream().map(LazyVariable::getName).collect(Collectors.toSet()))
				.build();
		for (LazyVariable variable : variables) {
			e.setVariable(variable.getName(), variable.valueIn(session));
		}
		return answerHandler.applyAsDouble(e.evaluate());
	}
}
