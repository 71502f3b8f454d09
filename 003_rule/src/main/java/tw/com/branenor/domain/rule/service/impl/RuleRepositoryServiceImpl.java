/*
 * Manages rule repository records and puts them under revision control through RevisionApi.
 * Batches are committed with a validity window, and then each record is saved. Rule sets are read
 * back by version time or by revision id, with recursion rules turned off, and each rule resource
 * is written as a .drl file. Rule codes are grouped by saving one category row per code. Each
 * public Collection overload converts its collection to an array and calls the varargs form.
 */
package tw.com.branenor.domain.rule.service.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAmount;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tw.com.branenor.data.dao.CrudCodeDao;
import tw.com.branenor.data.rule.dao.SLRuleCategoryDao;
import tw.com.branenor.data.rule.dao.SLRuleRepositoryDao;
import tw.com.branenor.data.rule.entity.RuleCategory;
import tw.com.branenor.data.rule.entity.SLRuleCategory;
import tw.com.branenor.data.rule.entity.SLRuleRepository;
import tw.com.branenor.domain.AbstractCrudCodeService;
import tw.com.branenor.domain.revision.RevisionApi;
import tw.com.branenor.domain.revision.RevisionProvider;
import tw.com.branenor.domain.revision.RevisionSpec;
import tw.com.branenor.domain.revision.StagingArea;
import tw.com.branenor.domain.rule.service.RuleRepositoryService;
import tw.com.branenor.rule.base.RuleResource;
import tw.com.branenor.rule.base.RuleSet;
import tw.com.branenor.rule.builder.RuleServices;
import tw.com.branenor.util.StringUtils;

@Service
public class RuleRepositoryServiceImpl<T extends SLRuleRepository<ID>, ID extends Serializable> extends AbstractCrudCodeService<T, ID>
    implements RuleRepositoryService<T, ID> {

  @Autowired
  private SLRuleRepositoryDao<T, ID> ruleRepositoryDao;

  @Autowired
  private RevisionApi revisionApi;
  
  @Autowired
  private RuleServices ruleServices;

  @Autowired
  private SLRuleCategoryDao<RuleCategory, ?> ruleCategoryDao;

  @Override
  public CrudCodeDao<T, ID> getDao() {
    return this.ruleRepositoryDao;
  }

  @Override
  public void removeRepository(String repository) {
    // An IllegalArgumentException from rm is swallowed, so the caller gets no signal when a
    // repository is not removed for that reason.
    try {
      this.revisionApi.rm(repository);
    } catch (IllegalArgumentException e) {
    }
  }

  @Override
  public void createRevisionRepository(String repository, String message, Class<? extends RevisionProvider> revisionProvider) {
    // A repository name that trimToNull maps to null is rejected with NullPointerException before
    // init is called.
    Objects.requireNonNull(StringUtils.trimToNull(repository));
    Objects.requireNonNull(revisionProvider);
    RevisionSpec spec = new RevisionSpec();
    spec.setRevisionProvider(revisionProvider);
    this.revisionApi.init(repository, message, spec);
  }

  private void commit(String repository, String message, List<T> list, Supplier<StagingArea> supplier) {
    Objects.requireNonNull(StringUtils.trimToNull(repository));
    Objects.requireNonNull(list);
    // The supplier builds a new StagingArea on each call, so one area's validity window is never
    // shared between batches.
    final StagingArea area = supplier.get();
    list.stream().forEach(area::add);
    // The revision commit runs before any DAO save, so an exception from commit_a leaves the batch
    // unsaved in the repository table.
    this.revisionApi.commit_a(repository, message, area);
    list.stream().forEach(this.ruleRepositoryDao::save);
  }

  @Override
  public void commit(String repository, String message, TemporalAmount expDuration, List<T> list) {
    // The public commit overloads differ only in how the StagingArea window is given: an expiry as
    // a duration or a time, optionally with an effective time.
    this.commit(repository, message, list, () -> new StagingArea(expDuration));
  }

  @Override
  public void commit(String repository, String message, LocalDateTime expTime, List<T> list) {
    this.commit(repository, message, list, () -> new StagingArea(expTime));
  }

  @Override
  public void commit(String repository, String message, LocalDateTime effTime, LocalDateTime expTime, List<T> list) {
    this.commit(repository, message, list, () -> new StagingArea(effTime, expTime));
  }

  @Override
  public void commit(String repository, String message, LocalDateTime effTime, TemporalAmount expDuration, List<T> list) {
    this.commit(repository, message, list, () -> new StagingArea(effTime, expDuration));
  }

  @Override
  public void dumpRule(String revisionRepository, LocalDateTime revisionTime, String outputPath, String... ruleCodes) throws IOException {
    // The set is pinned to the version at revisionTime, and recursion rules are left out of the
    // dump.
    RuleSet ruleSet = this.ruleServices.getRuleSetBuilder()
        .versionTime(revisionTime)
        .enableRecursionRule(false)
        .build(revisionRepository, ruleCodes);
    this.dumpRule(ruleSet, outputPath, ruleCodes);
  }

  @Override
  public void dumpRule(String revisionRepository, LocalDateTime revisionTime, String outputPath, Collection<String> ruleCodes) throws IOException {
    this.dumpRule(revisionRepository, revisionTime, outputPath, ruleCodes.toArray(new String[ruleCodes.size()]));
  }

  /**
   * <li>FileName: 檔案路徑/rule code.drl </li>
   */
  private void dumpRule(RuleSet ruleSet, String outputPath, String... ruleCodes) throws IOException {
    for (RuleResource rule : ruleSet) {
      InputStream inputStream = null;
      FileOutputStream outputStream = null;
      try {
        inputStream = rule.getResources();
        // mkdirs creates any missing parent directories of the output path before the first file
        // is opened.
        File file = new File(outputPath);
        if (!file.exists()) {
          file.mkdirs();
        }
        // The file name is the resource code plus .drl, so a code that repeats within one set
        // overwrites the earlier file.
        file = new File(StringUtils.format("{}/{}.drl", outputPath, rule.getResourceCode()));
        outputStream = new FileOutputStream(file);
        int read = 0;
        byte[] buffer = new byte[1024];
        // Bytes are copied in 1024-byte chunks until read returns -1, and only the count actually
        // read is written.
        while ((read = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, read);
        }
      } finally {
        // Both streams are closed in finally even when the copy fails, but the exception is still
        // thrown to the caller.
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      }
    }
  }

  @Override
  public void dumpRule(String revisionRepository, String revision, String outputPath, String... ruleCodes) throws IOException {
    RuleSet ruleSet = this.ruleServices.getRuleSetBuilder()
        .revision(revision)
        .enableRecursionRule(false)
        .build(revisionRepository, ruleCodes);
    this.dumpRule(ruleSet, outputPath, ruleCodes);
  }

  @Override
  public void dumpRule(String revisionRepository, String revision, String outputPath, Collection<String> ruleCodes) throws IOException {
    this.dumpRule(revisionRepository, revision, outputPath, ruleCodes.toArray(new String[ruleCodes.size()]));
  }

  @Override
  public void createGroup(String groupCode, String... ruleCodes) {
    // Each rule code becomes its own category row with the shared group code, and an empty code
    // list saves nothing.
    for (String ruleCode : ruleCodes) {
      RuleCategory ruleCategory = new RuleCategory();
      ruleCategory.setCode(groupCode);
      ruleCategory.setRuleRepositoryCode(ruleCode);
      this.ruleCategoryDao.save(ruleCategory);
    }
  }

  @Override
  public <R extends SLRuleCategory<ID>> void createGroup(String groupCode, Collection<String> ruleCodes) {
    this.createGroup(groupCode, ruleCodes.toArray(new String[ruleCodes.size()]));
  }
}
