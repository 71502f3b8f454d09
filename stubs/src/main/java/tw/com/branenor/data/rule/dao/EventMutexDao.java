// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of event mutual exclusions.
package tw.com.branenor.data.rule.dao;

import tw.com.branenor.data.rule.entity.EventMutex;

public interface EventMutexDao extends SLEventMutexDao<EventMutex, Long> {
}
