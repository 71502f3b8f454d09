package tw.com.branenor.domain.formula.creator;

import static java.util.Objects.requireNonNull;
import static java.util.stream.Collectors.toSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

import lombok.val;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import tw.com.branenor.data.entity.CodeEntity;
import tw.com.branenor.data.formula.entity.SLFormulaExpr;
import tw.com.branenor.data.formula.entity.SLFormulaExprStack;
import tw.com.branenor.data.formula.entity.SLFormulaVariable;
import tw.com.branenor.domain.formula.function.VariableByRegex;
import tw.com.branenor.domain.revision.NotInHeadReversionException;
import tw.com.branenor.formula.ExprStack;
import tw.com.branenor.formula.LazyVariable;
import tw.com.branenor.formula.Scaling;

/**
 * Builds runtime formula objects from stored expr and stack entities. VariableCreator calls back
 * into this class for EXPR variables, so building recurses through both.
 */
@Component
public class EvaluableCreator {

  /**
   * The pattern matches words that start with a letter, e.g. "rate * base + 1" yields rate and
   * base, while 1 is skipped. Function names match too and are filtered out later.
   */
  public static final Function<SLFormulaExpr<String>, Set<String>> DEFAULT_VARIABLE_EXTRACTOR = new VariableByRegex("\\b([a-zA-Z]+\\w*)\\b");

  @Autowired private ReductionStrategyCreator reductionStrategyCreator;
  @Autowired private VariableCreator variableCreator;

  /**
   * @see #create(SLFormulaExpr, Collection, Collection, Collection)
   */
  public tw.com.branenor.formula.Expr create(SLFormulaExpr<String> formulaExpr, Collection<? extends SLFormulaExpr<String>> headExprs,
      Collection<? extends SLFormulaVariable<String>> headVars) {
    requireNonNull(formulaExpr, "FormulaExpr can not be null");
    // A fresh empty list is passed, so Java variables built through this overload receive no
    // arguments.
    return create(formulaExpr, new ArrayList<>(), headExprs, headVars);
  }

  /**
   * Makes an {@link ExprStack} out of a {@link SLFormulaExprStack}, extracting variables with
   * {@link #DEFAULT_VARIABLE_EXTRACTOR}.
   *
   * @see #create(SLFormulaExprStack, Collection, Collection, Collection, Function)
   */
  public ExprStack create(SLFormulaExprStack<String> formulaExprStack, Collection<Object> argsForVariables,
      Collection<? extends SLFormulaExpr<String>> headExprs, Collection<? extends SLFormulaVariable<String>> headVars) {
    return create(formulaExprStack, argsForVariables, headExprs, headVars, DEFAULT_VARIABLE_EXTRACTOR);
  }

  /**
   * Makes an {@link ExprStack} out of a {@link SLFormulaExprStack}. Each comma-separated code in the
   * stack's expr codes is looked up in {@code headExprs} and added to the stack in that order.
   *
   * @param formulaExprStack the formula expr stack (must not be null, nor its id and expr codes)
   * @param argsForVariables arguments handed to Java variables when they are evaluated
   * @param headExprs {@link SLFormulaExpr} values to look up expr codes in
   * @param headVars {@link SLFormulaVariable} values to look up variable codes in
   * @param variableExtractor extracts the variable codes of an expression, by default a {@link VariableByRegex}
   * @return the stack
   * @throws NotInHeadReversionException if an expr code is not found in {@code headExprs}
   */
  public ExprStack create(SLFormulaExprStack<String> formulaExprStack, Collection<Object> argsForVariables,
      Collection<? extends SLFormulaExpr<String>> headExprs, Collection<? extends SLFormulaVariable<String>> headVars,
      Function<SLFormulaExpr<String>, Set<String>> variableExtractor) {
    requireNonNull(formulaExprStack, "FormulaExprStack can not be null");
    requireNonNull(formulaExprStack.getId(), "FormulaExprStack.id can not be null");
    requireNonNull(formulaExprStack.getExprCodes(), "FormulaExprStack.exprCodes can not be null");
    requireNonNull(argsForVariables, "ArgsForVariables can not be null");
    requireNonNull(headExprs, "HeadExprs can not be null");
    requireNonNull(headVars, "HeadVars can not be null");
    requireNonNull(variableExtractor, "variableExtractor can not be null");

    val stack = new ExprStack(formulaExprStack.getCode());

    // Codes are split on ',' without trimming, so "A, B" looks up " B" and fails. Exprs are added
    // in code order, and a repeated code builds a separate Expr each time. A code with no head
    // expr throws, listing all head expr codes.
    Stream.of(formulaExprStack.getExprCodes().split(","))
        .map(exprCode -> headExprs.stream()
            .filter(e -> e.getCode().equals(exprCode))
            .findFirst()
            .orElseThrow(() -> new NotInHeadReversionException("FormulaExpr", exprCode, headExprs.stream().map(CodeEntity::getCode).toArray(String[]::new))))
        .map(formulaExpr -> create(formulaExpr, argsForVariables, headExprs, headVars, variableExtractor))
        .forEach(stack::add);

    return stack;
  }

  /**
   * @see #create(SLFormulaExpr, Collection, Collection, Collection, Function)
   */
  public tw.com.branenor.formula.Expr create(SLFormulaExpr<String> formulaExpr, Collection<Object> argsForVariables,
      Collection<? extends SLFormulaExpr<String>> headExprs, Collection<? extends SLFormulaVariable<String>> headVars) {
    return create(formulaExpr, argsForVariables, headExprs, headVars, DEFAULT_VARIABLE_EXTRACTOR);
  }

  /**
   * Makes an Expr out of a {@link SLFormulaExpr}. If the formula expr has variable codes, the variables
   * extracted from it (except names in the function table) are looked up in {@code headVars} and created
   * by the {@link VariableCreator}.
   *
   * @param formulaExpr the formula expr (must not be null)
   * @param argsForVariables arguments handed to Java variables when they are evaluated
   * @param headExprs {@link SLFormulaExpr} values to look up expr codes in
   * @param headVars {@link SLFormulaVariable} values to look up variable codes in
   * @param variableExtractor extracts the variable codes of an expression
   * @return the expr
   * @throws NotInHeadReversionException if a variable code is not found in {@code headVars}
   */
  public tw.com.branenor.formula.Expr create(SLFormulaExpr<String> formulaExpr, Collection<Object> argsForVariables,
      Collection<? extends SLFormulaExpr<String>> headExprs, Collection<? extends SLFormulaVariable<String>> headVars,
      Function<SLFormulaExpr<String>, Set<String>> variableExtractor) {
    requireNonNull(formulaExpr, "FormulaExpr can not be null");
    requireNonNull(argsForVariables, "ArgsForVariables can not be null");
    requireNonNull(headExprs, "HeadExprs can not be null");
    requireNonNull(headVars, "HeadVars can not be null");
    requireNonNull(variableExtractor, "variableExtractor can not be null");

    val expr = new tw.com.branenor.formula.Expr(formulaExpr.getCode(), formulaExpr.getExpression());

    // reduceStrategy must not be null because it is unboxed. Its value is a 1-based code resolved
    // by ReductionStrategyCreator.
    expr.setReduceStrategy(reductionStrategyCreator.create(formulaExpr.getReduceStrategy().intValue()));

    // Scaling is set only when both scale and rounding mode are present. Either one alone is
    // ignored.
    if (formulaExpr.getScale() != null && formulaExpr.getRoundingMode() != null)
      expr.setAnswerHandler(new Scaling(formulaExpr.getScale(), formulaExpr.getRoundingMode()));

    // variableCodes only decides whether lookup happens. The names actually resolved come from the
    // extractor applied to the expression.
    if (formulaExpr.getVariableCodes() != null) {
      // Names in the expr's function table are dropped, so matched function names are not looked
      // up as variables. Duplicate names collapse in the set.
      val varNames =
          variableExtractor.apply(formulaExpr).stream()
              .filter(v -> !expr.getFunctionTable().containsKey(v))
              .collect(toSet());

      // Each name must equal a head variable code exactly, and the first match is used. Otherwise
      // the exception lists every head variable code.
      val variables = varNames.stream()
          .map(varName -> headVars.stream()
              .filter(e -> e.getCode().equals(varName))
              .findFirst()
              .orElseThrow(() -> new NotInHeadReversionException("FormulaVariable", varName, headVars.stream().map(CodeEntity::getCode).toArray(String[]::new))))
          .map(calcVar -> {
            try {
              return variableCreator.create(calcVar, argsForVariables, headExprs, headVars);
            } catch (NoSuchBeanDefinitionException e) {
              // Rethrown with the formula code and expression as the message, so the failing
              // formula can be identified. Bean name is preferred over bean type. If neither is
              // set, the original is rethrown.
              if (e.getBeanName() != null)
                throw new NoSuchBeanDefinitionException(e.getBeanName(), "[" + formulaExpr.getCode() + "] " + formulaExpr.getExpression());
              if (e.getBeanType() != null)
                throw new NoSuchBeanDefinitionException(e.getBeanType(), "[" + formulaExpr.getCode() + "] " + formulaExpr.getExpression());
              throw e;
            }
          }).collect(toSet());

      expr.setVariables(variables);
    }

    return expr;
  }

  /**
   * For callers that already hold the variables. No extraction or head lookup happens, and the
   * given set is installed directly.
   */
  public tw.com.branenor.formula.Expr create(SLFormulaExpr<String> formulaExpr, Collection<Object> argsForVariables,
      Collection<? extends SLFormulaExpr<String>> headExprs, Set<LazyVariable> variables) {
    requireNonNull(formulaExpr, "FormulaExpr can not be null");

    val expr = new tw.com.branenor.formula.Expr(formulaExpr.getCode(), formulaExpr.getExpression());
    expr.setReduceStrategy(reductionStrategyCreator.create(formulaExpr.getReduceStrategy().intValue()));
    if (formulaExpr.getScale() != null && formulaExpr.getRoundingMode() != null)
      expr.setAnswerHandler(new Scaling(formulaExpr.getScale(), formulaExpr.getRoundingMode()));
    expr.setVariables(variables);
    return expr;
  }

}
