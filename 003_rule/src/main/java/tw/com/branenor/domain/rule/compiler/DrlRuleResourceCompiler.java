/*
 * Loads a DRL file from the classpath and rewrites it so each rule can be switched on or off.
 * Block comments are stripped and the text is split into rules. Each rule's first when then gets a
 * RuleResourceEnabled pattern matched on the rule name, with an import for that class placed
 * first.
 */
package tw.com.branenor.domain.rule.compiler;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import tw.com.branenor.commons.annotation.VisibleForTesting;
import tw.com.branenor.rule.base.Rule;
import tw.com.branenor.rule.base.RuleResource;
import tw.com.branenor.rule.base.RuleResourceEnabled;
import tw.com.branenor.rule.compiler.RuleResourceCompiler;
import tw.com.branenor.rule.drools.drl.Drl;
import tw.com.branenor.rule.drools.drl.DrlImports;
import tw.com.branenor.util.StringUtils;

public class DrlRuleResourceCompiler implements Drl, RuleResourceCompiler {

	private String code;
	private String filePath;

	public DrlRuleResourceCompiler(String code, String filePath) {
		this.code = code;
		// Backslashes become slashes and a leading slash is added, so the lookup is absolute on
		// the classpath; "rules\a.drl" becomes "/rules/a.drl".
		filePath = filePath.replaceAll("\\\\", "/");
		if (!filePath.startsWith("/")) {
			filePath = new StringBuilder("/").append(filePath)
					.toString();
		}
		this.filePath = filePath;
	}

	@Override
	public RuleResource compile() {
		StringBuilder drl = new StringBuilder();
		drl.append(DrlImports.makeLine().apply(RuleResourceEnabled.class.getName()))
				.append("\n");
		InputStream in = DrlRuleResourceCompiler.class.getResourceAsStream(filePath);
		if (in == null) {
			throw new IllegalArgumentException("Drl file not found: " + filePath);
		}
		Scanner scanner = new Scanner(in);
		String resourceContent = scanner.useDelimiter("\\A")
				.next();
		scanner.close();
		resourceContent = removeCommentBlock(resourceContent);
		// The stripped text is only used for splitting into rules. The returned resource holds the
		// import line followed by the rewritten rules.
		List<Rule> rules = new RuleResource(code, resourceContent).getRules();
		rules
				.stream()
				.map(this::appendRuleEnabledSyntax)
				.forEach(drl::append);
		return new RuleResource(code, drl.toString());
	}

	@VisibleForTesting
	static String removeCommentBlock(String resourceContent) {
		return StringUtils.replaceBetween(resourceContent, "\\/\\*", "\\*\\/", "")
				.replace("/**/", "");
	}

	private String appendRuleEnabledSyntax(Rule rule) {
		// rule name
		String ruleName = rule.getName()
				.get();
		// append enabled syntax, to the first "when" after the name
		int nameEnd = rule.getContent().indexOf(ruleName) + ruleName.length();
		// The whole-word match ignores case, so WHEN or When is found too, and the inserted text
		// always reads "when". For example, rule "R1" gets "when
		// RuleResourceEnabled(matchName("R1")) ".
		return rule.getContent().substring(0, nameEnd) + rule
				.getContent().substring(nameEnd)
				.replaceFirst("\\b[wW][hH][eE][nN]\\b",
						"when " + RuleResourceEnabled.class.getSimpleName() + "(matchName(\"" + ruleName + "\")) ");
	}

}
