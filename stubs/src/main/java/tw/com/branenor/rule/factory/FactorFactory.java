// Stand-in for the maker's rule library (tw.com.branenor.rule): makes the values of a factor.
package tw.com.branenor.rule.factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

import tw.com.branenor.commons.regex.Patterns;
import tw.com.branenor.rule.factor.FactorContainer.Factor;

/**
 * By the factor's source type: VALUE gives the comma-separated values of its content; BEAN the bean
 * its content names, applied to the input if it is a Function, its elements if it is a Collection.
 */
public class FactorFactory implements ApplicationContextAware {

	public static final String VALUE = "VALUE";
	public static final String BEAN = "BEAN";

	private ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public Collection<Object> create(Object input, Factor factor) {
		if (VALUE.equals(factor.getSourceType())) {
			return new ArrayList<>(Arrays.asList(factor.getContent().split(Patterns.commaAndTrim())));
		}
		if (BEAN.equals(factor.getSourceType())) {
			Object value = context.getBean(factor.getContent());
			if (value instanceof Function) {
				value = ((Function<Object, Object>) value).apply(input);
			}
			return value instanceof Collection ? new ArrayList<>((Collection<Object>) value)
					: new ArrayList<>(Collections.singletonList(value));
		}
		throw new IllegalArgumentException(
				"Unknown source type '" + factor.getSourceType() + "' of factor '" + factor.getCode() + "'");
	}
}
