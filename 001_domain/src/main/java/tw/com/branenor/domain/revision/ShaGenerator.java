package tw.com.branenor.domain.revision;

import tw.com.branenor.data.revision.entity.SLRevisionSnapshot;

/**
 * 用來產生這次的更新的編號; 
 * 如果你的專案需要客製化請自行創建實作這個 {@link FunctionalInterface}.
 */
@FunctionalInterface
public interface ShaGenerator {
  
  /**
   * @param snapshot 最近一次狀態的資料, 可使用這個物件包含的資料 (如: {@link SLRevisionSnapshot#getCreatedBy()}) 描繪出使用者資訊
   */
  CharSequence generate(SLRevisionSnapshot<?> snapshot);

}
