package tw.com.branenor.domain.revision;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 使用 VCS 的 git command, 來管理資料版本
 *
 */
public interface RevisionApi {

	/**
	 * 初始化一個新的 repository
	 * 
	 * <p>
	 * 相當於 <code>$ git clone (repository)</code> command
	 * </p>
	 * <p>
	 * 此時會建立一個空的 {@code working tree}, 你可以透過
	 * <code>$ git-add</code> commands, 來填入初始內容, 並執行
	 * <code>$ git-commit -a -m "init"</code> 將它提到 {@code version control head} 來當做
	 * 初始修訂版本
	 * </p>
	 * 
	 * @param name 資料分類或名稱, 將會結合 SHA hash 키, 影響 version control 的產出
	 * @param spec 設定資料的檔案類型以及快照的顆粒等
	 */
	void init(String repository, String name, RevisionSpec spec);
	
	/**
	 * 移除 repository 和其下所有 versions
	 * 
	 * @param repository             資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 */
	void rm(String repository);
	
	/**
	 * 透過 staging 的所有內容, 建立出新的陰影表單並儲存, 此後你可以將指定到這次新的修訂版本之前的 working tree 移除
	 * 
	 * <p>
	 * See: <code>$ git-mv</code>, <code>$ git-rm</code>, <code>$ git-add</code>
	 * </p>
	 * 
	 * @param repository             資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @param revision               若是指定了此屬性, 下次 checkout 出來的資料, 會延用這次提供的 revision
	 * @param stagingArea            儲存變更時來源資料所在的區域
	 */
	String add(String repository, CharSequence revision, StagingArea stagingArea);
	
	/**
	 * 同 {@link #add(String, CharSequence, StagingArea)}, 由系統自動產生 revision
	 * 
	 * @param repository         資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @param stagingArea        儲存變更時來源資料所在的區域
	 * @return {@code working tree}'s <code>sha</code>
	 */
	String add(String repository, StagingArea stagingArea);
	
	/**
	 * 顯示 working tree 與 head 之間儲存的差異資訊
	 * 
	 * <p>
	 * See: <code>$ git diff HEAD</code>
	 * </p>
	 * 
	 * @param repository 資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @param revision   若是指定了此屬性, 下次 checkout 出來的資料, 會延用這次提供的 revision
	 * @return
	 */
	Stat status(String repository, CharSequence revision);
	
	/**
	 * 顯示所有 revision 儲存的摘要資訊
	 * 
	 * @param repository 資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @return
	 */
	List<Stat> status(String repository);
	
	/**
	 * 儲存資料暫存區的變更建立新的修訂版本或覆寫指定 revision 的版本 ( 存到 {@code version control head} )
	 * 
	 * <p>
	 * 所有新的資料都會被儲存成新的陰影表單 ( <code>$ git-add</code> ), 刪除會反映在陰影表單的關聯 ( <code>$ git-rm</code>), 而移動 / 命名改變一樣會以快照方式產生新的檔案
	 * </p>
	 * <p>
	 * See: <code>$ git-mv</code>, <code>$ git-rm</code>, <code>$ git-add</code>, and <code>$ git-commit [-a]</code>
	 * </p>
	 * 
	 * @param repository     資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @param revision       若是指定了此屬性, 下次 checkout 出來的資料, 會延用這次提供的 revision
	 * @param message        版本資訊, 可用於 commit log, see <code>$ git-log</code>
	 * @return {@code working tree}'s <code>sha</code> 和 <code>version control key</code>
	 */
	String[] commit(String repository, CharSequence revision, CharSequence message);
	
	/**
	 * 同 {@link #add(String, StagingArea)} 和 {@link #commit(String, CharSequence, CharSequence)}
	 * 
	 * <p>
	 * See: <code>$ git commit -a</code>
	 * </p>
	 * 
	 * @param repository  資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @param message     版本資訊, 可用於 commit log, see <code>$ git-log</code>
	 * @param stagingArea 儲存變更時來源資料所在的區域
	 * @return {@code working tree}'s <code>sha</code> 和 <code>version control key</code>
	 */
	String[] commit_a(String repository, CharSequence revision, CharSequence message, StagingArea stagingArea);
	
	/**
	 * 同 {@link #add(String, StagingArea)} 和 {@link #commit(String, CharSequence, CharSequence)}, 自動產生 revision
	 * 
	 * <p>
	 * See: <code>$ git commit -a</code>
	 * </p>
	 * 
	 * @param repository  資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @param message     版本資訊, 可用於 commit log, see <code>$ git-log</code>
	 * @param stagingArea 儲存變更時來源資料所在的區域
	 * @return {@code working tree}'s <code>sha</code> 和 <code>version control key</code>
	 */
	String[] commit_a(String repository, CharSequence message, StagingArea stagingArea);
	
	/**
	 * 將指定的 commit version, 重新佈署回目前的 {@code working tree}, 且將此 commit version 演示到 {@code version control head} 最前端
	 * 
	 * <p>
	 * 相當於 <code>$ git checkout (commit) --mega-dirty</code> command
	 * </p>
	 * <p>
	 * 此方法會將所有 tags 的資料派發出去
	 * </p>
	 * 
	 * @param repository     資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @return limit commits
	 */
	Map<String, Object> checkout(String repository);
	/**
	 * 同 {@link #checkout(String)}, 類型安全
	 * @param repository     資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @return limit commits
	 */
	<T> Collection<T> checkout_t(String repository);
	
	
	/**
	 * 將指定的 commit version, 重新佈署回目前的 {@code working tree}, 且將此 commit version 演示到 {@code version control head} 最前端
	 * 
	 * <p>
	 * 相當於 <code>$ git checkout (commit)</code> command
	 * </p>
	 * <p>
	 * 此方法會將所有 tags 的資料派發出去
	 * </p>
	 * 
	 * @param repository     資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @param revision       checkout 指定的修訂版本, 不指定的狀況下, 預設為最新的commit
	 * @return limit commits
	 */
	Map<String, Object> checkout(String repository, CharSequence revision);
	/**
	 * 同 {@link #checkout(String, CharSequence)}, 類型安全
	 * @param repository     資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @return limit commits
	 */
	<T> Collection<T> checkout_t(String repository, CharSequence revision);
	
	/**
	 * 將指定時間(或以前) head ( 最新 ) 的一筆 commit, 重新佈署回目前 {@code working tree},
	 * 且將此 commit version 帶到 {@code version control head} 最前端
	 * 
	 * @param repository 	資源歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @param time			指定時間
	 * @return limit commits
	 */
	Map<String, Object> checkout(String repository, LocalDateTime time);

	/**
	 * 同 {@link #checkout(String, LocalDateTime)}, 類型安全
	 * @param repository
	 * @param time
	 * @return
	 */
	<T> Collection<T> checkout_t(String repository, LocalDateTime time);
	
	/**
	 * 將暫存區內容, 貶出到 head version 之前的版本, 將正好指向 ( 引用 ) {@code working tree} 的 sha 重置
	 * 
	 * <p>
	 * 不會從 {@code version control} 移除
	 * </p>
	 * <p>
	 * See: <code>$ git-reset HEAD</code>
	 * </p>
	 * 
	 * @param repository 資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 */
	void reset(String repository);
	
	/**
	 * 將暫存區內容, 貶出到指定 revision 版本, 並將正好指向 ( 引用 ) {@code working tree} 的 sha 重置
	 * 
	 * <p>
	 * 不會從 {@code version control} 移除
	 * </p>
	 * <p>
	 * See: <code>$ git-reset HEAD --mega-dirty</code>
	 * </p>
	 * 
	 * @param repository 資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 * @param revision 版本資訊
	 */
	void reset(String repository, CharSequence revision);
	
	/**
	 * 清空 {@code version control} ( 不影響 {@code working tree} 的 sha )
	 * 
	 * <p>
	 * See: <code>$ git-cherry-pick HEAD</code>
	 * </p>
	 * 
	 * @param repository 資料歸屬的 owner, 若是使用 Auth, 常會是 current user
	 */
	void revert(String repository);
	
	/**
	 * 將指定的 revision 版本, 檔案內容加回到 {@code working tree}, 並將正好指向 ( 引用 ) {@code working tree} 的 sha 重置
	 * 
	 * <p>
	 * 不會從 {@code version control} 移除
	 * </p>
	 * <p>
	 * See: <code>$ git-reset HEAD --soft</code>
	 * </p>
	 */
	void rebase(String repository, CharSequence resource, String target, StagingArea stagingArea);
	
  /**
	 * 查看 {@code version control} 的歷史紀錄
   * <p>
   * 初始化 {link {@link RevisionDatasource} 時會確認是否有 {@code version control} 資料表 
   * 且在 {@code ddl-auto:create-drop} 時會建立如下定義新增的資料表
   * <pre class="code"> <code>
   * -- 歷史紀錄
   * CREATE TABLE `SL_REVISION_SNAPSHOT` (
   *   `ID` int(11) NOT NULL AUTO_INCREMENT,
   *   `REPOSITORY` varchar(255) NOT NULL,
   *   `REVISION` varchar(255) NOT NULL,
   *   `SHA` char(40) NOT NULL,
   *   `POSDATA_PATH` char(48) NOT NULL,
   *   `STORING_DATAS` longtext,
   *   `SPEC` varchar(255) NOT NULL,
   *   `CREATED_BY` varchar(255) NOT NULL,
   *   `CREATED_TIME` datetime NOT NULL,
   *   `VALID_FROM` datetime DEFAULT NULL,
   *   `VALID_THRU` datetime DEFAULT NULL,
   *   `COMMIT_MESSAGE` text,
   *   `JOB_ID` varchar(255) DEFAULT NULL,
   *   `VERSION_CONTROL_KEY` varchar(255) NOT NULL,
   *   PRIMARY KEY (`ID`),
   *   KEY `I_REPOSITORY` (`REPOSITORY`),
   *   KEY `I_REPOSITORY_REVISION` (`REPOSITORY`,`REVISION`)
   * ) ENGINE=InnoDB AUTO_INCREMENT=1 DEFAULT CHARSET=utf8mb4
   * </code> 
   * </pre>
   * 
   * <p>
   * @param repository 資料歸屬的 owner, 若是使用 Auth, 常會是 current user
   * @param by { @link By By ByRevision(String revision) | ByLimit(int limit) }
   * @return limit commits
   */
  List<Commit> log(String repository, By by);
  
  
  /**
   * 顯示指定所版本兩筆版本之間的差異資訊
   * 
   * <p>
   * See: <code>$ git diff HEAD</code>
   * </p>
   * 
   * @param repository 資料歸屬的 owner, 若是使用 Auth, 常會是 current user
   * @param leftRevision 版本資訊
   * @param rightRevision 版本資訊
   * @return
   */
  Difference diff(String repository, String leftRevision, String rightRevision);
}
