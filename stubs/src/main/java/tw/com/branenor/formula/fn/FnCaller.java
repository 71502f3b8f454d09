// Stand-in for the maker's formula library (tw.com.branenor.formula): calls the formula functions by name.
package tw.com.branenor.formula.fn;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.objecthunter.exp4j.function.Functions;

/**
 * The functions an expression may call: exp4j's built-in ones plus max and min. Rule scripts call
 * the same functions through {@link #call(String, Object...)}.
 */
public class FnCaller {

	public static final Map<String, net.objecthunter.exp4j.function.Function> FUNCTIONS = Stream.concat(
			Stream.of("abs", "ceil", "floor", "sqrt", "cbrt", "pow", "exp", "log", "log10", "log2", "signum", "sin", "cos", "tan")
					.map(Functions::getBuiltinFunction),
			Stream.of(new net.objecthunter.exp4j.function.Function("max", 2) {
				@Override
				public double apply(double... args) {
					return Math.max(args[0], args[1]);
				}
			}, new net.objecthunter.exp4j.function.Function("min", 2) {
				@Override
				public double apply(double... args) {
					return Math.min(args[0], args[1]);
				}
			}))
			.collect(Collectors.toUnmodifiableMap(net.objecthunter.exp4j.function.Function::getName, Function.identity()));

	/**
	 * Calls the function with the arguments as numbers (Numbers, or texts of numbers).
	 */
	public Object call(String name, Object... args) {
		net.objecthunter.exp4j.function.Function fn = FUNCTIONS.get(name);
		if (fn == null) {
			throw new IllegalArgumentException("No function '" + name + "'");
		}
		if (args.length != fn.getNumArguments()) {
			throw new IllegalArgumentException("Function '" + name + "' takes " + fn.getNumArguments() + " arguments, not " + args.length);
		}
		return fn.apply(Stream.of(args).map(Objects::requireNonNull)
				.mapToDouble(arg -> arg instanceof Number ? ((Number) arg).doubleValue() : Double.parseDouble(arg.toString()))
				.toArray());
	}

	/**
	 * The class name of what {@link #call(String, Object...)} returns for the function, if known.
	 */
	public Optional<String> getOutputClass(String name) {
		return FUNCTIONS.containsKey(name) ? Optional.of(Double.class.getName()) : Optional.empty();
	}
}
