/*
 * Sample handler bound by the Handler annotation to the event code helloWorld2Event. It reads the
 * RuleContent stored in the event under $sample2 and logs that content's code, labelled as title,
 * and its local name at warn level.
 */
package tw.com.branenor.domain.rule.sample.handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tw.com.branenor.data.rule.entity.RuleContent;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.event.annotation.Handler;
import tw.com.branenor.event.handler.EventHandler;

@Handler(eventCode = "helloWorld2Event")
public class HelloWorld2EventHandler implements EventHandler {

	private static final Logger log = LoggerFactory.getLogger(HelloWorld2EventHandler.class);

	@Override
	public void onEvent(GenericEvent event) {
		RuleContent sample = event.get("$sample2");
		log.warn("Hello World From Listener 2, title:{}, localName:{}",sample.getCode(), sample.getLocalName());
	}

}
