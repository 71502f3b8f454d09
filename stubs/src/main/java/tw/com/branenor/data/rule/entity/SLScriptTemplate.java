// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a script template.
package tw.com.branenor.data.rule.entity;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.CodeEntity;

/**
 * Rule text matching prefix + open + args + close (regex parts) is rewritten by formatPattern
 * (java.text.MessageFormat), the args split by delimiter filling {0}, {1}...; templates apply in
 * ascending ordering.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLScriptTemplate<ID extends Serializable> extends CodeEntity<ID> {

	private static final long serialVersionUID = 1L;

	private String prefix;

	private String open;

	private String args;

	private String close;

	private String delimiter;

	private String formatPattern;

	private Integer ordering;
}
