// Stand-in for the maker's data library (tw.com.branenor.data): the base of every entity.
package tw.com.branenor.data.entity;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import org.hibernate.annotations.GenericGenerator;

import lombok.Getter;
import lombok.Setter;

/**
 * Holds the id, who created the row and when it was created and last modified. Numeric ids
 * increase, String ids are random UUIDs.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class Entity<ID extends Serializable> implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "entity_id")
	@GenericGenerator(name = "entity_id", strategy = "tw.com.branenor.data.entity.EntityIdGenerator")
	private ID id;

	private String createdBy;

	private LocalDateTime createdTime;

	private LocalDateTime modifiedTime;

	public boolean isNew() {
		return id == null;
	}

	@PrePersist
	protected void prePersist() {
		if (createdBy == null) {
			createdBy = System.getProperty("user.name");
		}
		createdTime = LocalDateTime.now();
		modifiedTime = createdTime;
	}

	@PreUpdate
	protected void preUpdate() {
		modifiedTime = LocalDateTime.now();
	}
}
