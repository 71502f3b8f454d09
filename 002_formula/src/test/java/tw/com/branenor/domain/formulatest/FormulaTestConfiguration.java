/*
 * Inherits the domain formula beans and registers two JavaVariable lambdas under the bean names
 * sumOfArgs and argCount, which a JAVA variable's content1 refers to. The static builders fill
 * only the fields the tests use. SUM_CALLS and SESSIONS let a test count sumOfArgs calls and
 * compare the sessions passed in.
 */
package tw.com.branenor.domain.formulatest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import tw.com.branenor.data.formula.entity.FormulaExpr;
import tw.com.branenor.data.formula.entity.FormulaExprStack;
import tw.com.branenor.data.formula.entity.FormulaVariable;
import tw.com.branenor.data.formula.entity.SLFormulaVariable.VariableType;
import tw.com.branenor.domain.formula.JavaVariable;
import tw.com.branenor.domain.formula.config.DomainFormulaConfiguration;
import tw.com.branenor.formula.EvalSession;

/**
 * The caller's subclass of DomainFormulaConfiguration, with two JavaVariable beans, plus builders of
 * the stored definitions the tests feed to the creator.
 */
@Configuration
public class FormulaTestConfiguration extends DomainFormulaConfiguration {

	/** How often sumOfArgs ran, and the sessions it was given. */
	public static final AtomicInteger SUM_CALLS = new AtomicInteger();
	/**
	 * This list is static and never cleared, so it grows across tests; readers look only at its
	 * last entries.
	 */
	public static final List<EvalSession> SESSIONS = new ArrayList<>();

	@Bean
	public JavaVariable sumOfArgs() {
		return (session, args) -> {
			SUM_CALLS.incrementAndGet();
			SESSIONS.add(session);
			// Each arg must be a Number; with no args the sum is 0.
			return args.stream().mapToDouble(a -> ((Number) a).doubleValue()).sum();
		};
	}

	@Bean
	public JavaVariable argCount() {
		return (session, args) -> args.size();
	}

	public static FormulaExpr expr(String code, String expression, int reduceStrategy, String variableCodes) {
		FormulaExpr e = new FormulaExpr();
		e.setCode(code);
		e.setExpression(expression);
		e.setReduceStrategy(reduceStrategy);
		e.setVariableCodes(variableCodes);
		return e;
	}

	public static FormulaVariable variable(String code, VariableType type, String content1, boolean cacheable) {
		FormulaVariable v = new FormulaVariable();
		v.setCode(code);
		v.setVariableType(type);
		v.setContent1(content1);
		v.setCacheable(cacheable);
		return v;
	}

	public static FormulaExprStack stack(String code, String exprCodes) {
		FormulaExprStack s = new FormulaExprStack();
		// The code doubles as the id.
		s.setId(code);
		s.setCode(code);
		s.setExprCodes(exprCodes);
		return s;
	}
}
