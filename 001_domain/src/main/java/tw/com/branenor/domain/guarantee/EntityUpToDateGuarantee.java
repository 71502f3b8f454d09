/*
 * Detects stale updates by comparing an entity's modified time with the stored row's. Both times
 * are truncated to whole seconds or minutes as the annotation asks. New entities pass, while an
 * existing one needs an id and a modified time, must still be stored, and must not be older than
 * the stored copy.
 */
package tw.com.branenor.domain.guarantee;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.entity.Entity;
import tw.com.branenor.domain.exception.NotFoundException;
import tw.com.branenor.domain.exception.OutOfDateException;
import tw.com.branenor.domain.guarantee.constraints.EntityUpToDate;

/**
 * 保證實體未過期
 * <pre>
 * 若資料庫的修改時間晚於實體時，就丟出過期的例外
 * 但若在過程中有任何 null 的物件仍會有例外拋出
 * </pre>
 * 
 * 
 * @see EntityUpToDate
 */
public interface EntityUpToDateGuarantee<T extends Entity<ID>, ID extends Serializable> {
	
	CrudDao<T, ID> getDao();

	/**
	 * 若資料庫的修改時間晚於實體時，就丟出過期的例外 
	 *
	 * @param entity 實體物件
	 * @return 實體物件
	 * @throws NotFoundException 當找不到實體時，會丟出錯誤訊息
	 * @throws NullPointerException 當實體主鍵 id、修改時間是空的，會丟出該錯誤
	 */
	@Transactional(value="transactionManager", propagation=Propagation.SUPPORTS)
	default T requireEntityUpToDate(EntityUpToDate annotation, T entity) throws NullPointerException, NotFoundException, OutOfDateException {
		Objects.requireNonNull(entity, "entity");
		// A new entity has no stored row to compare with, so the id and time checks below are
		// skipped.
		if(entity.isNew()) return entity;	/* 新增的物件直接放行 */
		Objects.requireNonNull(entity.getId(), "entity.id");
		Objects.requireNonNull(entity.getModifiedTime(), "entity.modifiedTime");

		CrudDao<T, ID> dao = Objects.requireNonNull(getDao(), "getDao()");
		// If no row has this id, NotFoundException reports the entity's class and id.
		T dbEntity = dao.findOne(entity.getId());
		if(dbEntity==null) {
			throw new NotFoundException(String.format("%s.id: %s", entity.getClass().getSimpleName(), entity.getId().toString()));
		}
		// A null stored modified time throws NullPointerException below, either in truncation or
		// in isAfter.
		LocalDateTime dbModifiedTime = dbEntity.getModifiedTime();	// 資料庫的時間
		// Both times are truncated the same way, so differences only in dropped fields don't
		// count: with withNano and withSecond both false, stored 10:05:42.5 and held 10:05:10 both
		// become 10:05:00 and pass.
		if(!annotation.withNano()) {
			dbModifiedTime = dbModifiedTime.withNano(0);			// 可去除儲存時帶入的 nano
		}
		if(!annotation.withSecond()) {
			dbModifiedTime = dbModifiedTime.withSecond(0);			// 可去除儲存時帶入的 second
		}
		LocalDateTime modifiedTime = entity.getModifiedTime();		// 當此刻存取時的時間
		if(!annotation.withNano()) {
			modifiedTime = modifiedTime.withNano(0);				// 可去除儲存時帶入的 nano
		}
		if(!annotation.withSecond()) {
			modifiedTime = modifiedTime.withSecond(0);				// 可去除儲存時帶入的 second
		}
		// Equal times pass; only a stored time strictly later, such as 10:06 against a held 10:05,
		// throws OutOfDateException.
		if(dbModifiedTime.isAfter(modifiedTime)) {
			throw new OutOfDateException(String.format("%s already out of date", entity.getClass().getSimpleName()));
		}
		return entity;
	}
	
	
}
