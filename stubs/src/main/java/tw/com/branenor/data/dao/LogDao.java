// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of log entries.
package tw.com.branenor.data.dao;

import tw.com.branenor.data.entity.Log;

public interface LogDao extends SLLogDao<Log, Long> {
}
