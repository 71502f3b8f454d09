// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of the groups of rule repositories.
package tw.com.branenor.data.rule.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

import tw.com.branenor.data.dao.CrudCodeDao;
import tw.com.branenor.data.rule.entity.RuleRepository;
import tw.com.branenor.data.rule.entity.SLRuleCategory;

@NoRepositoryBean
public interface SLRuleCategoryDao<T extends SLRuleCategory<ID>, ID extends Serializable> extends CrudCodeDao<T, ID> {

	/**
	 * The rule repositories in the groups of these codes.
	 */
	@Query("select r from RuleRepository r where r.code in "
			+ "(select c.ruleRepositoryCode from RuleCategory c where c.code in :codes)")
	List<RuleRepository> findRuleRepositoryByCodeIn(@Param("codes") Collection<String> codes);
}
