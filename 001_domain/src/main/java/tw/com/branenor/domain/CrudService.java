package tw.com.branenor.domain;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import tw.com.branenor.data.entity.Entity;
import tw.com.branenor.domain.exception.ValidationException;

/**
 * Service 基礎介面
 * 
 * @param <T>	泛型一
 * @param <ID>	泛型二
 */
public interface CrudService<T extends Entity<ID>, ID extends Serializable> {

	/**
	 * 取得全部的實體清單
	 * 
	 * @return	實體清單
	 */
	List<T> getAll();
	
	/**
	 * 取得該主鍵的實體清單
	 * 
	 * @param ids 	主鍵
	 * @return 	實體清單
	 */
	List<T> getAll(Collection<ID> ids);

	/**
	 * 透過主鍵取得實體
	 * 
	 * @param id 實體主鍵
	 * @return 實體物件
	 */
	Optional<T> getOne(ID id);
	
	/**
	 * 保存物件
	 * 
	 * @param entity 應要被保存的實體
	 * @return 被保存的實體
	 * @throws ValidationException 驗證失敗時會丟出 
	 */
	T save(T entity) throws ValidationException;

	/**
	 * 保存物件
	 * 
	 * @param entity 應要被保存的實體
	 * @return 被保存的實體
	 * @throws ValidationException 驗證失敗時會丟出 
	 */
	Collection<T> save(Collection<T> entity) throws ValidationException;

	/**
	 * 刪除該實體
	 * 
	 * @param entity 應要被刪除的實體
	 * @throws ValidationException 驗證失敗時會丟出 
	 */
	void delete(T entity) throws ValidationException;

	/**
	 * 刪除該實體
	 * 
	 * @param ids 應要被刪除實體的主鍵
	 * @throws ValidationException 驗證失敗時會丟出  
	 */
	void delete(Collection<ID> ids) throws ValidationException;
	
}
