package tw.com.branenor.domain.formula;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.function.Supplier;

/**
 * @deprecated Use {@link tw.com.branenor.formula.NumberVariable} instead
 */
@Deprecated
public class NumberVariable extends tw.com.branenor.formula.NumberVariable {

  /**
   * @deprecated Use {@link tw.com.branenor.formula.NumberVariable#NumberVariable(String, boolean, Number)} instead
   */
  @Deprecated
  @SuppressFBWarnings("NM_SAME_SIMPLE_NAME_AS_SUPERCLASS")
  public NumberVariable(String name, boolean cacheable, Number number) {
    // Only delegates. This subclass adds no state or behaviour of its own.
    super(name, cacheable, number);
  }

  /**
   * @deprecated Use {@link tw.com.branenor.formula.NumberVariable#NumberVariable(String, boolean, Supplier)} instead
   */
  @Deprecated
  public NumberVariable(String name, boolean cacheable, Supplier<Number> numberSupplier) {
    // Takes a supplier instead of a fixed Number. All handling of it stays in the superclass.
    super(name, cacheable, numberSupplier);
  }

  /**
   * @deprecated Use {@link tw.com.branenor.formula.NumberVariable#NumberVariable(String, Number)} instead
   */
  @Deprecated
  public NumberVariable(String name, Number number) {
    super(name, number);
  }

  /**
   * @deprecated Use {@link tw.com.branenor.formula.NumberVariable#NumberVariable(String, Supplier)} instead
   */
  @Deprecated
  public NumberVariable(String name, Supplier<Number> numberSupplier) {
    super(name, numberSupplier);
  }

}
