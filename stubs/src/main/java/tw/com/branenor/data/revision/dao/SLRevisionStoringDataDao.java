// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of the chunks of committed data.
package tw.com.branenor.data.revision.dao;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.transaction.annotation.Transactional;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.revision.entity.RevisionStoringData;

@NoRepositoryBean
public interface SLRevisionStoringDataDao<T extends RevisionStoringData, ID extends Serializable> extends CrudDao<T, Long> {

	List<T> findByRepositoryAndRevisionOrderByIdAsc(String repository, String revision);

	@Transactional
	void deleteByRepository(String repository);

	@Transactional
	void deleteByRepositoryAndRevision(String repository, String revision);
}
