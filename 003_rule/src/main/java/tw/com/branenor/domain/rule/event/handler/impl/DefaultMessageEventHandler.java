/*
 * Ends MessageEvent handling by logging the code, the arguments and the already formatted message
 * at debug level. It does not change the event.
 */
package tw.com.branenor.domain.rule.event.handler.impl;

import tw.com.branenor.domain.rule.event.MessageEvent;
import tw.com.branenor.domain.rule.event.handler.MessageEventHandler;
import tw.com.branenor.event.annotation.Handler;

/**
 * MessageEvent 默認訊息輸出
 * 
 */
@Handler
public class DefaultMessageEventHandler extends MessageEventHandler {

  @Override
  public void accept(MessageEvent event, String msg) {
    log.debug("MessageCode: {}, Args: {}, Message: {}", event.getMessageCode(), event.getArgs(), msg);
  }
}
