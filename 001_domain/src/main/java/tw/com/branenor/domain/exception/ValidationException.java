/*
 * Unchecked exception that carries validation errors and warnings, each mapping a code to its
 * message arguments, plus an optional payload. Codes can be given to a constructor or added later.
 * hasErrors and hasWarnings tell the two groups apart.
 */
package tw.com.branenor.domain.exception;

import java.util.HashMap;
import java.util.Map;

import tw.com.branenor.domain.enums.ValidationCode;

/**
 * 驗證失敗時會丟出的錯誤
 * @see ValidationCode
 */
public class ValidationException extends RuntimeException {

	public static enum Type {
		ERROR, WARNING
	}
	
	/**
	 * Keyed by code, so adding the same code twice keeps only the last argument array.
	 */
	private final Map<Enum<? extends ValidationCode>, String[]> errors = new HashMap<>();
	private final Map<Enum<? extends ValidationCode>, String[]> warnings = new HashMap<>();
	private Object content;
	
	public ValidationException() {
		super();
	}

	public ValidationException(String message) {
		super(message);
	}

	public ValidationException(Throwable cause) {
		super(cause);
	}

	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * The message is the code's enum name; any type other than ERROR, including null, files the
	 * code under warnings.
	 */
	public ValidationException(Type type, Enum<? extends ValidationCode> code, String... args) {
		super(code.name());
		if(Type.ERROR.equals(type))
			errors.put(code, args);
		else warnings.put(code, args);
	}
	
	/**
	 * Unlike the single-code constructor, this leaves the message null; putAll copies the entries,
	 * and a null map throws NullPointerException.
	 */
	public ValidationException(Type type, Map<Enum<? extends ValidationCode>, String[]> codes) {
		if(Type.ERROR.equals(type))
			errors.putAll(codes);
		else warnings.putAll(codes);
	}
	
	public boolean hasErrors() {
		return !errors.isEmpty();
	}
	
	public boolean hasWarnings() {
		return !warnings.isEmpty();
	}
	
	public void addError(Enum<? extends ValidationCode> code, String... args) {
		errors.put(code, args);
	}
	
	public void addWarning(Enum<? extends ValidationCode> code, String... args) {
		warnings.put(code, args);
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	/**
	 * Returns the live map, so callers' changes alter this exception's contents.
	 */
	public Map<Enum<? extends ValidationCode>, String[]> getErrors() {
		return errors;
	}

	public Map<Enum<? extends ValidationCode>, String[]> getWarnings() {
		return warnings;
	}

}
