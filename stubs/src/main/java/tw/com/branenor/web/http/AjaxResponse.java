// Stand-in for the maker's web library (tw.com.branenor.web): the answer of an ajax call.
package tw.com.branenor.web.http;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * The messages gathered for the caller.
 */
@Getter
public class AjaxResponse<T> {

	private final List<String> messages = new ArrayList<>();

	public AjaxResponse<T> addMessage(String message) {
		messages.add(message);
		return this;
	}
}
