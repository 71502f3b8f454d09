/*
 * Checks EvaluableCreator, which turns a stored FormulaExpr or FormulaExprStack, plus the head
 * lists of expressions and variables, into something whose evaluate() returns a double. Variables
 * resolve by type: NUMBER parses content1, EXPR evaluates the head expression it names, and JAVA
 * calls the named JavaVariable bean with the creator's args. A stack folds its expressions in
 * exprCodes order, and each later expression's reduce strategy joins it to the running result.
 * Failures are checked for missing codes, beans and numbers, and for unsupported strategies.
 */
package tw.com.branenor.domain.formulatest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tw.com.branenor.data.formula.entity.SLFormulaVariable.VariableType.EXPR;
import static tw.com.branenor.data.formula.entity.SLFormulaVariable.VariableType.JAVA;
import static tw.com.branenor.data.formula.entity.SLFormulaVariable.VariableType.NUMBER;
import static tw.com.branenor.domain.formulatest.FormulaTestConfiguration.expr;
import static tw.com.branenor.domain.formulatest.FormulaTestConfiguration.stack;
import static tw.com.branenor.domain.formulatest.FormulaTestConfiguration.variable;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import tw.com.branenor.data.formula.entity.FormulaExpr;
import tw.com.branenor.data.formula.entity.FormulaVariable;
import tw.com.branenor.domain.formula.JavaVariables;
import tw.com.branenor.domain.formula.creator.EvaluableCreator;
import tw.com.branenor.domain.formula.creator.ReductionStrategyCreator;
import tw.com.branenor.domain.formula.function.VariableByRegex;
import tw.com.branenor.domain.formula.function.VariableByVariableCodes;
import tw.com.branenor.domain.revision.NotInHeadReversionException;
import tw.com.branenor.formula.strategy.ReductionStrategy;

@SpringJUnitConfig(FormulaTestConfiguration.class)
class EvaluableCreatorTest {

	@Autowired EvaluableCreator creator;
	@Autowired ReductionStrategyCreator strategies;
	@Autowired JavaVariables javaVariables;

	/** rate is NUMBER, base is EXPR (the head expr B), amount is JAVA (the sum of the creator's args). */
	final List<FormulaExpr> exprs = new ArrayList<>(List.of(
			expr("A", "rate * base + 1", 1, "rate,base"),
			expr("B", "max(amount, 10) * 2", 1, "amount")));
	/**
	 * Both lists are mutable so a test can swap entries; JUnit makes a new instance for each test,
	 * so those swaps do not leak.
	 */
	final List<FormulaVariable> vars = new ArrayList<>(List.of(
			variable("rate", NUMBER, "0.05", false),
			variable("base", EXPR, "B", false),
			variable("amount", JAVA, "sumOfArgs", true)));
	/**
	 * sumOfArgs turns these into amount = 100 + 50 = 150.
	 */
	final Collection<Object> args = new ArrayList<>(List.of(100, 50));

	@Test
	void exprWithNumberExprAndJavaVariables() {
		// The keys are the bean names of the two JavaVariable beans.
		assertEquals(Set.of("sumOfArgs", "argCount"), javaVariables.keySet());

		// amount = 150, base = max(150, 10) * 2 = 300, A = 0.05 * 300 + 1
		assertEquals(16.0, creator.create(exprs.get(0), args, exprs, vars).evaluate(), 1e-9);
		// sumOfArgs recorded a session for that evaluation.
		assertNotNull(FormulaTestConfiguration.SESSIONS.get(FormulaTestConfiguration.SESSIONS.size() - 1));
		// The 3-argument create hands no args to the JAVA variable.
		assertEquals(0.05 * 20 + 1, creator.create(exprs.get(0), exprs, vars).evaluate(), 1e-9);
	}

	@Test
	void cacheableVariableIsComputedOncePerSession() {
		// Stack AB evaluates A and then B, and B's ADD strategy sums them: 16 + 300 = 316.
		var stack = creator.create(stack("AB", "A,B"), args, exprs, vars);
		var sessions = FormulaTestConfiguration.SESSIONS;
		int before = FormulaTestConfiguration.SUM_CALLS.get();
		// amount is used by A (through base) and by B: one call per evaluation, each in a new session
		assertEquals(16.0 + 300.0, stack.evaluate(), 1e-9);
		assertEquals(16.0 + 300.0, stack.evaluate(), 1e-9);
		// Because amount is cacheable, it is computed once per evaluation even though A and B both
		// use it; two evaluations add two calls, each with a different session.
		assertEquals(before + 2, FormulaTestConfiguration.SUM_CALLS.get());
		assertNotSame(sessions.get(sessions.size() - 2), sessions.get(sessions.size() - 1));

		vars.set(2, variable("amount", JAVA, "sumOfArgs", false));
		before = FormulaTestConfiguration.SUM_CALLS.get();
		creator.create(stack("AB", "A,B"), args, exprs, vars).evaluate();
		// Without caching, one evaluation computes amount for A and again for B, both in the same
		// session.
		assertEquals(before + 2, FormulaTestConfiguration.SUM_CALLS.get());
		assertSame(sessions.get(sessions.size() - 2), sessions.get(sessions.size() - 1));
	}

	/**
	 * S1..S4 are 10 (ADD), 4 (SUBTRACT), x = 3 (MULTIPLY) and 7 / 3 (DIVIDE), combined in exprCodes
	 * order; S4's answer is d: 7 / 3 itself, or rounded when both scale and rounding mode are set.
	 */
	@ParameterizedTest
	@CsvSource({ ",,2.3333333333333335", "2,,2.3333333333333335", "2,HALF_UP,2.33", "0,UP,3", "0,DOWN,2" })
	void stackCombinesInExprCodesOrder(Integer scale, RoundingMode roundingMode, double d) {
		// A scale with no rounding mode leaves 7 / 3 unrounded. With scale 0 and UP, d is 3, so
		// the first order gives (10 - 4) * 3 / 3 = 6.
		var divisor = expr("S4", "7 / 3", 4, null);
		divisor.setScale(scale);
		divisor.setRoundingMode(roundingMode);
		List<FormulaExpr> heads = List.of(expr("S1", "10", 1, null), expr("S2", "4", 2, null), expr("S3", "x", 3, "x"), divisor);
		List<FormulaVariable> headVars = List.of(variable("x", NUMBER, "3", true));

		assertEquals((10 - 4) * 3 / d, creator.create(stack("ST", "S1,S2,S3,S4"), args, heads, headVars).evaluate(), 1e-9);
		// The first listed expression starts the result, so with S4 first its DIVIDE is never
		// applied: d * 3 - 4 + 10.
		assertEquals(d * 3 - 4 + 10, creator.create(stack("ST", "S4,S3,S2,S1"), args, heads, headVars).evaluate(), 1e-9);
	}

	@Test
	void reductionStrategyByCodeAndBySymbol() {
		ReductionStrategy[] expected = { ReductionStrategy.ADD, ReductionStrategy.SUBTRACT, ReductionStrategy.MULTIPLY, ReductionStrategy.DIVIDE };
		String[] symbols = { "+", "-", "*", "/" };
		for (int i = 0; i < expected.length; i++) {
			// Codes 1 to 4 and the symbols + - * / resolve to the same enum constants.
			assertSame(expected[i], strategies.create(i + 1));
			assertSame(expected[i], strategies.create(symbols[i]));
		}
		assertEquals(5.0, expected[3].applyAsDouble(10, 2));
	}

	@Test
	void variableExtractors() {
		// VariableByRegex returns the first group of each match, so 'sales,ch' stays one element,
		// comma included.
		assertEquals(Set.of("sales,ch"), new VariableByRegex("\\w*\\(([\\w,]*)\\)").apply(expr("R", "%s(sales,ch) + 1", 1, null)));
		// The default extractor takes identifiers, including function names like max, and skips
		// the number 2.
		assertEquals(Set.of("rate", "base", "max", "x1"), EvaluableCreator.DEFAULT_VARIABLE_EXTRACTOR.apply(expr("R", "rate * base + max(x1, 2)", 1, null)));
		// This ignores the expression, splits variableCodes on commas, trims each part and drops
		// the repeated rate.
		assertEquals(Set.of("rate", "base"), new VariableByVariableCodes().apply(expr("R", "", 1, "rate , base,rate")));

		// As the creator's extractor: the variable codes, not the expression's words, name the variables.
		var heads = List.of(expr("C", "rate * base", 1, "rate, base"), exprs.get(1));
		// C = rate * base = 0.05 * 300 = 15.
		assertEquals(15.0, creator.create(stack("CS", "C"), args, heads, vars, new VariableByVariableCodes()).evaluate(), 1e-9);
	}

	@Test
	void codesNotInHead() {
		var e = assertThrows(NotInHeadReversionException.class, () -> creator.create(stack("ST", "A,NOPE"), args, exprs, vars));
		assertEquals("'FormulaExpr' [NOPE] not in head revision: [A, B]", e.getMessage());

		var missingVar = expr("M", "rate * nope", 1, "rate");
		// The expression uses nope while variableCodes names only rate; the default extractor
		// reads the expression, so nope is looked up and not found.
		e = assertThrows(NotInHeadReversionException.class, () -> creator.create(missingVar, args, exprs, vars));
		assertEquals("'FormulaVariable' [nope] not in head revision: [rate, base, amount]", e.getMessage());

		vars.set(1, variable("base", EXPR, "NOPE", false));
		// An EXPR variable that points at an absent expression fails with a message naming its
		// content1 and the variable.
		var r = assertThrows(RuntimeException.class, () -> creator.create(exprs.get(0), args, exprs, vars));
		assertTrue(r.getMessage().startsWith("Content1 [NOPE] of FormulaVariable 'base' not found"), r.getMessage());
	}

	@Test
	void badVariablesAndStrategies() {
		var javaHeads = List.of(variable("amount", JAVA, "noSuchBean", false));
		// A missing JAVA bean fails with that bean's name, and the message also shows the
		// expression's code and text.
		var e = assertThrows(NoSuchBeanDefinitionException.class, () -> creator.create(exprs.get(1), args, exprs, javaHeads));
		assertEquals("noSuchBean", e.getBeanName());
		assertTrue(e.getMessage().contains("[B] max(amount, 10) * 2"), e.getMessage());

		var numberHeads = List.of(variable("rate", NUMBER, "five percent", false));
		var r = assertThrows(RuntimeException.class, () -> creator.create(expr("N", "rate", 1, "rate"), args, exprs, numberHeads));
		assertEquals("Content1 [five percent] of FormulaVariable 'rate' must be a number to build a Variable", r.getMessage());

		for (int code : new int[] { 0, 5 }) {
			// Codes 0 and 5, just outside 1 to 4, already fail when a single expression is
			// created.
			var u = assertThrows(UnsupportedOperationException.class, () -> creator.create(expr("U", "1", code, null), exprs, vars));
			assertEquals("Unsupported reduce strategy of '" + code + "'", u.getMessage());
		}
		assertThrows(UnsupportedOperationException.class, () -> strategies.create("%"));
	}
}
