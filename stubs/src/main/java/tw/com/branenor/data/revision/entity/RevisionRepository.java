// Stand-in for the maker's data library (tw.com.branenor.data): a repository of revisions.
package tw.com.branenor.data.revision.entity;

import javax.persistence.Column;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import tw.com.branenor.data.entity.CodeEntity;

@Getter
@Setter
@javax.persistence.Entity
@Table(name = "SL_REVISION_REPOSITORY")
public class RevisionRepository extends CodeEntity<Long> {

	private static final long serialVersionUID = 1L;

	private String localName;

	@Column(length = 4000)
	private String spec;
}
