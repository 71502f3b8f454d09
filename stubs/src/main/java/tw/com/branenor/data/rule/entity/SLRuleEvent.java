// Stand-in for the maker's data library (tw.com.branenor.data): the columns of an event a rule publishes.
package tw.com.branenor.data.rule.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.Entity;

/**
 * eventCode is the event bean's name or a code of the generic event; args1 and args2 are read by
 * the event's default rule; other is further then-part code run on the event (named event).
 */
@Getter
@Setter
@MappedSuperclass
public abstract class SLRuleEvent<ID extends Serializable> extends Entity<ID> {

	private static final long serialVersionUID = 1L;

	private String eventCode;

	@Column(length = 2000)
	private String args1;

	@Column(length = 2000)
	private String args2;

	@Column(length = 2000)
	private String other;
}
