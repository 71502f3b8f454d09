/*
 * Builds on the component-scanning domain configuration with beans for property placeholder
 * resolution and for the uniqueness, up-to-date and thread-name aspects. Loading this
 * configuration registers all three aspects next to the scanned components.
 */
package tw.com.branenor.domain.config;

import java.io.Serializable;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

import tw.com.branenor.data.entity.CodeEntity;
import tw.com.branenor.data.entity.Entity;
import tw.com.branenor.domain.guarantee.EntityUniqueAspect;
import tw.com.branenor.domain.guarantee.EntityUpToDateAspect;
import tw.com.branenor.domain.thread.ThreadNameAspect;

/**
 * {@link DomainConfiguration} 的預設實作
 * 
 */
@Configuration
public class DefaultDomainConfiguration extends DomainConfiguration {

	/**
	 * 可在 spring config xml 中對配置名稱設定變數或是* @PropertySource *也行
	 * @return {@link PropertySourcesPlaceholderConfigurer}
	 */
	@Bean
	public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer() {
		// Static so the configurer can be created before this configuration class is instantiated,
		// letting it resolve ${...} placeholders in other bean definitions.
		return new PropertySourcesPlaceholderConfigurer();
	}
	
	/**
	 * @return {@link EntityUpToDateAspect}
	 */
	@Bean
	public <T extends Entity<ID>, ID extends Serializable> EntityUpToDateAspect<T, ID> entityUpToDateAspect(){
		// The type parameters only satisfy the aspect's generic signature; this single bean serves
		// every entity type.
		return new EntityUpToDateAspect<>();
	}
	
	/**
	 * @return {@link EntityUniqueAspect}
	 */
	@Bean
	public <T extends CodeEntity<ID>, ID extends Serializable> EntityUniqueAspect<T, ID> entityUniqueAspect(){
		return new EntityUniqueAspect<>();
	}
	
	/**
	 * @return {@link ThreadNameAspect}
	 */
	@Bean
	public ThreadNameAspect threadNameAspect() {
		return new ThreadNameAspect();
	}

}
