package tw.com.branenor.domain;

import org.springframework.transaction.annotation.Transactional;

/**
 * 透過 {@link Transactional} 來管理交易
 * 
 * @deprecated 
 */
@Deprecated
@Transactional
public abstract class TransactionalService {

}
