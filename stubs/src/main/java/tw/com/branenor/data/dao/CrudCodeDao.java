// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of an entity found by its code.
package tw.com.branenor.data.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.transaction.annotation.Transactional;

import tw.com.branenor.data.entity.CodeEntity;

@NoRepositoryBean
public interface CrudCodeDao<T extends CodeEntity<ID>, ID extends Serializable> extends CrudDao<T, ID> {

	T findByCode(String code);

	List<T> findByCodeIn(Collection<String> codes);

	@Transactional
	void deleteByCode(String code);
}
