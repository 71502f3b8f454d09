/*
 * Chooses the mutex strategy for a pool by its definition's publish event code and runs it. It
 * answers CONTINUE when no strategy is found for that code.
 */
package tw.com.branenor.domain.rule.event.handler;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import tw.com.branenor.data.rule.entity.SLEventMutex.Action;
import tw.com.branenor.domain.rule.config.DomainRuleConfiguration;
import tw.com.branenor.domain.rule.event.GenericEventMutexPool;
import tw.com.branenor.event.annotation.Handler;

@Handler
public class GenericEventMutexHandler {

  @Autowired
  private ApplicationContext context;

  @SuppressWarnings("unchecked")
  public final Action onEvent(GenericEventMutexPool event) {
    // The handler map is fetched from the context on every call. The pool's mutex must be set
    // first, or getEventMutex returns null and the lookup fails.
    Map<String, EventMutexHandler> handlers = (Map<String, EventMutexHandler>) context.getBean(DomainRuleConfiguration.EVENT_MUTEX_HANDLERS);
    EventMutexHandler handler = handlers.get(event.getEventMutex().getPublishEventCode());
    if (handler != null) {
      return handler.apply(event);
    }

    return Action.CONTINUE;
  }

}
