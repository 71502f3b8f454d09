// Stand-in for the maker's commons library (tw.com.branenor.commons): the base of the module configurations.
package tw.com.branenor.commons.config;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

/**
 * Turns on AspectJ auto-proxying, so the aspects a module declares act on its beans, and gives the
 * module configurations access to the beans of the context.
 */
@EnableAspectJAutoProxy(proxyTargetClass = true)
public abstract class BaseConfiguration implements ApplicationContextAware {

	private ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	protected <T> Map<String, T> getBeansOfType(Class<T> type) {
		return applicationContext.getBeansOfType(type);
	}

	/**
	 * The beans carrying the annotation that pass the filter, keyed by what the key function gives.
	 */
	@SuppressWarnings("unchecked")
	protected <T> Map<String, T> initBeans(Class<? extends Annotation> annotation, Predicate<Object> filter,
			Function<Object, String> key) {
		return applicationContext.getBeansWithAnnotation(annotation).values().stream().filter(filter)
				.collect(Collectors.toMap(key, bean -> (T) bean));
	}
}
