// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a mutual exclusion of two events.
package tw.com.branenor.data.rule.entity;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.Entity;

/**
 * When events of both codes are published together, the handler named by publishEventCode decides
 * what happens, answering an Action. Equal by id.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLEventMutex<ID extends Serializable> extends Entity<ID> {

	private static final long serialVersionUID = 1L;

	public enum Action {
		CONTINUE, STOP
	}

	private String eventCode;

	private String mutexEventCode;

	private String publishEventCode;

	/** The same stored row, however often it is read. */
	@Override
	public boolean equals(Object other) {
		return this == other || other != null && other.getClass() == getClass() && getId() != null
				&& getId().equals(((SLEventMutex<?>) other).getId());
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
