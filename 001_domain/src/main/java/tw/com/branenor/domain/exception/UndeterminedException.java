package tw.com.branenor.domain.exception;

/**
 * 在不能決定的情況下丟出
 *
 */
public class UndeterminedException  extends UnsupportedOperationException {

	/**
	 * Fixed serial version; changing it stops previously serialized instances from deserializing.
	 * The class extends UnsupportedOperationException, so it is unchecked, and handlers for that
	 * type also catch it.
	 */
	private static final long serialVersionUID = -7620192940205015618L;

	/**
	 * Constructs an {@code UndeterminedException} with no detail message.
	 */
	public UndeterminedException() {
		super();
	}

	/**
	 * Constructs an {@code UndeterminedException} with the specified cause and a
	 * detail message of {@code (cause==null ? null : cause.toString())} (which
	 * typically contains the class and detail message of {@code cause}).
	 * This constructor is useful for UndeterminedExceptions that are little more than
	 * wrappers for other throwables.
	 *
	 * @param  cause the cause (which is saved for later retrieval by the
	 *         {@link #getCause()} method).  (A <tt>null</tt> value is
	 *         permitted, and indicates that the cause is nonexistent or
	 *         unknown.)
	 */
	public UndeterminedException(Throwable cause) {
		// The detail message is cause.toString(), or null when cause is null.
		super(cause);
	}

	/**
	 * Constructs an {@code UndeterminedException} with the specified detail message.
	 *
	 * @param   message   the detail message. The detail message is saved for 
	 *          later retrieval by the {@link #getMessage()} method.
	 */
	public UndeterminedException(String message) {
		super(message);
	}

	/**
	 * Constructs an {@code UndeterminedException} with the specified detail message
	 * and cause.  <p> Note that the detail message associated with
	 * {@code cause} is <i>not</i> automatically incorporated into
	 * this exception's detail message.
	 *
	 * @param  message the detail message (which is saved for later retrieval
	 *         by the {@link #getMessage()} method).
	 *
	 * @param  cause the cause (which is saved for later retrieval by the
	 *         {@link #getCause()} method).  (A <tt>null</tt> value is
	 *         permitted, and indicates that the cause is nonexistent or
	 *         unknown.)
	 */
	public UndeterminedException(String message, Throwable cause) {
		// The message is kept as given; the cause's message is not appended.
		super(message, cause);
	}

}
