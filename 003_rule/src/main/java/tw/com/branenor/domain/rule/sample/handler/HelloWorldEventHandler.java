/*
 * Sample handler bound by the Handler annotation to the event code helloWorldEvent. It reads the
 * RuleContent stored in the event under $sample1 and the fired rule's code under RULE_CODE, then
 * logs both at warn level.
 */
package tw.com.branenor.domain.rule.sample.handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tw.com.branenor.data.rule.entity.RuleContent;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.event.annotation.Handler;
import tw.com.branenor.event.handler.EventHandler;

@Handler(eventCode = "helloWorldEvent")
public class HelloWorldEventHandler implements EventHandler {

	private static final Logger log = LoggerFactory.getLogger(HelloWorldEventHandler.class);

	@Override
	public void onEvent(GenericEvent event) {
		RuleContent sample = event.get("$sample1");
		String firedRule = event.get("RULE_CODE");
		log.warn("Hello World From Listener, firedRule:{}, code:{}", firedRule, sample.getCode());
	}

}
