// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a link from a rule repository to the next one.
package tw.com.branenor.data.rule.entity;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.Entity;

/**
 * Links two rule repositories by id; the codes are not stored and are filled in by whoever reads
 * the link.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLRuleRecursion<ID extends Serializable> extends Entity<ID> {

	private static final long serialVersionUID = 1L;

	private ID leftRuleId;

	private ID rightRuleId;

	@Transient
	private String leftRuleCode;

	@Transient
	private String rightRuleCode;
}
