// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of revision repositories.
package tw.com.branenor.data.revision.dao;

import java.io.Serializable;

import org.springframework.data.repository.NoRepositoryBean;

import tw.com.branenor.data.dao.CrudCodeDao;
import tw.com.branenor.data.revision.entity.RevisionRepository;

@NoRepositoryBean
public interface SLRevisionRepositoryDao<T extends RevisionRepository, ID extends Serializable> extends CrudCodeDao<T, Long> {
}
