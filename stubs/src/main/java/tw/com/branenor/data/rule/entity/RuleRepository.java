// Stand-in for the maker's data library (tw.com.branenor.data): a stored rule repository.
package tw.com.branenor.data.rule.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_RULE_REPOSITORY")
public class RuleRepository extends SLRuleRepository<String> {

	private static final long serialVersionUID = 1L;
}
