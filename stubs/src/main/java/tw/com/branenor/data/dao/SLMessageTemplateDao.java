// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of message templates.
package tw.com.branenor.data.dao;

import java.io.Serializable;

import org.springframework.data.repository.NoRepositoryBean;

import tw.com.branenor.data.entity.SLMessageTemplate;

@NoRepositoryBean
public interface SLMessageTemplateDao<T extends SLMessageTemplate<ID>, ID extends Serializable> extends CrudCodeDao<T, ID> {
}
