/*
 * Builds the revision code for a rule revision: the fixed prefix RULE followed by the current
 * local date in yyyyMMdd form, so every call on the same day returns the same code.
 */
package tw.com.branenor.domain.rule.revision;

import java.text.SimpleDateFormat;
import java.util.Date;

import tw.com.branenor.domain.revision.RevisionProvider;
import tw.com.branenor.domain.revision.StagingArea;

/**
 * 實作產生 Revision Code 的方法, 由 Revision 執行
 * 
 */
public class RuleRevisionProvider implements RevisionProvider {
  private final String prefix = "RULE";
  private final String pattern = "yyyyMMdd";

  @Override
  public CharSequence produce(StagingArea stagingArea) {
    stagingArea.forEach(v -> {});
    SimpleDateFormat sf = new SimpleDateFormat(pattern);
    return prefix + sf.format(new Date());
  }

}
