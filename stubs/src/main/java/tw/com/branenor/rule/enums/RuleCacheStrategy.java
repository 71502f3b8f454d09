// Stand-in for the maker's rule library (tw.com.branenor.rule): whether a rule set keeps its compiled rules.
package tw.com.branenor.rule.enums;

/**
 * NONE compiles a rule set at each firing; RULE_SET compiles it at its first firing and keeps the
 * result. A rule set takes the default in force when it is created.
 */
public enum RuleCacheStrategy {
	NONE, RULE_SET;

	private static volatile RuleCacheStrategy defaultCacheStrategy = RULE_SET;

	public static RuleCacheStrategy getDefaultCacheStrategy() {
		return defaultCacheStrategy;
	}

	public static void setDefaultCacheStrategy(RuleCacheStrategy strategy) {
		defaultCacheStrategy = strategy;
	}
}
