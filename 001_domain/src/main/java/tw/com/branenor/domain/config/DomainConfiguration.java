package tw.com.branenor.domain.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

import tw.com.branenor.commons.config.BaseConfiguration;

/**
 * 使用 {@link Configuration} 並掃描此領域下的 {@link Component}
 * 
 * @see Component
 *
 */
@Configuration
@Lazy
@ComponentScan(basePackages = {
		"tw.com.branenor.domain",
		"tw.com.branenor.domain.revision"	/* 內建的 entity 版控模組 */
}, useDefaultFilters=false, includeFilters={
		@ComponentScan.Filter(Component.class)
})
public class DomainConfiguration extends BaseConfiguration {

}
