// Stand-in for the maker's data library (tw.com.branenor.data): a condition of a rule.
package tw.com.branenor.data.rule.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_RULE_CONDITION")
public class RuleCondition extends SLRuleCondition<String> {

	private static final long serialVersionUID = 1L;
}
