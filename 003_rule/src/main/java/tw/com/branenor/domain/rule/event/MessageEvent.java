/*
 * Carries a message code, its arguments and the formatted text, and turns a rule-event record into
 * a code string that fills those fields.
 */
package tw.com.branenor.domain.rule.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.Function;

import tw.com.branenor.data.rule.entity.SLRuleEvent;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.event.annotation.Event;
import tw.com.branenor.util.StringUtils;

@Event
public class MessageEvent extends GenericEvent {

  private String messageCode;

  /**
   * Created once and final, so getArgs never returns null and always hands out this same live
   * list.
   */
  private final Collection<Object> args = new ArrayList<>();
  
  private String message;

  public String getMessageCode() {
    return messageCode;
  }

  public void setMessageCode(String messageCode) {
    this.messageCode = messageCode;
  }

  public Collection<Object> getArgs() {
    return args;
  }
  
  public void addArg(Object obj) {
    args.add(obj);
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public Function<Object, String> getEventDefaultRule() {
    // obj must be an SLRuleEvent or the cast throws. Example: args1 E001, with args2 yielding the
    // pieces name and count, produces event.setMessageCode("E001"); event.addArg(name);
    // event.addArg(count); where the pieces are written unquoted, as expressions rather than
    // string literals.
    return obj -> {
      SLRuleEvent<?> event = (SLRuleEvent<?>) obj;
      StringBuilder builder = new StringBuilder();
      // args1 為 MessageCode
      builder.append("event.setMessageCode(\"").append(event.getArgs1()).append("\"); ");
      // args2 為 args
      if (StringUtils.isNotEmpty(event.getArgs2())) {
        String[] args =  StringUtils.substringsBetween(event.getArgs2(), "#{", "}");
        if (args != null) {
          Arrays.stream(args).forEach(arg -> builder.append("event.addArg(").append(arg).append("); "));
        }
      }
      
      return builder.toString();
    };
  }

}
