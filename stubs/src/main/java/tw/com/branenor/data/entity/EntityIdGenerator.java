// Stand-in for the maker's data library (tw.com.branenor.data): generates the ids of Entity.
package tw.com.branenor.data.entity;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.id.enhanced.SequenceStyleGenerator;
import org.hibernate.id.UUIDGenerator;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.type.Type;

/**
 * Numeric ids take the next number of a database sequence, String ids a random UUID.
 */
public class EntityIdGenerator implements IdentifierGenerator {

	private IdentifierGenerator delegate;

	@Override
	public void configure(Type type, Properties params, ServiceRegistry serviceRegistry) {
		if (Number.class.isAssignableFrom(type.getReturnedClass())) {
			delegate = new SequenceStyleGenerator();
		} else {
			delegate = new UUIDGenerator();
		}
		delegate.configure(type, params, serviceRegistry);
	}

	@Override
	public void registerExportables(org.hibernate.boot.model.relational.Database database) {
		delegate.registerExportables(database);
	}

	@Override
	public void initialize(org.hibernate.boot.model.relational.SqlStringGenerationContext context) {
		delegate.initialize(context);
	}

	@Override
	public Serializable generate(SharedSessionContractImplementor session, Object object) {
		return delegate.generate(session, object);
	}
}
