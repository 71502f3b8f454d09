// Stand-in for the maker's data library (tw.com.branenor.data): a stored factor source.
package tw.com.branenor.data.rule.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_FACTOR_SOURCE")
public class FactorSource extends SLFactorSource<String> {

	private static final long serialVersionUID = 1L;
}
