/*
 * Around advice for methods carrying ThreadName that renames the running thread for the length of
 * the call and then puts the old name back. The new part of the name is either the literal
 * annotation value or a SpEL template evaluated against the method arguments and the Spring beans.
 * It is then combined with the current name by the join type. afterPropertiesSet must run before
 * any SpEL value is parsed, and setBeanFactory supplies the beans that expressions can reference.
 */
package tw.com.branenor.domain.thread;

import java.beans.ConstructorProperties;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.expression.BeanFactoryResolver;
import org.springframework.context.expression.MapAccessor;
import org.springframework.core.annotation.Order;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.ParserContext;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

import tw.com.branenor.commons.annotation.VisibleForTesting;

/**
 * The aspect to be used to set and restore the name of the running Thread
 * @see ThreadName
 * 
 */
@Aspect
@Order(0)
public class ThreadNameAspect implements InitializingBean, BeanFactoryAware {

  private static final Logger log = LoggerFactory.getLogger(ThreadNameAspect.class);
  /**
   * Stays null until afterPropertiesSet, so SpEL parsing before initialization fails and falls
   * into the logged-error path.
   */
  private ExpressionParser expressionParser;
  private ParserContext parserContext;
  private BeanFactory beanFactory;

  @Override
  public void afterPropertiesSet() throws Exception {
    expressionParser = new SpelExpressionParser();
    // With a template context, only the #{...} sections of the value are evaluated and the text
    // around them stays literal.
    parserContext = new TemplateParserContext();
  }

  @Around("execution(@tw.com.branenor.domain.thread.ThreadName * *(..)) && @annotation(threadName)")
  public Object threadName(final ProceedingJoinPoint pjp, final ThreadName threadName) throws Throwable {
    final String current = Thread.currentThread().getName();
    final String newThreadName;
    try {
      final String identifier = parsing(threadName.value(), pjp.getArgs(), threadName.valueType());
      newThreadName = joining(current, identifier, threadName.joinType(), threadName.delimiter());
    } catch (Exception e) {
      log.error("Error parsing '{}' for [{}]", ThreadName.class.getSimpleName(), pjp.getSignature(), e);
      // A naming failure never blocks the business call: the method still runs, just under the
      // unchanged thread name.
      return pjp.proceed();
    }
    try {
      Thread.currentThread().setName(newThreadName);
      return pjp.proceed();
    } finally {
      // Runs even when the method throws, so a pooled thread never keeps the per-call name.
      Thread.currentThread().setName(current);
    }
  }

  @VisibleForTesting
  String joining(String current, String identifier, ThreadName.JoinType joinType, String delimiter) {
    if (delimiter == null || delimiter.isEmpty()) {
      throw new IllegalArgumentException("ThreadName.delimiter() can not be null or empty");
    }
    switch (joinType) {
      case REPLACE: return identifier;
      case APPEND:
        // Only the part before the first delimiter is kept, so repeated appends do not pile up:
        // "worker|a" with identifier "b" and "|" gives "worker|b", while CONCAT gives
        // "worker|a|b".
        if(current.contains(delimiter)) {
          current = current.substring(0, current.indexOf(delimiter));         
       }
       return current + delimiter + identifier;
      case CONCAT: return current + delimiter + identifier;
      default: throw new UnsupportedOperationException("Unsupported ThreadName.joinType ["+joinType+"]");
    }
  }
  
  @VisibleForTesting
  String parsing(String value, Object[] args, ThreadName.ValueType valueType) throws InstantiationException, IllegalAccessException {
    switch (valueType) {
      case TEXT:
        return value;
      case SpEL: {
        // The root object exposes the arguments as property args, so a template like #{args[0]}
        // reads the first argument. The MapAccessor lets map values be read by key, and the bean
        // resolver allows @beanName references.
        StandardEvaluationContext evaluationContext = new StandardEvaluationContext(new ArgsWrapper(args));
        evaluationContext.addPropertyAccessor(new MapAccessor());
        evaluationContext.setBeanResolver(new BeanFactoryResolver(beanFactory));
        return expressionParser.parseExpression(value, parserContext).getValue(evaluationContext, String.class);
      }
      default: throw new UnsupportedOperationException("Unsupported ThreadName.valueType ["+valueType+"]");
    }
  }

  @Override
  public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
    this.beanFactory = beanFactory;
  }
  
  /**
   * Root object for SpEL evaluation; its getter is what makes args resolvable as a property.
   */
  static class ArgsWrapper {
    private final Object[] args;
    @ConstructorProperties("args")
    public ArgsWrapper(Object[] args) {
      super();
      this.args = args;
    }
    public Object[] getArgs() {
      return args;
    }
  }
}
