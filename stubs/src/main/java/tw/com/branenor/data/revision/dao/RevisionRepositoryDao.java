// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of revision repositories.
package tw.com.branenor.data.revision.dao;

import tw.com.branenor.data.revision.entity.RevisionRepository;

public interface RevisionRepositoryDao extends SLRevisionRepositoryDao<RevisionRepository, Long> {
}
