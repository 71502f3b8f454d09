// Stand-in for the maker's data library (tw.com.branenor.data): a staged, not yet committed revision.
package tw.com.branenor.data.revision.entity;

import javax.persistence.Column;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.Entity;

@Getter
@Setter
@javax.persistence.Entity
@Table(name = "SL_REVISION_STAGING_AREA")
public class RevisionStagingArea extends Entity<Long> {

	private static final long serialVersionUID = 1L;

	private String repository;

	private String revision;

	@Lob
	@Column
	private String storingArea;
}
