/*
 * Service type for SLRuleContent entities that inherits CrudCodeService and declares no methods of
 * its own.
 */
package tw.com.branenor.domain.rule.service;

import java.io.Serializable;

import tw.com.branenor.data.rule.entity.SLRuleContent;
import tw.com.branenor.domain.CrudCodeService;

public interface RuleContentService<T extends SLRuleContent<ID>, ID extends Serializable> extends CrudCodeService<T, ID> {

}
