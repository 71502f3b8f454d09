// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a message template.
package tw.com.branenor.data.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * The message of a code; description is the template its arguments fill.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLMessageTemplate<ID extends Serializable> extends CodeEntity<ID> {

	private static final long serialVersionUID = 1L;

	@Column(length = 2000)
	private String description;
}
