// Stand-in for the maker's data library (tw.com.branenor.data): a mutual exclusion of two events.
package tw.com.branenor.data.rule.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_EVENT_MUTEX")
public class EventMutex extends SLEventMutex<Long> {

	private static final long serialVersionUID = 1L;
}
