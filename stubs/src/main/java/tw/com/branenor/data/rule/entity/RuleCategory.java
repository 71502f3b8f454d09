// Stand-in for the maker's data library (tw.com.branenor.data): a rule repository's membership of a group.
package tw.com.branenor.data.rule.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_RULE_CATEGORY")
public class RuleCategory extends SLRuleCategory<String> {

	private static final long serialVersionUID = 1L;
}
