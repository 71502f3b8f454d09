/*
 * Maps a reduce strategy, given either as a 1-based number or as a symbol, to one of four built-in
 * ReductionStrategy values, and throws UnsupportedOperationException for anything else.
 */
package tw.com.branenor.domain.formula.creator;

import static java.util.Objects.requireNonNull;

import java.util.stream.Stream;

import org.springframework.stereotype.Component;

import tw.com.branenor.formula.strategy.ReductionStrategy;

@Component
public class ReductionStrategyCreator {

  // @formatter:off
  private static ReductionStrategy[] BUILTIN_STRATEGIES = {
      ReductionStrategy.ADD,      // 1
      ReductionStrategy.SUBTRACT, // 2
      ReductionStrategy.MULTIPLY, // 3
      ReductionStrategy.DIVIDE    // 4
  };
  // @formatter:on

  public ReductionStrategy create(int reduceStrategy) {
    try {
      // Codes are 1-based, so create(3) reads index 2, which is MULTIPLY; 0, a negative number or
      // 5 falls outside the array.
      return BUILTIN_STRATEGIES[reduceStrategy - 1];
    } catch (IndexOutOfBoundsException e) {
      throw new UnsupportedOperationException("Unsupported reduce strategy of '" + reduceStrategy + "'");
    }
  }

  public ReductionStrategy create(String symbol) {
    // A null symbol throws NullPointerException here rather than the unsupported-strategy error.
    requireNonNull(symbol);
    return Stream.of(BUILTIN_STRATEGIES).filter(s -> s.getSymbol().equals(symbol)).findAny()
        .orElseThrow(() -> new UnsupportedOperationException("Unsupported reduce strategy of '" + symbol + "'"));
  }

}
