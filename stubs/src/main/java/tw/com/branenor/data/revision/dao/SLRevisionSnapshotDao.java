// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of committed revisions.
package tw.com.branenor.data.revision.dao;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.transaction.annotation.Transactional;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.revision.entity.SLRevisionSnapshot;

@NoRepositoryBean
public interface SLRevisionSnapshotDao<T extends SLRevisionSnapshot<Long>, ID extends Serializable> extends CrudDao<T, Long> {

	T findByRepositoryAndRevision(String repository, String revision);

	T findBySha(String sha);

	T findTopByRepositoryOrderByIdDesc(String repository);

	T findTopByRepositoryAndIdNotOrderByIdDesc(String repository, Long id);

	T findTopByRepositoryAndValidFromLessThanEqualAndValidThruGreaterThanEqualOrderByIdDesc(String repository,
			LocalDateTime validFrom, LocalDateTime validThru);

	List<T> findByRepositoryOrderByIdDesc(String repository);

	List<T> findByRepositoryAndIdGreaterThan(String repository, Long id);

	List<T> findByRepositoryAndCreatedBy(String repository, String createdBy);

	List<T> findByRepositoryAndCreatedTimeGreaterThanEqualAndCreatedTimeLessThanEqual(String repository,
			LocalDateTime since, LocalDateTime until);

	@Transactional
	void deleteByRepository(String repository);

	@Transactional
	void deleteByRepositoryAndRevision(String repository, String revision);
}
