package tw.com.branenor.domain;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import tw.com.branenor.data.entity.CodeEntity;

/**
 * 針對 {@link CodeEntity} 類的 Service
 * 
 * @param <T>	泛型一
 * @param <ID>	泛型二
 */
public interface CrudCodeService<T extends CodeEntity<ID>, ID extends Serializable> extends CrudService<T, ID> {

	/**
	 * Retrieves an entity by its code.
	 *
	 * @param code 	an identifier of entities to be retrieved.
	 * @return the matching entity or an empty {@link Optional} if none found.
	 */
	Optional<T> getByCode(String code);

	/**
	 * Retrieves entities by theirs codes.
	 *
	 * @param codes 	codes of entities to be retrieved.
	 * @return the matching entities.
	 */
	List<T> getByCodeIn(Collection<String> codes);

}
