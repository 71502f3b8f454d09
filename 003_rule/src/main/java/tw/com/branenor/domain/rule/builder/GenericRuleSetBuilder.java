/*
 * Turns stored rule repositories into a RuleSet. The fluent setters store options in fields. build
 * then loads repositories through the RuleInitializer, compiles each one with the compiler for its
 * store type, and rewrites its text through a chain of decorators. Last, it sorts and focuses the
 * set. build reads the fields at call time, so settings made on one instance carry over to every
 * later build on it. Log output goes both to SLF4J and to a RuleLogger carried by the returned
 * RuleSet.
 */
package tw.com.branenor.domain.rule.builder;

import static java.util.Objects.requireNonNull;
import static java.util.Optional.ofNullable;
import static java.util.stream.Collectors.toList;
import static org.slf4j.LoggerFactory.getLogger;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import java.io.Serializable;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import tw.com.branenor.commons.log.decorator.Slf4jLoggerDecorator;
import tw.com.branenor.commons.regex.MatcherReplacementFunction;
import tw.com.branenor.data.rule.dao.SLFactorSourceDao;
import tw.com.branenor.data.rule.dao.SLScriptTemplateDao;
import tw.com.branenor.data.rule.entity.SLFactorSource;
import tw.com.branenor.data.rule.entity.SLRuleRepository;
import tw.com.branenor.data.rule.entity.SLScriptTemplate;
import tw.com.branenor.domain.rule.compiler.DbRuleResourceCompiler;
import tw.com.branenor.domain.rule.compiler.DrlRuleResourceCompiler;
import tw.com.branenor.domain.rule.compiler.JavaRuleResourceCompiler;
import tw.com.branenor.domain.rule.decorator.FactorContentDecorator;
import tw.com.branenor.domain.rule.decorator.FnContentDecorator;
import tw.com.branenor.domain.rule.service.RuleInitializer;
import tw.com.branenor.formula.fn.FnCaller;
import tw.com.branenor.rule.base.RuleLogger;
import tw.com.branenor.rule.base.RuleResource;
import tw.com.branenor.rule.base.RuleResourceStructure;
import tw.com.branenor.rule.base.RuleSet;
import tw.com.branenor.rule.builder.RuleSetBuilder;
import tw.com.branenor.rule.compiler.RuleResourceCompiler;
import tw.com.branenor.rule.factory.FactorFactory;

/**
 * 將 {@link SLRuleRepository} 轉義並封裝成 {@link RuleSet}
 */
@Scope(SCOPE_PROTOTYPE)
@Component
public class GenericRuleSetBuilder<ID extends Serializable>
		implements ApplicationContextAware, RuleSetBuilder<ID> {
	
	private final Logger logger = getLogger(getClass());

	private ApplicationContext context;
	/**
	 * Recreated by each build, so debug messages reach both the class logger and that build's
	 * RuleLogger.
	 */
	private Logger log;

	/**
	 * Only consulted when revision is null.
	 */
	private LocalDateTime revisionTime;
	private Function<String, String> contentDecorator;
	private Collection<Class<?>> imports; // for db rule
	private Map<String, String> declares; // for db rule
	/**
	 * Null keeps the order in which the initializer returned the repositories.
	 */
	private Comparator<RuleResource> fireSequence;
	private boolean enableRecursionRule = true;
	private boolean isGroup = false;
	/**
	 * Handed to RuleSet.focus as is; it is null when neither focus overload was called.
	 */
	private String[] groups;
	private boolean decorate = true;
	/**
	 * Takes precedence over revisionTime when non-null.
	 */
	private String revision;
	
	@Autowired
	private SLFactorSourceDao<? extends SLFactorSource<ID>, ID> factorSourceDao;
	
	/**
	 * Queried each time getDecorator runs, which is once per rule resource.
	 */
	@Autowired
	private SLScriptTemplateDao<? extends SLScriptTemplate<ID>, ID> scriptTemplateDao;
	
	@Autowired
	private RuleInitializer<? extends SLRuleRepository<ID>> ruleInitializer;

	/**
	 * 設定匯入的類別
	 */
	public RuleSetBuilder<ID> imports(List<Class<?>> imports) {
		this.imports = requireNonNull(imports);
		return this;
	}

	/**
	 * 設定宣告的類別和名稱
	 */
	public RuleSetBuilder<ID> declares(Map<String, String> declares) {
		this.declares = requireNonNull(declares);
		return this;
	}

	@Override
	public RuleSetBuilder<ID> versionTime(LocalDateTime revisionTime) {
		this.revisionTime = requireNonNull(revisionTime);
		return this;
	}
	
	public RuleSetBuilder<ID> contentDecorator(Function<String, String> contentDecorator) {
		this.contentDecorator = requireNonNull(contentDecorator);
		return this;
	}
	
	/**
	 * Unlike the other setters, this accepts null, which turns sorting off again.
	 */
	public RuleSetBuilder<ID> fireSequence(Comparator<RuleResource> fireSequence) {
		this.fireSequence = fireSequence;
		return this;
	}

	@Override
	public RuleSetBuilder<ID> enableRecursionRule(boolean enabled) {
		this.enableRecursionRule = requireNonNull(enabled);
		return this;
	}
	
	public RuleSetBuilder<ID> group(boolean isGroup) {
		this.isGroup = isGroup;
		return this;
	}

	public RuleSetBuilder<ID> focus(Collection<String> groups) {
		this.groups = groups.stream().toArray(String[]::new);
		return this;
	}
	
	public RuleSetBuilder<ID> focus(String... groups) {
		this.groups = groups;
		return this;
	}
	
	public RuleSet build(
			String versionType, 
			Collection<String> ruleRepositoryCodes) {
		
		return build(versionType, requireNonNull(ruleRepositoryCodes).stream().toArray(String[]::new));
	}

	@Override
	public RuleSet build(
			String versionType, 
			String... ruleRepositoryCodes) {

		requireNonNull(versionType);
		requireNonNull(ruleRepositoryCodes);

		// Each build gets its own RuleLogger, so the returned set carries only this build's
		// messages.
		RuleLogger ruleLogger = new RuleLogger();
		this.log = new Slf4jLoggerDecorator(logger, ruleLogger);
		RuleSet ruleSet = new RuleSet(ruleLogger);
		log.debug("Initialized {}", RuleSet.class.getSimpleName());

		// Returns before the database is queried, so fireSequence and focus are not applied to the
		// empty set.
		if (ruleRepositoryCodes.length == 0) {
			log.debug("Returning empty {} due to a empty input argument of ruleRepositoryCodes",
					RuleSet.class.getSimpleName());
			return ruleSet;
		}

		StopWatch sw = new StopWatch();
		sw.start();

		Collection<? extends SLRuleRepository<ID>> rules = null;
		// A revision string selects the initializer overload keyed by revision. Otherwise
		// revisionTime is used, and it is null if versionTime was never called.
		if(revision != null) {
			rules = ruleInitializer.init(versionType, revision, enableRecursionRule, isGroup, ruleRepositoryCodes);
		} else {
			rules = ruleInitializer.init(versionType, revisionTime, enableRecursionRule, isGroup, ruleRepositoryCodes);
		}
		
		sw.split();
		log.debug("Finish initializing all rule information from database ({})", sw.toSplitString());
		// Each repository is compiled, then decorated, then added, in the initializer's order. A
		// compile failure raises RuntimeException, and no set is returned.
		rules.stream()
				.map(this::compile)
				.map(this::decorate)
				.forEach(ruleSet::add);
		sw.split();

		log.debug("Returning {} within '{}' rule resources ({})", RuleSet.class.getSimpleName(), ruleSet.size(),
				sw.toSplitString());
		sw.stop();

		// With a comparator, the sorted result replaces the set; otherwise the set is kept as
		// built. Focusing comes after sorting.
		ruleSet = ofNullable(fireSequence).map(ruleSet::sorted).orElse(ruleSet);
		ruleSet.focus(groups);

		if (log.isDebugEnabled()) {
			ruleSet.forEach(resource -> log.debug("Finish translating '{}' rule resource: \n{}",
					resource.getResourceCode(),
					resource.getResourceContent()));
		}

		return ruleSet;
	}
	
	/**
	 * Applies one decorator chain to the full content and, for RuleResourceStructure instances, to
	 * each body string, so both receive the same rewrites. DB-compiled resources hold their rules
	 * text as the single body.
	 */
	RuleResource decorate(RuleResource rule) {
		if (decorate) {
			Function<String, String> decorator = getDecorator();
			rule.setResourceContent(decorator.apply(rule.getResourceContent()));
			if (rule instanceof RuleResourceStructure) {
				RuleResourceStructure ruleStructure = (RuleResourceStructure) rule;
				ruleStructure.setBodies(ruleStructure.getBodies().stream()
						.map(decorator::apply)
						.collect(toList()));
			}
		}
		return rule;
	}
	
	/**
	 * The chain runs in a fixed order: script templates, then the optional contentDecorator, then
	 * factor substitution, then function calls written as # followed by (), [] or {} brackets.
	 * Each step sees the previous step's output, so a template may produce text that later steps
	 * resolve.
	 */
	Function<String, String> getDecorator(){
		Function<String, String> decorator = getScriptTemplate();
		if(contentDecorator != null) {
			decorator = decorator.andThen(contentDecorator);
		}
		decorator = decorator.andThen(new FactorContentDecorator(context.getBean(FactorFactory.class), factorSourceDao))
				 			 .andThen(new FnContentDecorator(context.getBean(FnCaller.class), "\\#", "\\(", "\\)"))
				 			 .andThen(new FnContentDecorator(context.getBean(FnCaller.class), "\\#", "\\[", "\\]"))
				 			 .andThen(new FnContentDecorator(context.getBean(FnCaller.class), "\\#", "\\{", "\\}"));
		return decorator;
	}

	/**
	 * 根據DB中的script template 製作匹配和轉換的 Function
	 */
	Function<String, String> getScriptTemplate() {
		// Templates are applied in ascending ordering, each as one function chained with andThen.
		// With no templates, the identity function is returned. The cast lets reduce work on a
		// single raw Function type.
		return scriptTemplateDao.findAllOrderByOrderingAsc()
				.stream()
				.map(ScriptTemplateMatcherReplacement::new)
				.map(Function.class::cast)
				.reduce(Function::andThen)
				.orElseGet(Function::identity);
	}
	
	class ScriptTemplateMatcherReplacement extends MatcherReplacementFunction {
		
		private final SLScriptTemplate<ID> template;
		
		public ScriptTemplateMatcherReplacement(SLScriptTemplate<ID> template) {
			this.template = template;
		}

		protected Pattern pattern() {
			// Prefix, open, args and close are joined as regex fragments, with args wrapped in a
			// capturing group whose text supplies the arguments.
			String regex = new StringBuffer()
					.append(template.getPrefix())
					.append(template.getOpen())
					.append("(").append(template.getArgs()).append(")")
					.append(template.getClose())
					.toString();
			return Pattern.compile(regex);
		}

		protected String toReplacement(String[] groups) {
			// The text is split on the delimiter, itself a regex as String.split takes, and the
			// pieces fill {0}, {1} and so on. For example, "a,b" with delimiter "," and pattern
			// "max({0}, {1})" gives "max(a, b)".
			Object[] args = groups[1].split(template.getDelimiter());
			return MessageFormat.format(template.getFormatPattern(), args);
		}
		
	}

	/**
	 * Chooses a compiler by store type. DRL and JAVA read from the repository's file path, while
	 * DB builds from the stored record with the configured imports and declares.
	 */
	RuleResource compile(SLRuleRepository<ID> vo) {
		RuleResourceCompiler compiler = null;
		switch (vo.getStoreType()) {
		case DRL:
			compiler = new DrlRuleResourceCompiler(vo.getCode(), vo.getFilePath());
			break;
		case DB:
			compiler = new DbRuleResourceCompiler(context, vo, imports, declares);
			break;
		case JAVA:
			compiler = new JavaRuleResourceCompiler(context, vo.getCode(), vo.getFilePath());
			break;
		default:
			throw new UnsupportedOperationException("Unsupported store type '" + vo.getStoreType() + "' to compile a "
					+ RuleResource.class.getSimpleName());
		}
		// Any exception from compilation is rethrown as RuntimeException naming the rule code.
		try {
			return compiler.compile();
		} catch (Exception e) {
			throw new RuntimeException("Compile rule [" + vo.getCode() + "] failed", e);
		}
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.context = applicationContext;
	}


	public RuleSetBuilder<ID> decorate(boolean decorate) {
		this.decorate = decorate;
		return this;
	}

	/**
	 * Null clears the revision, so build falls back to revisionTime.
	 */
	@Override
	public RuleSetBuilder<ID> revision(String revision) {
		this.revision = revision;
		return this;
	}

}
