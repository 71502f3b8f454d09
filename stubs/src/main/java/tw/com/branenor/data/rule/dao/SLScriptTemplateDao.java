// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of script templates.
package tw.com.branenor.data.rule.dao;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.repository.NoRepositoryBean;

import tw.com.branenor.data.dao.CrudCodeDao;
import tw.com.branenor.data.rule.entity.SLScriptTemplate;

@NoRepositoryBean
public interface SLScriptTemplateDao<T extends SLScriptTemplate<ID>, ID extends Serializable> extends CrudCodeDao<T, ID> {

	default List<T> findAllOrderByOrderingAsc() {
		return findAll(Sort.by("ordering"));
	}
}
