// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of factor sources.
package tw.com.branenor.data.rule.dao;

import java.io.Serializable;

import org.springframework.data.repository.NoRepositoryBean;

import tw.com.branenor.data.dao.CrudCodeDao;
import tw.com.branenor.data.rule.entity.SLFactorSource;

@NoRepositoryBean
public interface SLFactorSourceDao<T extends SLFactorSource<ID>, ID extends Serializable> extends CrudCodeDao<T, ID> {
}
