/*
 * Turns a stored formula variable into a LazyVariable chosen by its variable type: EXPR builds the
 * referenced head expr through EvaluableCreator, NUMBER parses content1 as a BigDecimal, and JAVA
 * binds the JavaVariable bean named by content1. EvaluableCreator calls back into this class for
 * each variable of an expr, so nested exprs are built by mutual recursion between the two classes.
 * The application context must be set before a JAVA variable is made.
 */
package tw.com.branenor.domain.formula.creator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import lombok.val;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

import tw.com.branenor.data.formula.entity.SLFormulaExpr;
import tw.com.branenor.data.formula.entity.SLFormulaVariable;
import tw.com.branenor.domain.formula.JavaVariable;
import tw.com.branenor.formula.LazyVariable;

@Component
public class VariableCreator implements ApplicationContextAware {

  /**
   * Field injection lets Spring wire this even though EvaluableCreator also injects
   * VariableCreator, a circular dependency that constructor injection could not resolve.
   */
  @Autowired private EvaluableCreator evaluableCreator;

  private ApplicationContext applicationContext;

  /**
   * @see #create(SLFormulaVariable, Collection, Collection, Collection)
   */
  public LazyVariable create(SLFormulaVariable<String> formulaVariable,
      Collection<? extends SLFormulaExpr<String>> headExprs, Collection<? extends SLFormulaVariable<String>> headVars) {
    // Java variables made through this overload receive a fresh, empty argument list.
    return create(formulaVariable, new ArrayList<>(), headExprs, headVars);
  }

  public LazyVariable create(SLFormulaVariable<String> formulaVariable, Collection<Object> argsForVariables,
      Collection<? extends SLFormulaExpr<String>> headExprs, Collection<? extends SLFormulaVariable<String>> headVars) {
    // A null variable type makes the switch throw NullPointerException before any case is tried.
    switch (formulaVariable.getVariableType()) {
      case EXPR:
        return makeExprVariable(formulaVariable, argsForVariables, headExprs, headVars);
      case NUMBER:
        return makeNumberVariable(formulaVariable);
      case JAVA:
        return makeJavaVariable(formulaVariable, argsForVariables);
      default:
        throw new UnsupportedOperationException("Unsupported variable type: " + formulaVariable.getVariableType());
    }
  }

  private LazyVariable makeExprVariable(SLFormulaVariable<String> formulaVariable, Collection<Object> argsForVariables,
      Collection<? extends SLFormulaExpr<String>> headExprs, Collection<? extends SLFormulaVariable<String>> headVars) {
    // The first head expr whose code equals content1 wins; a null content1 throws
    // NullPointerException here.
    val otherFormulaExpr = headExprs.stream()
        .filter(f -> formulaVariable.getContent1().equals(f.getCode()))
        .findFirst();
    if (!otherFormulaExpr.isPresent()) {
      throw new RuntimeException("Content1 [" + formulaVariable.getContent1() + "] of " + formulaVariable.getClass().getSimpleName()
          + " '" + formulaVariable.getCode() + "' not found in CalcItem.code to build a Variable");
    }
    // recursively create an Expr object as a 'variable'
    tw.com.branenor.formula.Expr otherExpr = evaluableCreator.create(otherFormulaExpr.get(), argsForVariables, headExprs, headVars);
    // The built Expr is wrapped under the variable's own code, so the outer expression refers to
    // it by that name.
    return new tw.com.branenor.formula.EvaluableVariable(formulaVariable.getCode(), formulaVariable.isCacheable(), otherExpr);
  }

  private LazyVariable makeNumberVariable(SLFormulaVariable<String> formulaVariable) {
    // Checked first, in the decimal form BigDecimal reads, so that a non-numeric content1 (also a hex
    // or a suffixed "1L") fails with the variable's code in the message.
    // BigDecimal keeps the decimal text as written, e.g. "0.1" stays 0.1.
    if (formulaVariable.getContent1() == null
        || !formulaVariable.getContent1().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
      throw new RuntimeException("Content1 [" + formulaVariable.getContent1() + "] of " + formulaVariable.getClass().getSimpleName()
          + " '" + formulaVariable.getCode() + "' must be a number to build a Variable");
    }
    // For example "5." and "-.5" pass the check and become 5 and -0.5.
    return new tw.com.branenor.formula.NumberVariable(formulaVariable.getCode(), formulaVariable.isCacheable(), new BigDecimal(formulaVariable.getContent1()));
  }

  /**
   * Looks up the {@link JavaVariable} bean named by content1 and wraps it in a variable that applies it
   * to the current session and the given arguments.
   */
  private LazyVariable makeJavaVariable(SLFormulaVariable<String> formulaVariable, Collection<Object> argsForVariables) {
    // The bean is resolved now rather than at evaluation, so a missing bean raises
    // NoSuchBeanDefinitionException, which EvaluableCreator rethrows with the expr code and
    // expression.
    final JavaVariable javaVariable = applicationContext.getBean(formulaVariable.getContent1(), JavaVariable.class); 
    return new LazyVariable(formulaVariable.getCode(), formulaVariable.isCacheable()) {
      @Override
      public double getAsDouble() {
        // The argument collection is captured by reference, so changes made to it after creation
        // are seen on each evaluation.
        return javaVariable.applyAsDouble(getSession(), argsForVariables);
      }
    };
  }

  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    // Spring calls this during bean initialization, and makeJavaVariable relies on the field being
    // set.
    this.applicationContext = applicationContext;
  }

}
