// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of event mutual exclusions.
package tw.com.branenor.data.rule.dao;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.repository.NoRepositoryBean;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.rule.entity.SLEventMutex;

@NoRepositoryBean
public interface SLEventMutexDao<T extends SLEventMutex<ID>, ID extends Serializable> extends CrudDao<T, ID> {

	List<T> findByEventCodeOrMutexEventCode(String eventCode, String mutexEventCode);

	T findByEventCodeAndMutexEventCode(String eventCode, String mutexEventCode);
}
