/*
 * Compiles a rule repository stored in the database into DRL text. createRuleContainer feeds
 * imports, the package, entity definitions, each content's conditions and their published events
 * into a RuleContainer. compile then fills the package, imports, globals and rules placeholders of
 * a classpath template. It returns the result as a RuleResourceStructure whose only body is the
 * rules text.
 */
package tw.com.branenor.domain.rule.compiler;

import static java.util.Objects.requireNonNull;
import static java.util.Optional.ofNullable;
import static tw.com.branenor.util.StringUtils.isNotEmpty;
import static tw.com.branenor.util.StringUtils.replace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;

import tw.com.branenor.data.rule.entity.SLRuleContent;
import tw.com.branenor.data.rule.entity.SLRuleRepository;
import tw.com.branenor.event.GenericEvent;
import tw.com.branenor.rule.base.RuleResource;
import tw.com.branenor.rule.base.RuleResourceStructure;
import tw.com.branenor.rule.compiler.RuleResourceCompiler;
import tw.com.branenor.rule.drools.base.RuleContainer;
import tw.com.branenor.rule.drools.drl.DrlImports;
import tw.com.branenor.rule.drools.drl.DrlPackage;
import tw.com.branenor.rule.drools.drl.DrlThen;

public class DbRuleResourceCompiler implements RuleResourceCompiler {

	private static final String RULE_TEMPLATE;
	static {
		// Reads /RuleTemplate.drl whole, since the \A delimiter matches only at input start. A
		// missing resource makes class initialization fail.
		Scanner scanner = null;
		try {
			scanner = new Scanner(DbRuleResourceCompiler.class.getResourceAsStream("/RuleTemplate.drl"));
			RULE_TEMPLATE = scanner
					.useDelimiter("\\A")
					.next();
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}

	}

	private final ApplicationContext context;
	private final SLRuleRepository<?> rule;
	private final Collection<Class<?>> imports;
	private final Map<String, String> declares;

	public <ID extends Serializable> DbRuleResourceCompiler(
			ApplicationContext context,
			SLRuleRepository<ID> rule,
			Collection<Class<?>> imports,
			Map<String, String> declares
	) {
		this.context = requireNonNull(context);
		this.rule = requireNonNull(rule);
		// Null imports or declares become empty collections, so later code needs no null checks.
		this.imports = ofNullable(imports).orElseGet(ArrayList::new);
		this.declares = ofNullable(declares).orElseGet(HashMap::new);
	}
	
	@Override
	public RuleResource compile() {
		RuleContainer ruleContainer = createRuleContainer(rule);

		// 組裝rul檔
		String content = RULE_TEMPLATE;
		// Placeholders are substituted in sequence on the template text. The rules body is also
		// kept separately, so decorators can rewrite it on its own.
		content = replace(content, "${package}", ruleContainer.getDrlPackage().toString());
		content = replace(content, "${imports}", ruleContainer.getDrlImports().toString());
		content = replace(content, "${globals}", ruleContainer.getDrlGlobals().toString());

		String body = ruleContainer
				.stream()
				.map(Object::toString)
				.collect(Collectors.joining("\n"));
		content = replace(content, "${rules}", body);
		
		RuleResourceStructure resource = new RuleResourceStructure(rule.getCode(), content);
		// Imports and globals are exposed as collections alongside the text. The body list holds
		// exactly one entry, the joined rules.
		resource.setImports(ruleContainer.getDrlImports().collect());
		resource.setGlobals(ruleContainer.getDrlGlobals().collect());
		resource.setBodies(new ArrayList<>());
		resource.getBodies().add(body);
		return resource;
	}

	private <ID extends Serializable> RuleContainer createRuleContainer(SLRuleRepository<ID> rule) {
		DrlImports drlImports = new DrlImports();
		// The stored imports string is split on semicolons with newlines removed from each piece,
		// and the builder-supplied classes are added after those. For example, "a.B;\nc.D" gives
		// "a.B" and "c.D".
		if (isNotEmpty(rule.getImports())) {
			Stream.of(rule.getImports()
					.split(";"))
					.map(
							i -> replace(i, "\n", ""))
					.forEach(drlImports::add);
		}
		
		imports.forEach(drlImports::add);

		// 初始化 ruleContainer
		RuleContainer ruleContainer = new RuleContainer(rule.getCode(), new DrlPackage(rule.getPkg()), drlImports,
				declares);

		// 取得ruleContents
		List<? extends SLRuleContent<ID>> ruleContents = rule.getRuleContents();

		// 開始組rule
		ruleContents
				.stream()
				.flatMap(ruleContent -> {
					// ruleName is called for its effect on the container. flatMap passes a
					// content's conditions downstream before taking the next content, so each
					// condition is added under the rule named just before it.
					ruleContainer.ruleName(ruleContent.getCode());
					if (isNotEmpty(ruleContent.getBeanDefinition())) {
						ruleContainer.addEntity(Arrays.asList(ruleContent.getBeanDefinition().split(";")));
					}
					return ruleContent.getRuleConditions().stream();
				})
				.forEach(ruleCondition -> {
					ruleContainer
							.conditionType(ruleCondition.getConditionType())
							.condition(ruleCondition.getCondition())
							.then(ruleCondition.getThenDo());
					ruleCondition
							.getRuleEvents()
							.forEach(ruleEvent -> {
								GenericEvent event;
								// An event code with no matching bean, or one Spring rejects,
								// falls back to the bean named genericEvent.
								try {
									event = (GenericEvent) context.getBean(ruleEvent.getEventCode());
								} catch (NoSuchBeanDefinitionException | IllegalArgumentException e) {
									event = (GenericEvent) context.getBean("genericEvent");
								}
								
								// Joins the event's default rule and the per-event rule with a
								// newline and two tabs when both are non-empty. For example, "a"
								// and "b" give "a\n\t\tb", while an empty first part gives just
								// "b".
								StringBuilder defaultRule = new StringBuilder(event.getDefaultRule().get());
								String eventDefaultRule = event.getEventDefaultRule().apply(ruleEvent);
								if (isNotEmpty(eventDefaultRule)) {
									if (isNotEmpty(defaultRule.toString())) {
										defaultRule.append("\n").append("\t").append("\t");
									}
									defaultRule.append(eventDefaultRule);
								}
								DrlThen then = ruleContainer.getThen();
								// PublishEvent is bound to the container's current then part. It
								// carries the event code, the event class, the combined rule text
								// and the value of getOther.
								DrlThen.PublishEvent publishEvent = then.new PublishEvent(
										ruleEvent.getEventCode(),
										event.getClass(),
										defaultRule.toString(),
										ruleEvent.getOther());
								ruleContainer.addPublishEvent(publishEvent);
							});
				});
		return ruleContainer;
	}

}
