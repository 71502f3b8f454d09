/*
 * Spring service for event-mutex records, each pairing an event code with a mutex event code. The
 * injected SLEventMutexDao backs both these queries and the inherited CRUD operations. It checks a
 * proposed pair before saving, picks out of a batch of events the stored pairs whose two codes
 * both occur in that batch, and builds condition pages from a list query plus a count.
 */
package tw.com.branenor.domain.rule.service.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.rule.dao.SLEventMutexDao;
import tw.com.branenor.data.rule.entity.SLEventMutex;
import tw.com.branenor.domain.AbstractCrudService;
import tw.com.branenor.domain.rule.service.EventMutexService;
import tw.com.branenor.event.GenericEvent;

@Service
public class EventMutexServiceImpl<T extends SLEventMutex<ID>, ID extends Serializable> extends AbstractCrudService<T, ID>
		implements EventMutexService<T, ID> {

	@Autowired
	private SLEventMutexDao<T, ID> eventMutexDao;

	@Override
	public CrudDao<T, ID> getDao() {
		return eventMutexDao;
	}

	@Override
	public boolean validation(String eventCode, String mutexEventCode) {
		// An event cannot be mutex with itself; a null eventCode throws NullPointerException here.
		if (eventCode.equals(mutexEventCode)) {
			return false;
		}

		// Looks up the reversed pair: for eventCode A and mutexEventCode B it queries event B with
		// mutex A, and any hit means the pair cannot be saved.
		T eventMutex = getByEventCodeAndMutexEventCode(mutexEventCode, eventCode);

		if (eventMutex != null) {
			return false;
		}
		return true;
	}

	/**
	 * 給予一串 eventCode, 並將互斥資料從<br>
	 * 資料庫中取出再比對 eventCode 是否互斥<br>
	 * <br>
	 *
	 */
	@Override
	public Collection<T> checkMutex(Collection<GenericEvent> events) {
		Collection<T> eventMutexPool = new ArrayList<>();
		events.forEach(event -> {
			// 從DB 中找出有互斥的關係的事件
			List<T> eventMutexs = eventMutexDao.findByEventCodeOrMutexEventCode(event.getEventCode(), event.getEventCode());
			// Example: for events A and C with stored pairs A-B and A-C, the query for A returns
			// both pairs. A-B is dropped because no event has code B, and A-C is kept. When C's
			// query returns A-C again, the pool check drops it if T's equals matches.
			Collection<T> filteredEventMutexPool = eventMutexs.stream().filter(eventMutex -> {
				if (!eventMutexPool.contains(eventMutex)) {
					// 互斥雙方事件是否有存在於 GenericEventCode 內
					boolean hasLeftEvent = events.stream().anyMatch(filterEvent(eventMutex.getEventCode()));
					boolean hasRightEvent = events.stream().anyMatch(filterEvent(eventMutex.getMutexEventCode()));

					// 有互斥才會加入至互斥池中
					return hasLeftEvent && hasRightEvent;
				} else {
					return false;
				}
			}).collect(Collectors.toList());

			eventMutexPool.addAll(filteredEventMutexPool);
		});

		return eventMutexPool;
	}

	/**
	 * Uses the given code as the receiver, so a pair with a null code throws NullPointerException.
	 */
	private Predicate<GenericEvent> filterEvent(String eventCode) {
		return event -> eventCode.equals(event.getEventCode());
	}

	@Override
	public T getByEventCodeAndMutexEventCode(String eventCode, String mutexEventCode) {
		return eventMutexDao.findByEventCodeAndMutexEventCode(eventCode, mutexEventCode);
	}

	@Override
	public Page<T> getByCondition(T entity, Pageable pageable) {
		// The page content and the total come from two separate queries that use the same
		// condition entity.
		List<T> content = eventMutexDao.findByCondition(entity, pageable);
		long total = eventMutexDao.countByCondition(entity);
		return new PageImpl<>(content, pageable, total);
	}

}
