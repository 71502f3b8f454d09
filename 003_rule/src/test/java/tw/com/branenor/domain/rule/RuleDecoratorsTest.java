/*
 * Checks three string rewriters for rule source: one drops imports no rule uses, one drops pattern
 * bindings the rule body never uses, and one strips comments. Expected outputs are exact strings,
 * whitespace included.
 */
package tw.com.branenor.domain.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

import tw.com.branenor.domain.rule.compiler.CommentsRemover;
import tw.com.branenor.domain.rule.decorator.RemoveNoUseImportDecorator;
import tw.com.branenor.domain.rule.decorator.RemoveNoUseVariableDecorator;

class RuleDecoratorsTest {

	/**
	 * Binds $a, $b and $c, but only $a is used after then.
	 */
	private static final String RULE = "rule \"r\"\n\twhen\n\t\t$a : A()\n\t\t$b : B()\n\t\t$c : C()\n\tthen\n\t\t$a.run();\nend";

	@Test
	void removeNoUseImportDropsImportsNoRuleNames() {
		// a.Unused appears nowhere else, so its import line is removed; a.Used stays because
		// Used() is matched.
		assertEquals("package p;\nimport a.Used;\nrule \"r\"\n\twhen\n\t\t$u : Used()\n\tthen\nend\n",
				new RemoveNoUseImportDecorator().apply(
						"package p;\nimport a.Used;\nimport a.Unused;\nrule \"r\"\n\twhen\n\t\t$u : Used()\n\tthen\nend\n"));
	}

	@Test
	void removeNoUseVariableDropsUnusedBindingsButKeepsExcludedOnes() {
		assertEquals("rule \"r\"\n\twhen\n\t\t$a : A()\n\tthen\n\t\t$a.run();\nend",
				new RemoveNoUseVariableDecorator().apply(RULE));
		// Patterns named in the set, here C(), keep their binding even when it is unused.
		assertEquals("rule \"r\"\n\twhen\n\t\t$a : A()\n\t\t$c : C()\n\tthen\n\t\t$a.run();\nend",
				new RemoveNoUseVariableDecorator(Set.of("C()")).apply(RULE));
		// $n is bound inside A( ) and used after then, so the text comes back unchanged.
		String nested = "rule \"r\"\n\twhen\n\t\t$a : A( $n : name )\n\tthen\n\t\tuse($n);\nend";
		assertEquals(nested, new RemoveNoUseVariableDecorator().apply(nested));
	}

	@Test
	void commentsRemoverKeepsCommentMarksInsideStrings() {
		// Each comment becomes one space and other newlines stay; the block comment takes its
		// inner newline with it, while '//' inside quotes is kept.
		assertEquals("a = 1;  \nb = \"x // y\";\nc();   d();",
				new CommentsRemover().apply("a = 1; // one\nb = \"x // y\";\nc(); /* two\n three */ d();"));
		assertEquals("u = \"http://x\";\n \n", new CommentsRemover().apply("u = \"http://x\";\n//\n"));
	}
}
