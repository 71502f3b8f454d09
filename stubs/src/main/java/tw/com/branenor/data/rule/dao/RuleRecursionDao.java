// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of the links between rule repositories.
package tw.com.branenor.data.rule.dao;

import tw.com.branenor.data.rule.entity.RuleRecursion;

public interface RuleRecursionDao extends SLRuleRecursionDao<RuleRecursion, String> {
}
