/*
 * Service contract for SLRuleRecursion records, each linking a left rule id to a right rule id. On
 * top of CRUD it adds a paged condition search, plus lookups and checks keyed by those two ids,
 * and one of these checks writes its outcome into a caller-supplied AjaxResponse.
 */
package tw.com.branenor.domain.rule.service;

import java.io.Serializable;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import tw.com.branenor.data.rule.entity.SLRuleRecursion;
import tw.com.branenor.domain.CrudService;
import tw.com.branenor.web.http.AjaxResponse;

public interface RuleRecursionService<T extends SLRuleRecursion<ID>, ID extends Serializable> extends CrudService<T, ID> {

	Page<T> getByCondition(T entity, Pageable pageable);

	/**
	 * 檢查有所有的規則是否有 mutex Rule 的存在, 如果有則將整條 Recursive 砍掉
	 * 
	 * @param ruleId
	 * @param checkedRules
	 * @param recursive
	 * @return
	 */
	ID recursionCheck(ID ruleId, Map<ID, ID> checkedRules, T recursive);

	T getByLeftRuleIdAndRightRuleId(ID leftRuleId, ID rightRuleId);

	AjaxResponse<String> checkLeftAndRight(ID leftRuleId, ID rightRuleId, AjaxResponse<String> response);

}
