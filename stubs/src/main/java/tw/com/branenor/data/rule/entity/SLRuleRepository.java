// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a stored rule repository.
package tw.com.branenor.data.rule.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.commons.enums.Status;
import tw.com.branenor.data.entity.CodeEntity;
import tw.com.branenor.data.revision.VersionControl;

/**
 * A rule set kept under revision by its code (control key) and id (control value). storeType tells
 * where its rules are: in its contents (DB), in a classpath .drl file named by filePath (DRL), or in
 * a JavaRuleContent class or bean named by filePath (JAVA). imports are ';'-separated class names.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLRuleRepository<ID extends Serializable> extends CodeEntity<ID> implements VersionControl {

	private static final long serialVersionUID = 1L;

	public enum StoreType {
		DRL, DB, JAVA
	}

	@Enumerated(EnumType.STRING)
	private StoreType storeType;

	private String filePath;

	private String pkg;

	@Column(length = 4000)
	private String imports;

	@Enumerated(EnumType.STRING)
	private Status status = Status.ACTIVE;

	@OneToMany(targetEntity = RuleContent.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JoinColumn(name = "RULE_REPOSITORY_ID")
	@OrderColumn(name = "SEQ")
	private List<SLRuleContent<ID>> ruleContents = new ArrayList<>();

	@Override
	public String getControlKey() {
		return getCode();
	}

	@Override
	public Object getControlValue() {
		return getId();
	}

	@Override
	public void afterDataStored(String revision) {
	}
}
