/*
 * Before publishing, it finds the mutex definitions that apply to the events and runs their
 * strategies in turn, each on a pool over the same events. The first STOP ends the loop and
 * applies ClearBeforePublish to the events. The same collection instance is returned in every
 * case.
 */
package tw.com.branenor.domain.rule.event.handler;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

import tw.com.branenor.data.rule.entity.SLEventMutex;
import tw.com.branenor.data.rule.entity.SLEventMutex.Action;
import tw.com.branenor.domain.rule.event.GenericEventMutexPool;
import tw.com.branenor.domain.rule.service.EventMutexService;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.event.annotation.Handler;
import tw.com.branenor.event.function.BeforePublish;
import tw.com.branenor.event.function.ClearBeforePublish;

/**
 * Mutex event 互斥事件探測, 如果是有互斥的事件存在, 則會去執行互斥事件策略 進而決定是否執行事件反應
 * 
 */
@Handler
public class MutexCheckBeforePublish implements BeforePublish {

  @Autowired
  private EventMutexService<SLEventMutex<Long>, Long> eventMutexService;

  @Autowired
  private GenericEventMutexHandler mutexHandler;

  /**
   * 將已經發布的事件進行互斥處理<br>
   * 根據互斥事件的策略進行反應
   * 
   */
  @Override
  public Collection<GenericEvent> apply(Collection<GenericEvent> events) {
    // Locking on the events collection keeps out other code that synchronizes on the same
    // collection while the strategies run.
    synchronized (events) {
      Collection<SLEventMutex<Long>> evnMutexs = eventMutexService.checkMutex(events);
      // 如果有找到互斥的事件定義則撈出來進行互斥處理
      Optional.ofNullable(evnMutexs).ifPresent(eventMutexs -> {

        // The stream is lazy, so strategies run in order only up to the first STOP. With
        // definitions A returning CONTINUE, B returning STOP and C, A and B run and C never does.
        eventMutexs.stream().map(eventMutex -> {
          Objects.requireNonNull(eventMutex.getPublishEventCode(), "The publish event code must not be null.");
          GenericEventMutexPool eventMutexPool = new GenericEventMutexPool(events);
          eventMutexPool.setEventMutex(eventMutex);
          return mutexHandler.onEvent(eventMutexPool);
        })
          .filter(action -> Action.STOP.equals(action)).findFirst()
          .ifPresent(action -> new ClearBeforePublish().apply(events));
      });
      return events;
    }
  }
}
