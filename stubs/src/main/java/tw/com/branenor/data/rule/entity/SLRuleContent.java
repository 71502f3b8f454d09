// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a rule of a DB rule repository.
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
import tw.com.branenor.data.entity.CodeEntity;

/**
 * code names the rule; beanDefinition holds its ';'-separated when-patterns with their bindings,
 * e.g. {@code $sample1 : RuleContent()}; each condition makes one rule over them.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLRuleContent<ID extends Serializable> extends CodeEntity<ID> {

	private static final long serialVersionUID = 1L;

	private String localName;

	@Column(length = 4000)
	private String beanDefinition;

	@OneToMany(targetEntity = RuleCondition.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JoinColumn(name = "RULE_CONTENT_ID")
	@OrderColumn(name = "SEQ")
	private List<SLRuleCondition<ID>> ruleConditions = new ArrayList<>();
}
