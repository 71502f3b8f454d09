// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of log entries.
package tw.com.branenor.data.dao;

import java.io.Serializable;

import org.springframework.data.repository.NoRepositoryBean;

import tw.com.branenor.data.entity.SLLog;

@NoRepositoryBean
public interface SLLogDao<T extends SLLog<ID>, ID extends Serializable> extends CrudDao<T, ID> {
}
