/*
 * Shared base of the rule tests: one Spring context built from the domain, default domain and data
 * configurations plus a test bean, the services they autowire, and static builders for rules,
 * contents, conditions, events and recursion links. deploy is the usual first step of a test,
 * saving rules and committing them to a new revision repository so builder() and the initializer
 * can find them by code.
 */
package tw.com.branenor.domain.rule;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import tw.com.branenor.data.config.DataConfiguration;
import tw.com.branenor.data.rule.entity.RuleCondition;
import tw.com.branenor.data.rule.entity.RuleContent;
import tw.com.branenor.data.rule.entity.RuleEvent;
import tw.com.branenor.data.rule.entity.RuleRecursion;
import tw.com.branenor.data.rule.entity.RuleRepository;
import tw.com.branenor.data.rule.entity.SLRuleRepository.StoreType;
import tw.com.branenor.domain.config.DefaultDomainConfiguration;
import tw.com.branenor.domain.revision.RevisionApi;
import tw.com.branenor.domain.revision.StagingArea;
import tw.com.branenor.domain.rule.builder.GenericRuleSetBuilder;
import tw.com.branenor.domain.rule.config.DomainRuleConfiguration;
import tw.com.branenor.domain.rule.revision.RuleRevisionProvider;
import tw.com.branenor.domain.rule.service.RuleRepositoryService;
import tw.com.branenor.rule.builder.RuleServices;

/**
 * The part as a program joins it, with helpers that store and deploy rules.
 */
@SpringJUnitConfig(RuleTestSupport.Config.class)
abstract class RuleTestSupport {

	/** Not a @Configuration, so the domain's component scan leaves it out of other contexts. */
	@Import({ DomainRuleConfiguration.class, DefaultDomainConfiguration.class, DataConfiguration.class })
	static class Config {
		// Registered under the method name sampleJavaRule, which a JAVA rule can give as its file
		// path to be taken from this bean.
		@Bean
		SampleJavaRule.ByBean sampleJavaRule() {
			return new SampleJavaRule.ByBean();
		}
	}

	@Autowired
	RuleRepositoryService<RuleRepository, String> repositories;
	@Autowired
	RevisionApi revisionApi;
	@Autowired
	RuleServices ruleServices;

	/**
	 * filePath means what the store type needs: a DRL file path, or a Java class name or bean name
	 * in these tests; contents go into the rule's own list.
	 */
	static RuleRepository rule(String code, StoreType storeType, String filePath, RuleContent... contents) {
		RuleRepository rule = new RuleRepository();
		rule.setCode(code);
		rule.setStoreType(storeType);
		rule.setFilePath(filePath);
		rule.getRuleContents().addAll(List.of(contents));
		return rule;
	}

	static RuleContent content(String code, String beanDefinition, RuleCondition... conditions) {
		RuleContent content = new RuleContent();
		content.setCode(code);
		content.setBeanDefinition(beanDefinition);
		content.getRuleConditions().addAll(List.of(conditions));
		return content;
	}

	/**
	 * In these tests a null type carries a pattern condition and EVAL an eval expression; thenDo
	 * is code run on a match.
	 */
	static RuleCondition condition(String type, String condition, String thenDo, RuleEvent... events) {
		RuleCondition ruleCondition = new RuleCondition();
		ruleCondition.setConditionType(type);
		ruleCondition.setCondition(condition);
		ruleCondition.setThenDo(thenDo);
		ruleCondition.getRuleEvents().addAll(List.of(events));
		return ruleCondition;
	}

	static RuleRecursion recursion(String leftRuleId, String rightRuleId) {
		RuleRecursion recursion = new RuleRecursion();
		recursion.setLeftRuleId(leftRuleId);
		recursion.setRightRuleId(rightRuleId);
		return recursion;
	}

	static RuleEvent event(String eventCode, String args1, String args2) {
		RuleEvent event = new RuleEvent();
		event.setEventCode(eventCode);
		event.setArgs1(args1);
		event.setArgs2(args2);
		return event;
	}

	/** Today's revision code of RuleRevisionProvider. */
	static String revision() {
		// Tests look up snapshots and build by revision with this code, so it must match the code
		// their commits got the same day.
		return new RuleRevisionProvider().produce(new StagingArea()).toString();
	}

	static List<String> codes(List<? extends RuleRepository> rules) {
		return rules.stream().map(RuleRepository::getCode).collect(Collectors.toList());
	}

	/** Saves the rules and commits them, valid for a day from now, to a new revision repository. */
	List<RuleRepository> deploy(String revisionRepository, RuleRepository... rules) {
		// Saving first gives each rule its id; the saved instances, not the arguments, go to the
		// commit and back to the caller.
		List<RuleRepository> saved = Stream.of(rules).map(repositories::save).collect(Collectors.toList());
		// Each call creates a repository, so each test passes its own repository name.
		repositories.createRevisionRepository(revisionRepository, "test", RuleRevisionProvider.class);
		// The window opens at commit time and lasts a day, so a lookup by an earlier time finds
		// nothing.
		repositories.commit(revisionRepository, "deploy", Duration.ofDays(1), saved);
		return saved;
	}

	@SuppressWarnings("unchecked")
	GenericRuleSetBuilder<String> builder() {
		// The cast gives tests the builder's own options, such as imports, declares, focus,
		// fireSequence and contentDecorator.
		return (GenericRuleSetBuilder<String>) ruleServices.<String>getRuleSetBuilder();
	}
}
