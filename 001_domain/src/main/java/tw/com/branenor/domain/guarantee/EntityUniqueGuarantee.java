/*
 * Default check that rejects a new code-bearing entity whose code is already stored, by querying
 * the implementer's DAO. It acts only when the DAO is a CrudCodeDao and the entity is a new
 * CodeEntity; in every other case the entity is returned unchanged.
 */
package tw.com.branenor.domain.guarantee;

import java.io.Serializable;
import java.util.Objects;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import tw.com.branenor.data.dao.CrudCodeDao;
import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.entity.CodeEntity;
import tw.com.branenor.data.entity.Entity;
import tw.com.branenor.domain.exception.AlreadyExistException;
import tw.com.branenor.domain.guarantee.constraints.EntityUnique;

/**
 * 保證實體唯一性
 * 
 * @see EntityUnique
 */
public interface EntityUniqueGuarantee<T extends Entity<ID>, ID extends Serializable> {
	
	/**
	 * The DAO the check queries; a null return throws NullPointerException.
	 */
	CrudDao<T, ID> getDao();
	
	/**
	 * 若新實體的代碼已存在，就丟出重複的例外
	 *
	 * @param entity 	實體物件
	 * @return 實體物件
	 * @throws AlreadyExistException 當代碼已存在時，會丟出錯誤訊息
	 * @throws NullPointerException 當 dao、實體或實體代碼是空的，會丟出該錯誤
	 */
	@SuppressWarnings("unchecked")
	@Transactional(value="transactionManager", propagation=Propagation.SUPPORTS)
	default T requireUnique(EntityUnique annotation, T entity) throws NullPointerException, AlreadyExistException {
		CrudDao<T, ID> dao = Objects.requireNonNull(getDao(), "getDao()");
		// With a DAO that has no code lookup, nothing is checked, not even whether the entity is
		// null.
		if(dao instanceof CrudCodeDao) {
			Objects.requireNonNull(entity, "entity");
			// Only new entities are looked up; one that is not new passes even if its code matches
			// another stored row.
			if(!entity.isNew()) return entity;	/* only need protect code when entity is new */
			if(entity instanceof CodeEntity){
				CodeEntity<ID> codeEntity = (CodeEntity<ID>) entity;
				Objects.requireNonNull(codeEntity.getCode(), "entity.code");
				CrudCodeDao<?, ID> codeDao = (CrudCodeDao<?, ID>) dao;
				Object dbEntity = codeDao.findByCode(codeEntity.getCode());
				// Any stored row with the same code counts: saving a new entity with code "A01"
				// while "A01" exists throws AlreadyExistException naming the class and the code.
				if(dbEntity!=null) {
					throw new AlreadyExistException(String.format("%s.code [%s] already exist", entity.getClass().getSimpleName(), codeEntity.getCode()));
				}
			}
		}
		return entity;
	}

	
}
