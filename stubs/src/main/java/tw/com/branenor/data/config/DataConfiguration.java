// Stand-in for the maker's data library (tw.com.branenor.data): the database, the entities and their DAOs.
package tw.com.branenor.data.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * H2 through Spring Data JPA over Hibernate, with the schema generated from the entities under
 * tw.com.branenor.data. The settings come from /data.properties; a system property of the same
 * name wins.
 */
@Configuration
@EnableTransactionManagement(proxyTargetClass = true)
@EnableJpaRepositories(basePackages = "tw.com.branenor.data", transactionManagerRef = "transactionManager")
public class DataConfiguration {

	static Properties settings() {
		Properties settings = new Properties();
		try (InputStream in = DataConfiguration.class.getResourceAsStream("/data.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		settings.replaceAll((key, value) -> System.getProperty((String) key, (String) value));
		return settings;
	}

	@Bean
	public DataSource dataSource() {
		Properties settings = settings();
		return new DriverManagerDataSource(settings.getProperty("data.url"), settings.getProperty("data.user"),
				settings.getProperty("data.password"));
	}

	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
		LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
		factory.setDataSource(dataSource);
		factory.setPackagesToScan("tw.com.branenor.data");
		factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
		Properties jpa = new Properties();
		jpa.setProperty("hibernate.hbm2ddl.auto", settings().getProperty("data.ddl-auto"));
		factory.setJpaProperties(jpa);
		return factory;
	}

	@Bean
	public JpaTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		return new JpaTransactionManager(entityManagerFactory);
	}
}
