/*
 * Builds the DRL text of a rule resource around a Java rule object. The constructor resolves one
 * `JavaRuleContent` instance by trying a Spring bean id, then a Spring bean of the named class,
 * then reflective construction. `compile()` writes package, imports and globals, then appends the
 * shared template with its `${...}` placeholders filled from that instance. The instance is also
 * added to the returned resource's factors. `TEMPLATE` is read once per class load and shared by
 * every instance.
 */
package tw.com.branenor.domain.rule.compiler;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Scanner;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;

import tw.com.branenor.rule.base.RuleResource;
import tw.com.branenor.rule.compiler.RuleResourceCompiler;
import tw.com.branenor.rule.drools.base.JavaRuleContent;
import tw.com.branenor.rule.drools.drl.DrlContent;
import tw.com.branenor.rule.drools.drl.DrlGlobals;
import tw.com.branenor.rule.drools.drl.DrlImports;
import tw.com.branenor.rule.drools.drl.DrlPackage;
import tw.com.branenor.util.StringUtils;

public class JavaRuleResourceCompiler implements RuleResourceCompiler {
	
  private static final String TEMPLATE;
  private final String code;
  private final String ruleName;
  private JavaRuleContent ruleContent;

  static {
    Scanner scanner = null;
    try {
      scanner = new Scanner(DrlContent.class.getResourceAsStream("/JavaRuleContent.drl"));
      // The `\A` (start-of-input) delimiter makes the scanner return the whole resource as a
      // single token, so the template keeps its line breaks.
      TEMPLATE = scanner.useDelimiter("\\A").next();
    } finally {
      if (scanner != null)
        scanner.close();
    }
  }

  /**
   * @param code
   * @param javaRule - 類別全名
   */
  public JavaRuleResourceCompiler(String code, String javaRule) {
    this(null, code, javaRule);
  }

  /**
   * @param springContext
   * @param code
   * @param javaRule - 若有注入 SpringContext 時:可以是 BeanId 或類別全名; 反之: 就必需是類別全名
   */
  public JavaRuleResourceCompiler(ApplicationContext springContext, String code, String javaRule) {
    this.code = code;
    // The bean id is tried first because `javaRule` may be a bean id that is not a class name, and
    // `Class.forName` would fail on it.
    Optional<JavaRuleContent> rule = tryFindByBeanIdInSpring(springContext, javaRule);
    if (!rule.isPresent()) {
      Class<?> javaRuleClass;
      try {
        javaRuleClass = Class.forName(javaRule);
      } catch (ClassNotFoundException e) {
        // A name that matches no bean id and no loadable class ends construction here.
        throw new IllegalStateException(e);
      }
      rule = tryFindByBeanClassInSpring(springContext, javaRuleClass);
      if (!rule.isPresent()) {
        try {
          // Reached only when no Spring context was given or Spring has no matching bean of that
          // class.
          rule = tryNewInstance(javaRuleClass, code);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
            | InvocationTargetException | SecurityException e) {
          throw new IllegalArgumentException("Can not new JavaRule instance [" + javaRule + "]", e);
        }
      }
      if (!rule.isPresent()) {
        throw new IllegalArgumentException("Can not find any implementation to create JavaRule ["
            + javaRule + "]");
      }
    }
    this.ruleContent = rule.get();
    // Falls back to the code when the rule gives no name, e.g. code "R01" with a null rule name
    // yields "R01".
    this.ruleName = Optional.ofNullable(ruleContent.getRuleName()).orElse(code);
  }

  private Optional<JavaRuleContent> tryFindByBeanIdInSpring(ApplicationContext springContext, String beanId) {
    if (springContext != null) {
      try {
        // A missing bean id is swallowed so the class-name lookup can run next.
        return Optional.ofNullable(springContext.getBean(beanId, JavaRuleContent.class));
      } catch (NoSuchBeanDefinitionException e) {
        // eat this;
      }
    }
    return Optional.empty();
  }

  private Optional<JavaRuleContent> tryFindByBeanClassInSpring(ApplicationContext springContext, Class<?> beanClass) {
    if (springContext != null) {
      try {
        // `NoUniqueBeanDefinitionException` is a subtype of `NoSuchBeanDefinitionException`, so
        // several matching beans also fall through to reflective construction.
        return Optional.ofNullable((JavaRuleContent) springContext.getBean(beanClass));
      } catch (NoSuchBeanDefinitionException e) {
        // eat this;
      }
    }
    return Optional.empty();
  }

  @SuppressWarnings("unchecked")
  private Optional<JavaRuleContent> tryNewInstance(Class<?> beanClass, String code)
      throws InstantiationException, IllegalAccessException, IllegalArgumentException,
      InvocationTargetException, SecurityException {
    try {
      // A constructor taking the code as a String is preferred; the no-arg constructor is used
      // only when no such constructor is declared.
      return Optional.ofNullable((JavaRuleContent) beanClass.getDeclaredConstructor(String.class)
          .newInstance(code));
    } catch (NoSuchMethodException e) {
      return Optional.ofNullable((JavaRuleContent) beanClass.newInstance());
    }
  }

  @Override
  public RuleResource compile() {
    StringBuffer tmpl = new StringBuffer();
    // Sections are written in DRL order: package, imports, globals, then the rule body from the
    // template.
    tmpl.append(new DrlPackage(RuleResource.class.getPackage().getName())).append("\n");
    // Each factor class and the rule class are imported by full name, so the template can refer to
    // them by simple name.
    DrlImports imports = new DrlImports(this.ruleContent.factors().keySet().stream()
        .map(Class::getName).collect(Collectors.toList()));
    imports.add(this.ruleContent.getClass().getName());
    tmpl.append(imports).append("\n");
    tmpl.append(new DrlGlobals()).append("\n");
    tmpl.append(
        StringUtils.replaceAll(new StringBuilder(TEMPLATE), "${ruleClassSimpleName}", getRuleClassSimpleName()));
    tmpl = StringUtils.replaceAll(tmpl, "${ruleName}", this.ruleName);
    // Aliases `_0`, `_1`, … are keyed to factor simple names, e.g. {Person, Order} gives
    // `_0:Person();_1:Order();` for the definitions and `,_0,_1` for the list. Both come from the
    // same HashMap iteration, so their orders agree.
    Map<String, String> args = getFactorAlias(this.ruleContent.factors().keySet());
    tmpl = StringUtils.replaceAll(tmpl, "${factorDefinition}", getFactorsDrlSyntax(args));
    // The leading comma lets the list follow an argument already in the template; with no factors
    // nothing is inserted.
    String factors = args.keySet().isEmpty() ?
        "" : args.keySet().stream().collect(Collectors.joining(",", ",", ""));
    tmpl = StringUtils.replaceAll(tmpl, "${factors}", factors);
    tmpl.append("\n");
    RuleResource resource = new RuleResource(this.code, tmpl.toString());
    resource.getFactorsOfResource().add(this.ruleContent);
    return resource;
  }

  private String getRuleClassSimpleName() {
    // An anonymous class has an empty simple name, so no usable `${ruleClassSimpleName}` value
    // exists and compilation stops.
    return Optional.ofNullable(StringUtils.trimToNull(this.ruleContent.getClass().getSimpleName()))
        .orElseThrow(() -> new UnsupportedOperationException("The Java plugin not support anonymous inner class."));
  }

  private Map<String, String> getFactorAlias(Set<Class<?>> factors) {
    Map<String, String> map = new HashMap<>();
    if (factors != null) {
      int i = 0;
      for (Class<?> f : factors) {
        map.put("_" + (i++), f.getSimpleName());
      }
    }
    return map;
  }

  private String getFactorsDrlSyntax(Map<String, String> args) {
    if (args.isEmpty()) {
      return "";
    } else {
      // Each pattern is written as `alias:Type()`, joined by ";" with a trailing ";".
      return args.entrySet().stream()
          .map(e -> new StringBuilder(e.getKey()).append(":").append(e.getValue()).append("()"))
          .collect(Collectors.joining(";", "", ";"));
    }
  }

}
