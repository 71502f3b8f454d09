package tw.com.branenor.domain.thread;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A {@link ThreadName} is used to Setting the name of the Thread on which the annotated method is running.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ThreadName {

  /**
   * @return the name of the thread
   */
  String value();

  /** {@link ValueType} */
  enum ValueType {
    TEXT,
    /**
     * SpEL values are templates: expressions sit in #{...} and read the method arguments as args,
     * e.g. #{args[0]}.
     */
    SpEL;
  }

  /**
   * {@link ValueType}
   */
  ValueType valueType() default ValueType.TEXT;

  /**
   * {@link JoinType}
   */
  JoinType joinType() default JoinType.REPLACE;

  /** {@link JoinType} */
  enum JoinType {
    /**
     * APPEND cuts the current name at its first delimiter before adding; CONCAT keeps it whole.
     */
    REPLACE, APPEND, CONCAT
  };

  /**
   * The separator of {@link JoinType#APPEND} or {@link JoinType#CONCAT}
   */
  String delimiter() default "|";

}
