// Stand-in for the maker's data library (tw.com.branenor.data): a log entry.
package tw.com.branenor.data.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_LOG")
public class Log extends SLLog<Long> {

	private static final long serialVersionUID = 1L;
}
