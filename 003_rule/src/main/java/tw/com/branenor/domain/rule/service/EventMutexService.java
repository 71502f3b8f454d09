package tw.com.branenor.domain.rule.service;

import java.io.Serializable;
import java.util.Collection;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import tw.com.branenor.data.rule.entity.SLEventMutex;
import tw.com.branenor.domain.CrudService;
import tw.com.branenor.event.GenericEvent;

public interface EventMutexService<T extends SLEventMutex<ID>, ID extends Serializable> extends CrudService<T, ID> {

	/**
	 * 依據傳入的資料判斷是否有互斥事件, 回傳所有互斥雙方皆存在於傳入事件中的互斥資料
	 * 
	 * @param events
	 */
	Collection<T> checkMutex(Collection<GenericEvent> events);

	/**
	 * Returns one page of records matching the example entity, with the total count of all
	 * matches.
	 */
	Page<T> getByCondition(T entity, Pageable pageable);

	/**
	 * 檢查 eventCode 與 mutexEventCode 是否互斥<br>
	 * 
	 * @param eventCode
	 * @param mutexEventCode
	 * @return true: 未互斥, 可存檔, false: 互斥, 無法存檔
	 */
	boolean validation(String eventCode, String mutexEventCode);

	/**
	 * The lookup is directional, so swapping the two codes finds a different record.
	 */
	T getByEventCodeAndMutexEventCode(String eventCode, String mutexEventCode);
}
