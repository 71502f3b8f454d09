// Stand-in for the maker's data library (tw.com.branenor.data): a stored stack of formula expressions.
package tw.com.branenor.data.formula.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_FORMULA_EXPR_STACK")
public class FormulaExprStack extends SLFormulaExprStack<String> {

	private static final long serialVersionUID = 1L;
}
