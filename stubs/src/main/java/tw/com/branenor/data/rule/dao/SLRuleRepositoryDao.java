// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of rule repositories.
package tw.com.branenor.data.rule.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.data.repository.NoRepositoryBean;

import tw.com.branenor.data.dao.CrudCodeDao;
import tw.com.branenor.data.rule.entity.SLRuleRepository;

@NoRepositoryBean
public interface SLRuleRepositoryDao<T extends SLRuleRepository<ID>, ID extends Serializable> extends CrudCodeDao<T, ID> {

	List<T> findByCodeInAndIdIn(Collection<String> codes, Collection<ID> ids);
}
