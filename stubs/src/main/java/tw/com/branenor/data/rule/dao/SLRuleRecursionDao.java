// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of the links between rule repositories.
package tw.com.branenor.data.rule.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.data.repository.NoRepositoryBean;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.rule.entity.SLRuleRecursion;

@NoRepositoryBean
public interface SLRuleRecursionDao<T extends SLRuleRecursion<ID>, ID extends Serializable> extends CrudDao<T, ID> {

	List<T> findByLeftRuleIdInAndRightRuleIdIn(Collection<ID> leftRuleIds, Collection<ID> rightRuleIds);

	T findByRightRuleId(ID rightRuleId);

	T findByLeftRuleIdAndRightRuleId(ID leftRuleId, ID rightRuleId);
}
