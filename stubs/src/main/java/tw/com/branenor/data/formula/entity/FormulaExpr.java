// Stand-in for the maker's data library (tw.com.branenor.data): a stored formula expression.
package tw.com.branenor.data.formula.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_FORMULA_EXPR")
public class FormulaExpr extends SLFormulaExpr<String> {

	private static final long serialVersionUID = 1L;
}
