// Stand-in for the maker's data library (tw.com.branenor.data): one chunk of the data of a committed revision.
package tw.com.branenor.data.revision.entity;

import javax.persistence.Column;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.Entity;

@Getter
@Setter
@javax.persistence.Entity
@Table(name = "SL_REVISION_STORING_DATA")
public class RevisionStoringData extends Entity<Long> {

	private static final long serialVersionUID = 1L;

	private String repository;

	private String revision;

	@Column(length = 2000)
	private String storingData;
}
