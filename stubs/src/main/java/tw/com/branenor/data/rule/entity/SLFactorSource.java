// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a stored factor source.
package tw.com.branenor.data.rule.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.CodeEntity;

/**
 * Where the values of the factor of this code come from: sourceType VALUE takes the
 * comma-separated values in content, BEAN the bean that content names.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLFactorSource<ID extends Serializable> extends CodeEntity<ID> {

	private static final long serialVersionUID = 1L;

	private String sourceType;

	@Column(length = 4000)
	private String content;
}
