// Stand-in for the maker's commons library (tw.com.branenor.commons): the base of the module configurations.
package tw.com.branenor.commons.config;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.aop.config.AopConfigUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Turns on AspectJ auto-proxying (class proxies), so the aspects a module declares act on its beans,
 * and gives the module configurations access to the beans of the context. The proxying is registered
 * by the configuration bean itself rather than by an annotation, because Spring reads a superclass's
 * annotations for one subclass only and can drop them when a configuration is both imported and
 * found by a component scan.
 */
public abstract class BaseConfiguration implements ApplicationContextAware, BeanDefinitionRegistryPostProcessor {

	private ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	@Override
	public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
		AopConfigUtils.registerAspectJAnnotationAutoProxyCreatorIfNecessary(registry);
		AopConfigUtils.forceAutoProxyCreatorToUseClassProxying(registry);
	}

	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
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
