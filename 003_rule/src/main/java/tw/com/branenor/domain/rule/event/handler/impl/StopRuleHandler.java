/*
 * Mutex strategy that leaves the pool untouched, logs the clashing pair and answers STOP. It is
 * the same as StopEventPublishHandler but carries the @Handler eventCode stopRule.
 */
package tw.com.branenor.domain.rule.event.handler.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tw.com.branenor.data.rule.entity.SLEventMutex;
import tw.com.branenor.data.rule.entity.SLEventMutex.Action;
import tw.com.branenor.domain.rule.event.GenericEventMutexPool;
import tw.com.branenor.domain.rule.event.handler.EventMutexHandler;
import tw.com.branenor.event.annotation.Handler;

/**
 * 個互斥的標准事件停止
 * 
 */
@Handler(eventCode = "stopRule")
public class StopRuleHandler implements EventMutexHandler {

  private static final Logger log = LoggerFactory.getLogger(StopRuleHandler.class);

  @Override
  public Action onEvent(GenericEventMutexPool eventPool) {
    SLEventMutex<Long> eventMutex = eventPool.getEventMutex();
    log.warn("The {} and {} is mutex event, so the rule is stoped.", eventMutex.getEventCode(),
        eventMutex.getMutexEventCode());
    // STOP ends MutexCheckBeforePublish's loop over definitions and makes it apply
    // ClearBeforePublish to the events.
    return Action.STOP;
  }
}
