// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of committed revisions.
package tw.com.branenor.data.revision.dao;

import tw.com.branenor.data.revision.entity.RevisionSnapshot;

public interface RevisionSnapshotDao extends SLRevisionSnapshotDao<RevisionSnapshot, Long> {
}
