/*
 * Service type for SLLog entities; every operation comes from CrudService.
 */
package tw.com.branenor.domain.rule.service;

import java.io.Serializable;

import tw.com.branenor.data.entity.SLLog;
import tw.com.branenor.domain.CrudService;

public interface LogService<T extends SLLog<ID>, ID extends Serializable> extends CrudService<T, ID> {

}
