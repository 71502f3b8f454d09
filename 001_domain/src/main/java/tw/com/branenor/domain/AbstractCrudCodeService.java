/*
 * Adds lookups by code on top of the generic CRUD service. Each lookup and save goes straight
 * through getDao(), so the CrudCodeDao a subclass returns decides how queries behave.
 */
package tw.com.branenor.domain;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import tw.com.branenor.data.dao.CrudCodeDao;
import tw.com.branenor.data.entity.CodeEntity;
import tw.com.branenor.domain.exception.ValidationException;

/**
 * {@link CrudCodeService} 的預設實作
 * 
 * @param <T>	泛型一
 * @param <ID>	泛型二
 */
public abstract class AbstractCrudCodeService<T extends CodeEntity<ID>, ID extends Serializable> extends AbstractCrudService<T, ID> implements CrudCodeService<T, ID> {

	/**
	 * Narrows the DAO type to CrudCodeDao so findByCode and findByCodeIn can be called; the
	 * parent's startup non-null check calls this override too.
	 */
	@Override
	public abstract CrudCodeDao<T, ID> getDao();
	
	/* (non-Javadoc)
	 * @see tw.com.branenor.domain.CrudCodeService#getByCode(java.lang.String)
	 */
	@Override
	public Optional<T> getByCode(String code) {
		// A null result from findByCode becomes an empty Optional.
		return Optional.ofNullable(getDao().findByCode(code));
	}
	/* (non-Javadoc)
	 * @see tw.com.branenor.domain.CrudCodeService#getByCodeIn(java.util.Collection)
	 */
	@Override
	public List<T> getByCodeIn(Collection<String> codes) {
		return getDao().findByCodeIn(codes);
	}

	/* (non-Javadoc)
	 * @see tw.com.branenor.domain.AbstractCrudService#save(tw.com.branenor.data.entity.Entity)
	 */
	@Override
	public T save(T entity) throws ValidationException {
		return super.save(entity);
	}

}
