// Stand-in for the maker's data library (tw.com.branenor.data): a link from a rule repository to the next one.
package tw.com.branenor.data.rule.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_RULE_RECURSION")
public class RuleRecursion extends SLRuleRecursion<String> {

	private static final long serialVersionUID = 1L;
}
