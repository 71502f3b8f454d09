// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of staged revisions.
package tw.com.branenor.data.revision.dao;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.transaction.annotation.Transactional;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.revision.entity.RevisionStagingArea;

/**
 * Spring Data derives these queries from the method names.
 */
@NoRepositoryBean
public interface SLRevisionStagingAreaDao<T extends RevisionStagingArea, ID extends Serializable> extends CrudDao<T, Long> {

	T findByRepositoryAndRevision(String repository, String revision);

	List<T> findByRepository(String repository);

	@Transactional
	void deleteByRepository(String repository);

	@Transactional
	void deleteByRepositoryAndRevision(String repository, String revision);
}
