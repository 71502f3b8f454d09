/*
 * Service type for SLScriptTemplate entities that inherits CrudCodeService and declares no methods
 * of its own.
 */
package tw.com.branenor.domain.rule.service;

import java.io.Serializable;

import tw.com.branenor.data.rule.entity.SLScriptTemplate;
import tw.com.branenor.domain.CrudCodeService;

public interface ScriptTemplateService<T extends SLScriptTemplate<ID>, ID extends Serializable> extends CrudCodeService<T, ID> {

}
