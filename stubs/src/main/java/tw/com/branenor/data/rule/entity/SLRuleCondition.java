// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a condition of a rule and what it does.
package tw.com.branenor.data.rule.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.Entity;

/**
 * condition is DRL pattern text, or, with conditionType EVAL, a boolean Java expression over the
 * bindings; thenDo is the then-part's Java code; ruleEvents are published when it runs.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLRuleCondition<ID extends Serializable> extends Entity<ID> {

	private static final long serialVersionUID = 1L;

	private String conditionType;

	@Column(length = 4000)
	private String condition;

	@Column(length = 4000)
	private String thenDo;

	@OneToMany(targetEntity = RuleEvent.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JoinColumn(name = "RULE_CONDITION_ID")
	@OrderColumn(name = "SEQ")
	private List<SLRuleEvent<ID>> ruleEvents = new ArrayList<>();
}
