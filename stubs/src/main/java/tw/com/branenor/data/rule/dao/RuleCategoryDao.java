// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of the groups of rule repositories.
package tw.com.branenor.data.rule.dao;

import tw.com.branenor.data.rule.entity.RuleCategory;

public interface RuleCategoryDao extends SLRuleCategoryDao<RuleCategory, String> {
}
