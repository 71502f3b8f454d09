// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of rule repositories.
package tw.com.branenor.data.rule.dao;

import tw.com.branenor.data.rule.entity.RuleRepository;

public interface RuleRepositoryDao extends SLRuleRepositoryDao<RuleRepository, String> {
}
