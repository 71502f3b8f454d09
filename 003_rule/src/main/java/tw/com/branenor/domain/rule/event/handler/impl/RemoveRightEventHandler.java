/*
 * Mutex strategy that removes only the events carrying the definition's mutex event code, the
 * right side, and lets checking continue.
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
 * 個互斥的標准事件刪除 : 刪除右方事件
 * 
 */
@Handler(eventCode = "removeRightEvent")
public class RemoveRightEventHandler implements EventMutexHandler {

  private static final Logger log = LoggerFactory.getLogger(RemoveRightEventHandler.class);

  @Override
  public Action onEvent(GenericEventMutexPool eventPool) {
    SLEventMutex<Long> eventMutex = eventPool.getEventMutex();

    // 刪除右方的事件
    eventPool.retainAll(eventPool.filter(event -> {

      // The mutex event code must be non-null. For example, codes A, B and C with right code B
      // leave A and C, and events with the left code stay.
      boolean rightMatched = eventMutex.getMutexEventCode().equals(event.getEventCode());

      if (rightMatched) {
        log.warn("The event {} is removed.", event.getEventCode());
      }
      return !rightMatched;
    }));
    // CONTINUE lets MutexCheckBeforePublish go on to its next definition.
    return Action.CONTINUE;
  }
}
