// Stand-in for the maker's formula library (tw.com.branenor.formula): how a stack combines an expr's result with the ones before.
package tw.com.branenor.formula.strategy;

import java.util.function.DoubleBinaryOperator;

public enum ReductionStrategy implements DoubleBinaryOperator {

	ADD("+") {
		@Override
		public double applyAsDouble(double left, double right) {
			return left + right;
		}
	},
	SUBTRACT("-") {
		@Override
		public double applyAsDouble(double left, double right) {
			return left - right;
		}
	},
	MULTIPLY("*") {
		@Override
		public double applyAsDouble(double left, double right) {
			return left * right;
		}
	},
	DIVIDE("/") {
		@Override
		public double applyAsDouble(double left, double right) {
			return left / right;
		}
	};

	private final String symbol;

	ReductionStrategy(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbol() {
		return symbol;
	}
}
