// Stand-in for the maker's data library (tw.com.branenor.data): an event a rule publishes.
package tw.com.branenor.data.rule.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_RULE_EVENT")
public class RuleEvent extends SLRuleEvent<String> {

	private static final long serialVersionUID = 1L;
}
