/*
 * Defines a mutex strategy as the single method onEvent. apply forwards to it, so every strategy
 * also works as a Function from pool to Action, which is how GenericEventMutexHandler calls it.
 */
package tw.com.branenor.domain.rule.event.handler;

import java.util.function.Function;

import tw.com.branenor.data.rule.entity.SLEventMutex.Action;
import tw.com.branenor.domain.rule.event.GenericEventMutexPool;

/**
 * 事件是否互斥探測的語義操作
 */
@FunctionalInterface
public interface EventMutexHandler extends Function<GenericEventMutexPool, Action> {

  Action onEvent(GenericEventMutexPool eventPool);

  default Action apply(GenericEventMutexPool t) {
    return onEvent(t);
  }

}
