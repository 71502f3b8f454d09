/*
 * Resolves a MessageEvent into final text. It cleans the arguments, looks up a template by message
 * code or else uses the event's own message, formats it, stores the result on the event and hands
 * it to the subclass's accept.
 */
package tw.com.branenor.domain.rule.event.handler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import tw.com.branenor.data.dao.SLMessageTemplateDao;
import tw.com.branenor.data.entity.SLMessageTemplate;
import tw.com.branenor.domain.rule.event.MessageEvent;
import tw.com.branenor.event.handler.AbstractEventHandler;
import tw.com.branenor.util.StringUtils;

/**
 * MessageEvent 根據 domain message dao 取得 message
 * 
 */
public abstract class MessageEventHandler extends AbstractEventHandler<MessageEvent>
    implements BiConsumer<MessageEvent, String> {

  protected Logger log = LoggerFactory.getLogger(getClass());

  @Autowired
  private SLMessageTemplateDao<?, ?> messageDao;

  @SuppressWarnings("unchecked")
  @Override
  public void onEvent(MessageEvent event) {
    Collection<Object> objs = new ArrayList<Object>();
    if (event.getArgs() != null) {
      event.getArgs().stream().forEach(o -> {
        // trim 和去除全形空格
        if (o instanceof String) {
          // replace drops every full-width space, not only those at the ends, so a string with one
          // in the middle loses it as well. Non-String arguments pass through unchanged.
          objs.add(StringUtils.trimToEmpty(o.toString()).replace("\u3000", ""));
        } else {
          objs.add(o);
        }
      });
    }
    Object[] args = (event.getArgs() == null) ? null : objs.toArray();
    SLMessageTemplate<?> messageTemplate = messageDao.findByCode(event.getMessageCode());
    String template;
    if (messageTemplate != null) {
      template = messageTemplate.getDescription();
    } else {
      // 如果 MessageEven 還沒設定 message 預設取得
      if (event.getMessage() == null) {
        // The doubled quotes are MessageFormat's escape for one literal quote, so if MessageFormat
        // formats this text, code X reads MessageCode 'X' not found.
        event.setMessage("MessageCode ''" + event.getMessageCode() + "'' not found");
        log.debug("MessageCode '{}' not found", event.getMessageCode());
      }
      template = event.getMessage();
    }
    String message = formatter(template).apply(template, args);
    // The result is stored before accept, so a subclass sees the formatted text both in msg and on
    // the event.
    event.setMessage(message);
    accept(event, message);
  }

  /**
   * Templates that the SLF4J-style pattern matches go to StringUtils.format, and all others go to
   * MessageFormat.format.
   */
  protected BiFunction<String, Object[], String> formatter(String template) {
    if (StringUtils.SLF4J_STYLE_PATTERN.matcher(template).find()) {
      return StringUtils::format;
    } else {
      return MessageFormat::format;
    }
  }

}
