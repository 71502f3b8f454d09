// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a stored formula expression.
package tw.com.branenor.data.formula.entity;

import java.io.Serializable;
import java.math.RoundingMode;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.CodeEntity;

/**
 * An expression such as {@code rate * base + 1}; reduceStrategy is the 1-based code of how a stack
 * combines it (1 add, 2 subtract, 3 multiply, 4 divide); variableCodes are comma separated.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLFormulaExpr<ID extends Serializable> extends CodeEntity<ID> {

	private static final long serialVersionUID = 1L;

	@Column(length = 2000)
	private String expression;

	private Integer reduceStrategy;

	private Integer scale;

	@Enumerated(EnumType.STRING)
	private RoundingMode roundingMode;

	@Column(length = 2000)
	private String variableCodes;
}
