// Stand-in for the maker's formula library (tw.com.branenor.formula): an answer handler rounding to a scale.
package tw.com.branenor.formula;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.DoubleUnaryOperator;

public class Scaling implements DoubleUnaryOperator {

	private final int scale;
	private final RoundingMode roundingMode;

	public Scaling(int scale, RoundingMode roundingMode) {
		this.scale = scale;
		this.roundingMode = roundingMode;
	}

	@Override
	public double applyAsDouble(double answer) {
		// NaN and infinities have no decimal form and are passed on as they are.
		return Double.isFinite(answer) ? BigDecimal.valueOf(answer).setScale(scale, roundingMode).doubleValue() : answer;
	}
}
