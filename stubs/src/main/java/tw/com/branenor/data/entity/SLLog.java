// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a log entry.
package tw.com.branenor.data.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@MappedSuperclass
public abstract class SLLog<ID extends Serializable> extends Entity<ID> {

	private static final long serialVersionUID = 1L;

	private String level;

	@Column(length = 4000)
	private String message;
}
