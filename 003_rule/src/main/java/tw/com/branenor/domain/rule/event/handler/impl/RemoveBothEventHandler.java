/*
 * Mutex strategy that removes both sides of a mutex pair from the pool and lets checking continue.
 */
package tw.com.branenor.domain.rule.event.handler.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tw.com.branenor.data.rule.entity.SLEventMutex;
import tw.com.branenor.data.rule.entity.SLEventMutex.Action;
import tw.com.branenor.domain.rule.event.GenericEventMutexPool;
import tw.com.branenor.domain.rule.event.handler.EventMutexHandler;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.event.annotation.Handler;

/**
 * 個互斥的標準事件刪除
 * 
 */
@Handler(eventCode = "removeBothEvent")
public class RemoveBothEventHandler implements EventMutexHandler {

  private static final Logger log = LoggerFactory.getLogger(RemoveBothEventHandler.class);

  @Override
  public Action onEvent(GenericEventMutexPool eventPool) {
    SLEventMutex<Long> eventMutex = eventPool.getEventMutex();

    // filter runs over the whole pool before retainAll and keeps the events that match neither
    // code. For example, codes A, B and C with mutex pair A and B leave only C. A warning is
    // logged for each removed event.
    eventPool.retainAll(eventPool.filter(event -> {
      // Both mutex codes must be non-null, since equals is called on them. An event with a null
      // code counts as unmatched.
      boolean leftMatched = eventMutex.getEventCode().equals(event.getEventCode());
      boolean rightMatched = eventMutex.getMutexEventCode().equals(event.getEventCode());
      if (leftMatched) {
        log.warn("The event {} is removed.", eventMutex.getEventCode());
      }
      if (rightMatched) {
        log.warn("The event {} is removed.", eventMutex.getMutexEventCode());
      }
      return !leftMatched && !rightMatched;
    }));
    return Action.CONTINUE;
  }
}
