/*
 * A ValidationException that carries only a message; the EntityUpToDate test expects it when
 * modifiedTime is too old.
 */
package tw.com.branenor.domain.exception;

/**
 * 資料庫的實體比此實體新時會丟出
 *
 */
public class OutOfDateException extends ValidationException {

	private static final long serialVersionUID = 1L;

	public OutOfDateException(String message) {
		super(message);
	}

}
