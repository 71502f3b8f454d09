package tw.com.branenor.domain.revision;

/**
 * 用來產生版號的函數, 如果你的專案需要客製化請自行創建實作這個 {@link FunctionalInterface}.
 */
@FunctionalInterface
public interface RevisionProvider {
  
  /**
   * 將 {@link StagingArea} 轉換成一個版號
   * 
   * @param staged 包含要建立的版號相關資訊
   */
  CharSequence produce(StagingArea staged);

}
