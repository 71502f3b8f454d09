/*
 * A function that computes a double from an evaluation session and an argument collection.
 */
package tw.com.branenor.domain.formula;

import java.util.Collection;

import tw.com.branenor.formula.EvalSession;

@FunctionalInterface
public interface JavaVariable {
  double applyAsDouble(EvalSession session, Collection<?> args);
}
