// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of staged revisions.
package tw.com.branenor.data.revision.dao;

import tw.com.branenor.data.revision.entity.RevisionStagingArea;

public interface RevisionStagingAreaDao extends SLRevisionStagingAreaDao<RevisionStagingArea, Long> {
}
