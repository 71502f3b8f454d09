/*
 * Holds a collection of published events plus the single mutex definition being checked, so one
 * mutex strategy receives both in one object.
 */
package tw.com.branenor.domain.rule.event;

import java.util.Collection;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import tw.com.branenor.commons.adapter.CollectionAdapter;
import tw.com.branenor.data.rule.entity.SLEventMutex;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.event.annotation.Event;

/**
 * 事件互斥事件池
 *
 */
@Event
public class GenericEventMutexPool extends CollectionAdapter<GenericEvent> {

  private SLEventMutex<Long> eventMutex;

  public GenericEventMutexPool(Collection<GenericEvent> bag) {
    super(bag);
  }

  public SLEventMutex<Long> getEventMutex() {
    return eventMutex;
  }

  public void setEventMutex(SLEventMutex<Long> eventMutex) {
    this.eventMutex = eventMutex;
  }

  /**
   * Rejects a null predicate at once and returns a new list of the matches. The pool itself is not
   * changed, which is why the removal strategies pass this result to retainAll.
   */
  public Collection<GenericEvent> filter(Predicate<? super GenericEvent> filter) {
    Objects.requireNonNull(filter);
    return stream().filter(filter).collect(Collectors.toList());
  }
}
