// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a stored stack of formula expressions.
package tw.com.branenor.data.formula.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.CodeEntity;

/**
 * exprCodes are the comma separated codes of the exprs, in the order they are combined.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLFormulaExprStack<ID extends Serializable> extends CodeEntity<ID> {

	private static final long serialVersionUID = 1L;

	@Column(length = 2000)
	private String exprCodes;
}
