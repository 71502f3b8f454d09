/*
 * A ValidationException that carries only a message; the EntityUnique test expects it.
 */
package tw.com.branenor.domain.exception;

/**
 * 新實體的代碼已存在時會丟出
 *
 */
public class AlreadyExistException extends ValidationException {

	private static final long serialVersionUID = 1L;

	public AlreadyExistException(String message) {
		super(message);
	}

}
