package tw.com.branenor.domain.enums;

import tw.com.branenor.commons.base.Translatable;

/**
 * 驗證錯誤代碼
 *
 */
public interface ValidationCode extends Translatable {

	
}
