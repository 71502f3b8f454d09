/*
 * Loads the rule repositories that a process runs, as of a revision. The revision is checked out
 * through RevisionApi and turned into a map from rule id to rule code. The requested codes may be
 * replaced by the rules of the named groups and may be extended by following recursion links. The
 * rows whose code is in the final list and whose id is in the checkout are then fetched and
 * ordered like that list. Every public init goes through one of the two checkoutRule overloads and
 * then the private init, and a static copy count can make it append renamed clones.
 */
package tw.com.branenor.domain.rule.service.impl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tw.com.branenor.commons.annotation.VisibleForTesting;
import tw.com.branenor.data.entity.CodeEntity;
import tw.com.branenor.data.rule.dao.SLRuleCategoryDao;
import tw.com.branenor.data.rule.dao.SLRuleRecursionDao;
import tw.com.branenor.data.rule.dao.SLRuleRepositoryDao;
import tw.com.branenor.data.rule.entity.SLRuleCategory;
import tw.com.branenor.data.rule.entity.SLRuleContent;
import tw.com.branenor.data.rule.entity.SLRuleRecursion;
import tw.com.branenor.data.rule.entity.SLRuleRepository;
import tw.com.branenor.domain.revision.RevisionApi;
import tw.com.branenor.domain.rule.service.RuleInitializer;
import tw.com.branenor.util.CollectionUtils;

@Service
public class RuleInitializerImpl<T extends SLRuleRepository<String>>implements RuleInitializer<T> {
  
  /**
   * Static, so it is shared by every instance; it starts at zero, which leaves cloning off until
   * setRuleCopyCounts sets a positive value.
   */
  private static int ruleCopyCounts;
  
  @Autowired
  private RevisionApi revisionApi;
  @Autowired
  private SLRuleRepositoryDao<T, String> ruleRepositoryDao;
  @Autowired
  private SLRuleRecursionDao<? extends SLRuleRecursion<String>, String> ruleRecursionDao;
  @Autowired
  private SLRuleCategoryDao<? extends SLRuleCategory<String>, String> ruleCategoryDao;
  
  
  @Override
  public List<T> init(String revisionRepository, LocalDateTime revisionTime, String... codes) {
    // Default path: recursion links are followed, and the codes are treated as rule codes, not
    // group codes.
    return init(revisionRepository, revisionTime, true, codes);
  }

  @Override
  public List<T> init(String revisionRepository, LocalDateTime revisionTime, boolean enableRecursionRule, String... codes) {
    return init(revisionRepository, revisionTime, enableRecursionRule, false, codes);
  }

  @Override
  public List<T> init(String revisionRepository, LocalDateTime revisionTime, boolean enableRecursionRule, boolean isGroup,
      String... codes) {
    Map<String, String> rules = checkoutRule(revisionRepository, revisionTime);
    
    return init(rules, enableRecursionRule, isGroup, codes);
  }
  
  @Override
  public List<T> init(String revisionRepository, String revision, boolean enableRecursionRule, boolean isGroup, String... codes) {
    Map<String, String> rules = checkoutRule(revisionRepository, revision);
    
    return init(rules, enableRecursionRule, isGroup, codes);
  }
  
  private List<T> init(Map<String, String> rules, boolean enableRecursionRule, boolean isGroup, String... codes) {
    // A mutable copy of codes that the group and recursion steps rewrite in place; its final order
    // also sets the order of the result.
    List<String> ruleCodes = Stream.of(codes).collect(Collectors.toList());
    
    if (isGroup) {
      // Group mode replaces the given codes with the distinct codes of the rule repositories found
      // for them, so the group codes themselves are dropped.
      List<? extends SLRuleRepository<String>> ruleReps = ruleCategoryDao.findRuleRepositoryByCodeIn(ruleCodes);
      ruleCodes.clear();
      ruleCodes.addAll(
          ruleReps.stream()
          .map(CodeEntity::getCode)
          .distinct()
          .collect(Collectors.toList()));
    }
    
    if (enableRecursionRule) {
      // Only links between rules of this checkout are loaded before the code list is expanded.
      List<? extends SLRuleRecursion<String>> ruleRecursions = buildSLRuleRecursion(rules);
      List<String> mergedCodes = mergeRecursionRule(ruleRecursions, ruleCodes);
      ruleCodes.clear();
      ruleCodes.addAll(mergedCodes);
    }
    
    List<T> ruleRepositories = ruleRepositoryDao.findByCodeInAndIdIn(ruleCodes, rules.keySet());
    
    if (CollectionUtils.isNotNullAndEmpty(ruleRepositories)) {
      // Orders rows by the position of their code in ruleCodes; for example, ruleCodes [R2, R1]
      // puts the R2 row first. A code absent from the list gets index -1 and sorts before all
      // others.
      ruleRepositories.sort((o1, o2) -> ruleCodes.indexOf(o1.getCode()) < ruleCodes.indexOf(o2.getCode()) ? -1 : 1);
      if (ruleCopyCounts > 0) {
        changeRuleForTest(ruleRepositories, ruleCopyCounts);
      }
      
      return ruleRepositories;
    } else {
      // The message lists the codes as the caller passed them, before any group or recursion
      // expansion.
      throw new RuntimeException("Initialize Rule failed. Please check the rule code ["
          + Stream.of(codes).collect(Collectors.joining(", ")) + "] do exist in 'RuleRepository' and valid");
    }
  }
  
  private Map<String, String> checkoutRule(String revisionRepository, LocalDateTime revisionTime) {
    // A null revisionTime means a checkout as of now, but the error message below still shows the
    // null that was passed in.
    Map<String, String> rules = translate(
                                  revisionApi.checkout(revisionRepository, Optional.ofNullable(revisionTime).orElse(LocalDateTime.now())));
    if (MapUtils.isEmpty(rules)) {
      throw new RuntimeException(String.format("Can not find rules by the Revision, revisionRepository: %s, revisionTime: %s",
                                               revisionRepository,
                                               revisionTime));
    }
    return rules;
  }
  
  private Map<String, String> checkoutRule(String revisionRepository, String revision) {
    // Unlike the time-based overload, a missing revision fails at once with NullPointerException
    // instead of defaulting.
    Objects.requireNonNull(revision);
    Map<String, String> rules = translate(revisionApi.checkout(revisionRepository, revision));
    if (MapUtils.isEmpty(rules)) {
      throw new RuntimeException(String.format("Can not find rules by the Revision, revisionRepository: %s, revision: %s",
                                               revisionRepository,
                                               revision));
    }
    return rules;
  }
  
  
  
  // 將 checkout 結果轉為 id -> code
  private Map<String, String> translate(Map<String, Object> revisionData) {
    // Swaps each entry so the id becomes the key and the code the value; for example, R1=5 becomes
    // "5"=R1. Collectors.toMap throws IllegalStateException if two entries have the same id
    // string.
    return revisionData.entrySet()
                       .stream()
                       .collect(Collectors.toMap(entry -> String.valueOf(entry.getValue()),
                                                 Map.Entry::getKey));
  }
  
  
  
  private <R extends SLRuleRecursion<String>>List<R> buildSLRuleRecursion(Map<String, String> rules) {
    Set<String> ids = rules.keySet();
    // Loads only links whose two ids are both in the checkout. Each link is then given the codes
    // of its two rules, because findNext matches on the left code.
    List<R> ruleRecursions = (List<R>) ruleRecursionDao.findByLeftRuleIdInAndRightRuleIdIn(ids, ids);
    
    return ruleRecursions.stream()
                         .map(rec -> {
      rec.setLeftRuleCode(rules.get(rec.getLeftRuleId()));
      rec.setRightRuleCode(rules.get(rec.getRightRuleId()));
      return rec;
    }).collect(Collectors.toList());
  }
  
  // 依 Recursion 關係, 將每個 code 之後接續的 Rule 依序加入
  protected List<String> mergeRecursionRule(List<? extends SLRuleRecursion<String>> ruleRecursions, List<String> codes) {
    // Breadth-first expansion; for codes [A] and links A->B, A->D, B->C, the result is [A, B, D,
    // C].
    List<String> ruleCodes = new ArrayList<>();
    codes.forEach(code -> {
      ruleCodes.add(code);
      // i restarts at -1 for each input code, so the whole list is scanned again. The contains
      // check skips codes already present, which also ends cycles such as A->B->A.
      int i = -1;
      // The list grows inside the loop, so newly added codes are expanded in turn.
      while (++i < ruleCodes.size()) {
        List<? extends SLRuleRecursion<String>> next = findNext(ruleRecursions, ruleCodes.get(i));
        next.stream().forEach(ruleRecursion -> {
          if (!ruleCodes.contains(ruleRecursion.getRightRuleCode()))
            ruleCodes.add(ruleRecursion.getRightRuleCode());
        });
      }
    });
    return ruleCodes;
  }
  
  private <R extends SLRuleRecursion<String>>List<R> findNext(List<R> ruleRecursions, String code) {
    // A link whose left id had no code in the checkout map carries a null left code and never
    // matches.
    return ruleRecursions.stream()
                         .filter(ruleRecursion -> code.equals(ruleRecursion.getLeftRuleCode()))
                         .collect(Collectors.toList());
  }
  
  protected void changeRuleForTest(List<T> ruleRepositories, int ruleCopyCounts) {
    
    // ruleSize is read before any cloning, so clones appended in one round are never cloned in
    // later rounds.
    int ruleSize = ruleRepositories.size();
    
    try {
      for (int i = 0; i < ruleCopyCounts; i++) {
        Map<String, AtomicInteger> ruleSeq = new HashMap<>();
        
        for (int x = 0; x < ruleSize; x++) {
          T rule = ruleRepositories.get(x);
          ruleSeq.putIfAbsent(rule.getCode(), new AtomicInteger());
          T newRule = (T) BeanUtils.cloneBean(rule);
          // Example: in round 1 the first row coded R1 becomes R1#1#1 and a second R1 row becomes
          // R1#1#2; in round 2 the first becomes R1#2#1.
          newRule.setCode(rule.getCode() + "#" + (i + 1) + "#" + (ruleSeq.get(rule.getCode()).getAndIncrement() + 1));
          int contentSize = rule.getRuleContents().size();
          List<SLRuleContent<String>> newContents = new ArrayList<>();
          
          for (int y = 0; y < contentSize; y++) {
            SLRuleContent<String> content = rule.getRuleContents().get(y);
            SLRuleContent<String> newContent = (SLRuleContent<String>) BeanUtils.cloneBean(content);
            // After getAndIncrement, get returns the sequence already used in the rule code, so
            // the first content C1 of R1#1#1 becomes C1#1#1#1.
            newContent.setCode(
                content.getCode() + "#" + (i + 1) + "#" + ruleSeq.get(rule.getCode()).get() + "#" + (y + 1));
            newContents.add(newContent);
          }
          // cloneBean copies property references, so the clone is given its own list of cloned
          // contents instead of the original's.
          newRule.setRuleContents(newContents);
          
          ruleRepositories.add(newRule);
        }
        
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 給測試程式自行修改,不開放給 spring 注入
   * @param ruleCopyCounts
   */
  @VisibleForTesting
  static void setRuleCopyCounts(int ruleCopyCounts) {
    // The value stays in force for every instance until it is set again.
    RuleInitializerImpl.ruleCopyCounts = ruleCopyCounts;
  }
  
}
