/*
 * SampleService wires SampleDao into AbstractCrudCodeService and adds methods whose annotations
 * the tests observe: parameter constraints, transactions on the transactionManager bean, and
 * thread names. EntryTransformer turns a map into sorted 'key=value' strings. Both come from the
 * @Bean methods, so tests reach them through the Spring context.
 */
package tw.com.branenor.sample;

import tw.com.branenor.domain.AbstractCrudCodeService;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.Transactional;

import tw.com.branenor.data.dao.CrudCodeDao;
import tw.com.branenor.data.revision.StoringDataTransformer;
import tw.com.branenor.data.sample.Sample;
import tw.com.branenor.data.sample.SampleDao;
import tw.com.branenor.domain.guarantee.constraints.EntityUnique;
import tw.com.branenor.domain.guarantee.constraints.EntityUpToDate;
import tw.com.branenor.domain.thread.ThreadName;
import tw.com.branenor.domain.thread.ThreadName.JoinType;
import tw.com.branenor.domain.thread.ThreadName.ValueType;

/**
 * The test beans: a service over the test entity and a storing data transformer. Tests register this
 * beside DefaultDomainConfiguration and DataConfiguration, as a caller of the library does.
 */
@Configuration
public class DomainTestConfiguration {

	public static class SampleService extends AbstractCrudCodeService<Sample, Long> {

		@Autowired
		private SampleDao dao;

		@Override
		public CrudCodeDao<Sample, Long> getDao() {
			return dao;
		}

		@Override
		@Transactional("transactionManager")
		public Sample save(@EntityUnique Sample entity) {
			return super.save(entity);
		}

		/**
		 * This bypasses the inherited save and calls the DAO directly, guarded only by the
		 * declared EntityUpToDate.
		 */
		@Transactional("transactionManager")
		public Sample update(@EntityUpToDate Sample entity) {
			return getDao().save(entity);
		}

		@Transactional("transactionManager")
		public void saveThenFail(Sample entity) {
			// The row is written and then the exception leaves the transactional method, so the
			// write must be rolled back.
			getDao().save(entity);
			throw new IllegalStateException("rolled back");
		}

		/**
		 * These methods return or throw the current thread name, so a caller can see which name
		 * was set during the call.
		 */
		@ThreadName("job")
		public String replace() {
			return Thread.currentThread().getName();
		}

		/**
		 * args[0] is the id and args[1].size() is the item count: ("42", [1, 2]) gives "42-2".
		 */
		@ThreadName(value = "#{args[0]}-#{args[1].size()}", valueType = ValueType.SpEL, joinType = JoinType.APPEND)
		public String append(String id, Collection<?> items) {
			return Thread.currentThread().getName();
		}

		@ThreadName(value = "step", joinType = JoinType.CONCAT, delimiter = "/")
		public String concat() {
			return Thread.currentThread().getName();
		}

		@ThreadName("failing")
		public void fail() {
			throw new IllegalStateException(Thread.currentThread().getName());
		}
	}

	/** Turns checked-out data into "key=value" strings. */
	public static class EntryTransformer implements StoringDataTransformer<String> {
		@Override
		public Collection<String> transform(Map<String, Object> storingDatas) {
			// The strings are sorted so the output does not depend on the map's iteration order.
			return storingDatas.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).sorted()
					.collect(Collectors.toList());
		}
	}

	@Bean
	public SampleService sampleService() {
		return new SampleService();
	}

	@Bean
	public EntryTransformer entryTransformer() {
		return new EntryTransformer();
	}
}
