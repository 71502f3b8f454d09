// Stand-in for the maker's data library (tw.com.branenor.data): a rule of a DB rule repository.
package tw.com.branenor.data.rule.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_RULE_CONTENT")
public class RuleContent extends SLRuleContent<String> {

	private static final long serialVersionUID = 1L;
}
