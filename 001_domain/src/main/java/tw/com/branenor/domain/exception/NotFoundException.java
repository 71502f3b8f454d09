/*
 * A ValidationException that carries only a message; the update test expects it as 'Sample.id: '
 * plus the id.
 */
package tw.com.branenor.domain.exception;

/**
 * 找不到實體時會丟出
 *
 */
public class NotFoundException extends ValidationException {

	private static final long serialVersionUID = 1L;

	public NotFoundException(String message) {
		super(message);
	}

}
