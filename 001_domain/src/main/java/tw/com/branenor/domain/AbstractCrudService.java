/*
 * Gives each CRUD operation a default that forwards to the DAO from getDao(). It also implements
 * the up-to-date and uniqueness guarantee interfaces, so the matching aspects' pointcuts can apply
 * to subclass methods whose entity parameters carry @EntityUpToDate or @EntityUnique. A startup
 * hook fails fast if no DAO is wired. Single reads wrap a null result in Optional, and batch save
 * and delete call the DAO once per element.
 */
package tw.com.branenor.domain;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.entity.Entity;
import tw.com.branenor.domain.exception.ValidationException;
import tw.com.branenor.domain.guarantee.EntityUniqueGuarantee;
import tw.com.branenor.domain.guarantee.EntityUpToDateGuarantee;

/**
 * {@link CrudService} 的預設實作
 * 
 * @param <T>	泛型一
 * @param <ID>	泛型二
 */
public abstract class AbstractCrudService<T extends Entity<ID>, ID extends Serializable> implements CrudService<T, ID>, EntityUpToDateGuarantee<T, ID>, EntityUniqueGuarantee<T, ID> {
	
	@Override
	public abstract CrudDao<T, ID> getDao();
	
	/**
	 * Runs after dependency injection and throws NullPointerException naming the concrete class if
	 * getDao() returns null, so a missing DAO shows up at startup instead of on first use.
	 */
	@PostConstruct
	public void requireDaoNonNull() {
		// 確保有 bean 相依性被解析
		Objects.requireNonNull(getDao(), getClass().getName() + ".getDao()");
	}
	
	/* (non-Javadoc)
	 * @see tw.com.branenor.domain.CrudService#getAll()
	 */
	@Override
	public List<T> getAll() {
		return getDao().findAll();
	}
	
	/* (non-Javadoc)
	 * @see tw.com.branenor.domain.CrudService#getAll(java.util.Collection)
	 */
	@Override
	public List<T> getAll(Collection<ID> ids) {
		return getDao().findAll(ids);
	}
	
	/* (non-Javadoc)
	 * @see tw.com.branenor.domain.CrudService#getOne(java.io.Serializable)
	 */
	@Override
	public Optional<T> getOne(ID id) {
		return Optional.ofNullable(getDao().findOne(id));
	}

	/* (non-Javadoc)
	 * @see tw.com.branenor.domain.CrudService#save(tw.com.branenor.data.entity.Entity)
	 */
	@Override
	public T save(T entity) throws ValidationException {
		return getDao().save(entity);
	}

	@Override
	public Collection<T> save(Collection<T> entities) throws ValidationException {
		// Saves each entity in iteration order and collects what the DAO returns; an empty
		// collection yields an empty list.
		return entities.stream().map(getDao()::save).collect(Collectors.toList());
	}

	@Override
	public void delete(T entity) throws ValidationException {
		getDao().delete(entity);
	}

	@Override
	public void delete(Collection<ID> ids) throws ValidationException {
		// Deletes by id one element at a time, through the DAO's delete that takes an id.
		ids.stream().forEach(getDao()::delete);
	}
	
}
