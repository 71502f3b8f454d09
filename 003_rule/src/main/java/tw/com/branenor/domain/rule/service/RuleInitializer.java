package tw.com.branenor.domain.rule.service;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

import tw.com.branenor.data.rule.entity.SLRuleRepository;

/**
 * Every overload runs read-only and returns the rules in requested-code order. In the
 * implementation, the shorter overloads default to recursion on and group off, and a null
 * revisionTime means now. An empty checkout, or no rule matching the codes, throws
 * RuntimeException. Ids from the checkout are strings, which is why T is fixed to String-keyed
 * repositories.
 */
public interface RuleInitializer<T extends SLRuleRepository<String>> {
  
  /**
   * 依據 <code>revisionRepository</code> + <code>revisionTime</code> checkout 
   * Rule 資料並根據 <code>codes</code> 撈出來對應的 Rule
   * @param revisionRepository
   * @param revisionTime
   * @param codes
   * @return
   */
  @Transactional(readOnly=true)
  List<T> init(String revisionRepository, LocalDateTime revisionTime, String... codes);
  
  /**
   * 依據<code>revisionRepository</code> + <code>revisionTime</code> checkout 
   * Rule 資料並根據 <code>codes</code> 撈出來對應的 Rule<br><br>
   * 
   * 看是否要啟動 Rule Recursion, 
   * 啟動的話會依照 <code>codes</code> 繼續撈對應的 Rule
   * 
   * @param revisionRepository
   * @param revisionTime
   * @param codes
   * @return
   */
  @Transactional(readOnly=true)
  List<T> init(String revisionRepository, LocalDateTime revisionTime, boolean enableRecursionRule, String... codes);
  
  /**
   * 依據<code>revisionRepository</code> + <code>revisionTime</code> checkout 
   * Rule 資料並根據 <code>codes</code> 撈出來對應的 Rule<br><br>
   * 
   * 看是否要啟動 Rule Recursion,
   * 啟動的話會依照 <code>codes</code> 繼續撈對應的 Rule<br><br>
   * 
   * 如果傳是入的是一個 Group, 則會撈取此 Group 底下關聯的 Rule 取出即可<br>
   * 
   * @param revisionRepository
   * @param revisionTime
   * @param codes
   * @return
   */
  @Transactional(readOnly=true)
  List<T> init(String revisionRepository, LocalDateTime revisionTime, boolean enableRecursionRule, boolean isGroup, String... codes);
  
  /**
   * 依據<code>revisionRepository</code> + <code>revision</code> checkout 
   * Rule 資料並根據 <code>codes</code> 撈出來對應的 Rule<br><br>
   * 
   * 看是否要啟動 Rule Recursion,
   * 啟動的話會依照 <code>codes</code> 繼續撈對應的 Rule<br><br>
   * 
   * 如果傳是入的是一個 Group, 則會撈取此 Group 底下關聯的 Rule 取出即可<br>
   * 
   * @param revisionRepository
   * @param version
   * @param codes
   * @return
   */
  @Transactional(readOnly=true)
  List<T> init(String revisionRepository, String version, boolean enableRecursionRule, boolean isGroup, String... codes);
  
}
