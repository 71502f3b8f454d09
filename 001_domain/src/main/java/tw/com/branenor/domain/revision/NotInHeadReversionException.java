/*
 * Runtime exception for a value that is not in the head revision. Besides the usual message and
 * cause constructors, two constructors build the message from a target, its actual value and the
 * expected values.
 */
package tw.com.branenor.domain.revision;

import java.util.Arrays;
import java.util.Collection;

public class NotInHeadReversionException extends RuntimeException {

	public NotInHeadReversionException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotInHeadReversionException(String message) {
		super(message);
	}

	public NotInHeadReversionException(Throwable cause) {
		super(cause);
	}
	
	public NotInHeadReversionException(String target, String actual, String... expecteds) {
		this(target, actual, Arrays.asList(expecteds));
	}

	public NotInHeadReversionException(String target, String actual, Collection<String> expecteds) {
		// For target "rev", actual "7" and expected "9", the message is "'rev' [7] not in head
		// revision: [9]".
		super(String.format("'%s' [%s] not in head revision: %s", target, actual, expecteds.toString()));
	}

}
