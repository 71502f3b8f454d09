// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a stored formula variable.
package tw.com.branenor.data.formula.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.CodeEntity;

/**
 * content1 is, by variableType: the code of another expr (EXPR), a number (NUMBER), or the name of
 * a JavaVariable bean (JAVA).
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLFormulaVariable<ID extends Serializable> extends CodeEntity<ID> {

	private static final long serialVersionUID = 1L;

	public enum VariableType {
		EXPR, NUMBER, JAVA
	}

	@Enumerated(EnumType.STRING)
	private VariableType variableType;

	@Column(length = 2000)
	private String content1;

	private boolean cacheable;
}
