// Stand-in for the maker's data library (tw.com.branenor.data): the columns of a committed revision.
package tw.com.branenor.data.revision.entity;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.Entity;

@Getter
@Setter
@MappedSuperclass
public abstract class SLRevisionSnapshot<ID extends Serializable> extends Entity<ID> {

	private static final long serialVersionUID = 1L;

	private String repository;

	private String revision;

	private String sha;

	@Column(length = 4000)
	private String commitMessage;

	private LocalDateTime validFrom;

	private LocalDateTime validThru;
}
