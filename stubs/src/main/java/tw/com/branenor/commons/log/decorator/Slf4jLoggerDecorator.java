// Stand-in for the maker's commons library (tw.com.branenor.commons): a logger that also records into a RuleLogger.
package tw.com.branenor.commons.log.decorator;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;

import tw.com.branenor.rule.base.RuleLogger;

/**
 * Logs through the given logger, at its levels, and records each logged message into the
 * RuleLogger.
 */
public class Slf4jLoggerDecorator extends LegacyAbstractLogger {

	private static final long serialVersionUID = 1L;

	private final transient Logger logger;
	private final transient RuleLogger ruleLogger;

	public Slf4jLoggerDecorator(Logger logger, RuleLogger ruleLogger) {
		this.logger = logger;
		this.ruleLogger = ruleLogger;
		this.name = logger.getName();
	}

	@Override
	protected void handleNormalizedLoggingCall(Level level, Marker marker, String messagePattern, Object[] arguments,
			Throwable throwable) {
		String message = MessageFormatter.basicArrayFormat(messagePattern, arguments);
		ruleLogger.add(level + " " + message);
		logger.atLevel(level).setCause(throwable).log(message);
	}

	@Override
	protected String getFullyQualifiedCallerName() {
		return null;
	}

	@Override
	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	@Override
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	@Override
	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	@Override
	public boolean isWarnEnabled() {
		return logger.isWarnEnabled();
	}

	@Override
	public boolean isErrorEnabled() {
		return logger.isErrorEnabled();
	}
}
