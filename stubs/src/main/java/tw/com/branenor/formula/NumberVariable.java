// Stand-in for the maker's formula library (tw.com.branenor.formula): a variable holding or supplying a number.
package tw.com.branenor.formula;

import java.util.function.Supplier;

public class NumberVariable extends LazyVariable {

	private final Supplier<Number> numberSupplier;

	public NumberVariable(String name, boolean cacheable, Number number) {
		this(name, cacheable, () -> number);
	}

	public NumberVariable(String name, boolean cacheable, Supplier<Number> numberSupplier) {
		super(name, cacheable);
		this.numberSupplier = numberSupplier;
	}

	public NumberVariable(String name, Number number) {
		this(name, false, number);
	}

	public NumberVariable(String name, Supplier<Number> numberSupplier) {
		this(name, false, numberSupplier);
	}

	@Override
	public double getAsDouble() {
		return numberSupplier.get().doubleValue();
	}
}
