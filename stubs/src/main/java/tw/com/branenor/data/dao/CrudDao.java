// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of an entity.
package tw.com.branenor.data.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

import tw.com.branenor.data.entity.Entity;

/**
 * A JPA repository under the older names the services call.
 */
@NoRepositoryBean
public interface CrudDao<T extends Entity<ID>, ID extends Serializable> extends JpaRepository<T, ID> {

	default T findOne(ID id) {
		return findById(id).orElse(null);
	}

	default List<T> findAll(Collection<ID> ids) {
		return findAllById(ids);
	}

	default void delete(ID id) {
		deleteById(id);
	}

	/**
	 * The rows of the page whose non-null fields equal the condition's.
	 */
	default List<T> findByCondition(T condition, Pageable pageable) {
		return findAll(Example.of(condition), pageable).getContent();
	}

	default long countByCondition(T condition) {
		return count(Example.of(condition));
	}
}
