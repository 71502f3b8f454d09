package tw.com.branenor.domain.formula;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import tw.com.branenor.formula.Evaluable;
import tw.com.branenor.formula.Expr;

/**
 * @deprecated Use {@link tw.com.branenor.formula.EvaluableVariable} instead
 */
@Deprecated
public class EvaluableVariable extends tw.com.branenor.formula.EvaluableVariable {

  /**
   * @deprecated Use {@link tw.com.branenor.formula.EvaluableVariable#EvaluableVariable(String, boolean, Evaluable)} instead
   */
  @Deprecated
  @SuppressFBWarnings("NM_SAME_SIMPLE_NAME_AS_SUPERCLASS")
  public EvaluableVariable(String name, boolean cacheable, Evaluable evaluable) {
    // Only delegates to the superclass. This class adds no state or behaviour, so instances act
    // exactly like the type it is named after.
    super(name, cacheable, evaluable);
  }

  /**
   * @deprecated Use {@link tw.com.branenor.formula.EvaluableVariable#EvaluableVariable(String, Expr)} instead
   */
  @Deprecated
  public EvaluableVariable(String name, Expr expr) {
    super(name, expr);
  }

}
