/*
 * Spring configuration for the domain rule module. It pulls in the event, rule and Drools rule
 * configurations and scans the event, handler, interceptor, builder and service packages. With
 * default filters off, only classes annotated (directly or through a meta-annotation) with
 * `Event`, `Handler`, `EventInterceptor` or `Component` are registered. It also exposes the mutex
 * handler map and a revision provider.
 */
package tw.com.branenor.domain.rule.config;

import java.util.Map;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScan.Filter;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Component;

import tw.com.branenor.commons.config.BaseConfiguration;
import tw.com.branenor.domain.rule.event.handler.EventMutexHandler;
import tw.com.branenor.domain.rule.revision.RuleRevisionProvider;
import tw.com.branenor.event.annotation.Event;
import tw.com.branenor.event.annotation.EventInterceptor;
import tw.com.branenor.event.annotation.Handler;
import tw.com.branenor.event.config.EventConfiguration;
import tw.com.branenor.rule.config.RuleConfiguration;
import tw.com.branenor.rule.drools.config.RuleDroolsConfiguration;
import tw.com.branenor.rule.enums.RuleCacheStrategy;

@Configuration
@Import({ EventConfiguration.class, RuleConfiguration.class, RuleDroolsConfiguration.class })
@ComponentScan(useDefaultFilters=false, basePackages={
	"tw.com.branenor.domain.rule.event",
	"tw.com.branenor.domain.rule.event.handler",
  "tw.com.branenor.domain.rule.event.interceptor",
  "tw.com.branenor.domain.rule.builder",
  "tw.com.branenor.domain.rule.service.impl" },
  includeFilters={
	@Filter(Event.class),  
	@Filter(Handler.class),
	@Filter(EventInterceptor.class),
	@Filter(Component.class),
}) 
public class DomainRuleConfiguration extends BaseConfiguration {
	
	// Equals the bean name Spring gives the `eventMutexHandlers()` method, so the map can be
	// looked up by this name.
	public static final String EVENT_MUTEX_HANDLERS = "eventMutexHandlers";
	
	public DomainRuleConfiguration(){
		
	}
	
	public DomainRuleConfiguration(RuleCacheStrategy strategy){
		// The default cache strategy is static, so building this configuration changes it for
		// every later user, not just this context.
		RuleCacheStrategy.setDefaultCacheStrategy(strategy);
	}
	
	@Bean
	public Map<String, EventMutexHandler> eventMutexHandlers() {
		// Keeps only `Handler` beans that are `EventMutexHandler` instances, keyed by the event
		// code in the bean class's `Handler` annotation.
		return initBeans(Handler.class, 
				handler -> handler instanceof EventMutexHandler, 
				handler -> handler.getClass().getAnnotation(Handler.class).eventCode());
	}
	
	@Bean
	public RuleRevisionProvider ruleRevisionProvider() {
		return new RuleRevisionProvider();
	}
	
}
