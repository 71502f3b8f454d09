// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a group member: the code is the group's.
package tw.com.branenor.data.rule.entity;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.CodeEntity;

@Getter
@Setter
@MappedSuperclass
public abstract class SLRuleCategory<ID extends Serializable> extends CodeEntity<ID> {

	private static final long serialVersionUID = 1L;

	private String ruleRepositoryCode;
}
