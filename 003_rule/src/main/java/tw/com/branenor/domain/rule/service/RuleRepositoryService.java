package tw.com.branenor.domain.rule.service;

import java.io.IOException;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAmount;
import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

import tw.com.branenor.data.rule.entity.SLRuleCategory;
import tw.com.branenor.data.rule.entity.SLRuleRepository;
import tw.com.branenor.domain.CrudCodeService;
import tw.com.branenor.domain.revision.RevisionProvider;

/**
 * Rules deployed under a repository code are committed into a revision repository, which processes
 * later check out by time or by version. Every commit variant runs in its own transaction, so a
 * runtime exception rolls back all rules of that call.
 */
public interface RuleRepositoryService<T extends SLRuleRepository<ID>, ID extends Serializable> extends CrudCodeService<T, ID> {
  
  /**
   * The whole removal runs in rm's own transaction, so a runtime failure leaves the repository
   * unchanged; none is opened here, since rm's failure would mark it rollback-only.
   */
  void removeRepository(String repositoryCode);
  
  /**
   * The given provider class produces the revision code. With RuleRevisionProvider, for instance,
   * all revisions created on the same calendar day share one code.
   */
  @Transactional
  void createRevisionRepository(String repositoryCode, String revisionRepository, Class<? extends RevisionProvider> revisionProvider);

  /**
   * 這個方法會將異動的Rule 新增修改成多 Revision, 只能看到 duration 的時間內做出異動的 Rule
   * 
   * @param repositoryCode
   *              佈署規則內容的 Code
   * @param revisionRepository
   *              佈署規則後讓流程可以 Checkout 的 RepositroyCode, 一個流程可能期望 checkout
   *              多種佈署的規則<br>
   * 
   *              ex: Rule0010 在 Repository "20181014_RuleConfig" 佈署後<br>
   *              可以在流程任務內 checkout Rule0010 即可<br>
   *              ex: Rule0010 在 Repository "20181031_RuleConfig" 佈署後<br>
   *              可以在流程任務內 checkout Rule0010 即可<br>
   * 
   * @param duration
   *              會看到在上面佈署的Rule中, Rule 在(現在時間 - duration) 這之間有異動佈署的, 所有的 Rule都會是
   *              VersionControl 的啟用日期往前順延 duration 後佈署的
   * @param rules
   */
  @Transactional
  void commit(String repositoryCode, String revisionRepository, TemporalAmount duration, List<T> rules);

  /**
   * 請仔細閱讀
   * 
   * @see #commit(String, String, LocalDateTime, TemporalAmount, List)
   */
  @Transactional
  void commit(String repositoryCode, String revisionRepository, LocalDateTime revisionTime, List<T> rules);

  /**
   * 請仔細閱讀 
   * 
   * @see #commit(String, String, LocalDateTime, TemporalAmount, List)
   */
  @Transactional
  void commit(String repositoryCode, String revisionRepository, LocalDateTime startTime, LocalDateTime endTime, List<T> rules);

  /**
   * 這個方法會將異動的Rule 新增修改成多 Revision, 只能看到 duration 的時間內做出異動的 Rule
   *
   * @param repositoryCode
   *              佈署規則內容的 Code
   * @param revisionRepository
   *              佈署規則後讓流程可以 Checkout 的 RepositroyCode, 一個流程可能期望 checkout
   *              多種佈署的規則<br>
   *              ex: Rule0010 在 Repository "20181014_RuleConfig" 佈署後<br>
   *              可以在流程任務內 checkout Rule0010 即可<br>
   *              ex: Rule0010 在 Repository "20181031_RuleConfig" 佈署後<br>
   *              可以在流程任務內 checkout Rule0010 即可<br>
   * @param startTime
   *              佈署Rule 的時間
   * @param duration
   *              會看到在上面佈署的Rule中, Rule 在(現在時間 - duration) 這之間有異動佈署的, 所有的 Rule都會是
   *              VersionControl 的啟用日期往前順延 duration 後佈署的
   * @param rules
   */
  @Transactional
  void commit(String repositoryCode, String revisionRepository, LocalDateTime startTime, TemporalAmount duration, List<T> rules);
  
  /**
   * Same JSON dump as the version overload, except that the revision is chosen by checkoutTime
   * rather than by version.
   */
  void dumpRule(String repositoryCode, LocalDateTime checkoutTime, String path, String...codes) throws IOException ;
  
  /**
   * 將在此 Revision 下用JSON 的方式印出
   * 
   * @param repositoryCode
   * @param version
   * @param path 
   * @param codes
   * @throws IOException 
   */
  void dumpRule(String repositoryCode, String version, String path, String... codes) throws IOException ;
  
  /**
   * Collection form of the varargs overload. The codes select which rules are written to path.
   */
  void dumpRule(String repositoryCode, LocalDateTime checkoutTime, String path, Collection<String> codes) throws IOException ;
  
  /**
   * 將在此 Revision 下用JSON 的方式印出
   * 
   * @param repositoryCode
   * @param version
   * @param path 
   * @param codes
   * @throws IOException 
   */
  void dumpRule(String repositoryCode, String version, String path, Collection<String> codes) throws IOException ;

  /**
   * 說明: 將傳入的 ruleCodes 產生一個 Group , 其值為 groupCode<br>
   * 
   * @param groupCode
   * 
   * @param ruleCodes
   */
  <R extends SLRuleCategory<ID>> void createGroup(String groupCode, String... ruleCodes);

  /**
   * 請仔細閱讀
   * 
   * @see #createGroup(String, String...)
   * 
   * @param groupCode
   * 
   * @param ruleCodes
   */
  <R extends SLRuleCategory<ID>> void createGroup(String groupCode, Collection<String> ruleCodes);
  
}
