/*
 * Service type for SLRuleCondition entities that inherits CrudService and declares no methods of
 * its own.
 */
package tw.com.branenor.domain.rule.service;

import java.io.Serializable;

import tw.com.branenor.data.rule.entity.SLRuleCondition;
import tw.com.branenor.domain.CrudService;

public interface RuleConditionService<T extends SLRuleCondition<ID>, ID extends Serializable> extends CrudService<T, ID> {

}
