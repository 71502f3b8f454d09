/*
 * Error codes for persistence failures, usable as keys in ValidationException's error and warning
 * maps.
 */
package tw.com.branenor.domain.enums;

/**
 * Dao 存檔相關錯誤代碼
 *
 */
public enum PersistenceCode implements ValidationCode {
	NON_NULL, DUPLICATE
}
