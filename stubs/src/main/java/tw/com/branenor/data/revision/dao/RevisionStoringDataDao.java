// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of the chunks of committed data.
package tw.com.branenor.data.revision.dao;

import tw.com.branenor.data.revision.entity.RevisionStoringData;

public interface RevisionStoringDataDao extends SLRevisionStoringDataDao<RevisionStoringData, Long> {
}
