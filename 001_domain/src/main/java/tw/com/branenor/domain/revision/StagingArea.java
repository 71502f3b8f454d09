/*
 * Holds a list of VersionControl entries together with a validity window from validFrom to
 * validThru. Every constructor first runs the no-argument one, which sets up an ArrayList-backed
 * bag, and field initialisation sets validFrom to the current time; overloads then add controls
 * and override the window. mergeTo combines two areas into a new one, letting the newer area win
 * on duplicate control keys.
 */
package tw.com.branenor.domain.revision;

import java.time.LocalDateTime;
import java.time.temporal.TemporalAmount;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Stream;

import tw.com.branenor.commons.adapter.CollectionAdapter;
import tw.com.branenor.data.revision.VersionControl;

/**
 * 我們利用來交換資料的容器
 */
public class StagingArea extends CollectionAdapter<VersionControl> {

  public StagingArea() {
    super(ArrayList::new);
  }

  public StagingArea(Collection<VersionControl> controls) {
    this();
    // The given collection's elements are copied into the bag, so later changes to that collection
    // do not affect this area; a null collection is rejected.
    super.bag.addAll(Objects.requireNonNull(controls, "controls"));
  }

  public StagingArea(VersionControl control, VersionControl... moreControls) {
    this();
    super.bag.add(Objects.requireNonNull(control, "control"));
    // Only the first control is null-checked; a null varargs array is simply skipped.
    if (moreControls != null) {
      Stream.of(moreControls).forEach(super.bag::add);
    }
  }

  public StagingArea(LocalDateTime validThru, Collection<VersionControl> controls) {
    this(controls);
    this.validThru = validThru;
  }

  public StagingArea(TemporalAmount validDuration, Collection<VersionControl> controls) {
    this(controls);
    // validFrom already holds the current time here, so the end is now plus the duration; for a
    // one-hour duration created at 10:00, validThru becomes 11:00.
    this.validThru = this.validFrom.plus(validDuration);
  }

  public StagingArea(LocalDateTime validThru, VersionControl control, VersionControl... moreControls) {
    this(control, moreControls);
    this.validThru = validThru;
  }

  public StagingArea(TemporalAmount validDuration, VersionControl control, VersionControl... moreControls) {
    this(control, moreControls);
    this.validThru = this.validFrom.plus(validDuration);
  }

  public StagingArea(LocalDateTime validFrom, LocalDateTime validThru, Collection<VersionControl> controls) {
    this(controls);
    // validFrom is overwritten after delegation, so the construction time set by the field
    // initialiser is discarded.
    this.validFrom = validFrom;
    this.validThru = validThru;
  }

  public StagingArea(LocalDateTime validFrom, TemporalAmount validDuration, Collection<VersionControl> controls) {
    this(controls);
    this.validFrom = validFrom;
    this.validThru = this.validFrom.plus(validDuration);
  }

  public StagingArea(LocalDateTime validFrom, LocalDateTime validThru, VersionControl control,
      VersionControl... moreControls) {
    this(control, moreControls);
    this.validFrom = validFrom;
    this.validThru = validThru;
  }

  public StagingArea(LocalDateTime validFrom, TemporalAmount validDuration, VersionControl control,
      VersionControl... moreControls) {
    this(control, moreControls);
    this.validFrom = validFrom;
    this.validThru = this.validFrom.plus(validDuration);
  }

  public StagingArea(LocalDateTime validFrom, LocalDateTime validThru) {
    this();
    this.validFrom = validFrom;
    this.validThru = validThru;
  }

  public StagingArea(LocalDateTime validFrom, TemporalAmount validDuration) {
    this();
    this.validFrom = validFrom;
    this.validThru = this.validFrom.plus(validDuration);
  }

  public StagingArea(LocalDateTime validThru) {
    this();
    this.validThru = validThru;
  }

  public StagingArea(TemporalAmount validDuration) {
    this();
    this.validThru = this.validFrom.plus(validDuration);
  }

  /**
   * 通常不需要手動設定, 
   * 實現完全建構子如: {@link #StagingArea(LocalDateTime, LocalDateTime, Collection)} 如果要建立
   * resume {@link StagingArea} 的話請考慮一併從資料庫取回資料來建立 {@link StagingArea}.
   **/
  private LocalDateTime validFrom = LocalDateTime.now();

  /**
   * 通常不需要手動設定, 實現完全建構子如
   * {@link #StagingArea(LocalDateTime, LocalDateTime, Collection)} 如果要建立 resume
   * {@link StagingArea} 的話請考慮一併從資料庫取回資料來建立 {@link StagingArea}.
   **/
  private LocalDateTime validThru;

  public LocalDateTime getValidFrom() {
    return validFrom;
  }

  public void setValidFrom(LocalDateTime validFrom) {
    this.validFrom = validFrom;
  }

  public LocalDateTime getValidThru() {
    return validThru;
  }

  public void setValidThru(LocalDateTime validThru) {
    this.validThru = validThru;
  }

  /**
   * 因為 bag 是 {@link Collection}, 不會自動排除重複的項目,
   * 所以我們先移除最新與舊有之中 controlKey 重複的項目避免重複.<p>
   * {@link #validFrom} 跟 {@link #validThru} 都會取用最新的.
   * @param other 最近期的資料
   */
  /*
   * 合併兩個 staging area 物件
   */
  StagingArea mergeTo(StagingArea other) {
    // The result is a new area: this area's controls are copied into it along with the other
    // area's validFrom and validThru, so neither input is modified.
    StagingArea merged = new StagingArea(other.validFrom, other.validThru, super.bag);
    // Controls whose key equals any key in other are dropped, then all of other's are appended;
    // for this area with keys A and B and other with B and C, the result holds A, then other's B
    // and C.
    merged.bag.removeIf(c -> other.bag.stream().anyMatch(oc -> oc.getControlKey().equals(c.getControlKey())));
    merged.bag.addAll(other.bag);
    return merged;
  }

}
