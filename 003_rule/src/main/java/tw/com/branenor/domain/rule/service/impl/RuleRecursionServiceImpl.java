/*
 * Stores rule recursion links, each joining a left rule id to a right rule id, and checks a
 * proposed link for cycles before it is added. The shared CRUD behaviour comes from the base
 * service through getDao, and paged searches pair a condition query with a count.
 * checkLeftAndRight calls recursionCheck, which walks the chain of links toward its left and
 * collects each link in a map that the caller then scans.
 */
package tw.com.branenor.domain.rule.service.impl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.rule.dao.SLRuleRecursionDao;
import tw.com.branenor.data.rule.entity.SLRuleRecursion;
import tw.com.branenor.domain.AbstractCrudService;
import tw.com.branenor.domain.rule.service.RuleRecursionService;
import tw.com.branenor.web.http.AjaxResponse;

@Service
public class RuleRecursionServiceImpl<T extends SLRuleRecursion<ID>, ID extends Serializable> extends AbstractCrudService<T, ID>
    implements RuleRecursionService<T, ID> {

  @Autowired
  private SLRuleRecursionDao<T, ID> ruleRecursionDao;

  @Override
  public CrudDao<T, ID> getDao() {
    return this.ruleRecursionDao;
  }

  @Override
  public Page<T> getByCondition(T entity, Pageable pageable) {
    // The page content and the total come from two separate DAO calls on the same condition, so
    // PageImpl gets a total that is independent of the page size.
    List<T> content = this.ruleRecursionDao.findByCondition(entity, pageable);
    long total = this.ruleRecursionDao.countByCondition(entity);
    return new PageImpl<>(content, pageable, total);
  }

  @Override
  public AjaxResponse<String> checkLeftAndRight(ID leftRuleId, ID rightRuleId, AjaxResponse<String> response) {
    Map<ID, ID> map = new HashMap<>();
    T rule = null;
    // This adds a message but does not return early, so the chain checks below still run and can
    // add more messages to the same response.
    if (leftRuleId.equals(rightRuleId)) {
      // 主跟從重複
      response.addMessage("主跟從重複");
    }
    // 取得同線位所有的左邊ID及右邊ID
    ID id = this.recursionCheck(leftRuleId, map, rule);
    // Example: the links A->B and B->C exist and C->A is proposed. The walk from C records B->C
    // and A->B and returns A, which equals the right id, so the link is flagged.
    if (id.equals(rightRuleId)) {
      // 左邊追查到右邊
      response.addMessage("無窮迴圈");
    }
    // This catches a proposed right id that already appears as the right end of any link on the
    // chain, not only at its top.
    for (Map.Entry<ID, ID> entry : map.entrySet()) {
      if (entry.getValue().equals(rightRuleId)) {
        // 右邊有曾經出現過的連起線, 可能為無窮回圈
        response.addMessage("無窮迴圈");
      }
    }
    return response;
  }

  @Override
  public ID recursionCheck(ID rightRuleId, Map<ID, ID> map, T rule) {
    // Each step looks up the link whose right id is the current id and then moves to that link's
    // left id, going upward until no link is found.
    T ruleRecursion = this.ruleRecursionDao.findByRightRuleId(rightRuleId);
    if (ruleRecursion == null) {
      if (rule == null) {
        return rightRuleId;
      } else {
        // The last call receives the found link's left id as its argument, so this returns the
        // same id as the argument.
        return rule.getLeftRuleId();
      }
    } else {
      // 將追查出來的左邊id及右邊id放入map中
      rule = ruleRecursion;
      // The map is keyed by left id, so two links with the same left id keep only the last one
      // recorded.
      map.put(rule.getLeftRuleId(), rule.getRightRuleId());
    }
    return recursionCheck(rule.getLeftRuleId(), map, rule);
  }

  @Override
  public T getByLeftRuleIdAndRightRuleId(ID leftRuleId, ID rightRuleId) {
    return this.ruleRecursionDao.findByLeftRuleIdAndRightRuleId(leftRuleId, rightRuleId);
  }

}
