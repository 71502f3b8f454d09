// Stand-in for the maker's data library (tw.com.branenor.data): an entity found by its code.
package tw.com.branenor.data.entity;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@MappedSuperclass
public abstract class CodeEntity<ID extends Serializable> extends Entity<ID> {

	private static final long serialVersionUID = 1L;

	private String code;
}
