// Stand-in for the maker's data library (tw.com.branenor.data): a committed revision.
package tw.com.branenor.data.revision.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_REVISION_SNAPSHOT")
public class RevisionSnapshot extends SLRevisionSnapshot<Long> {

	private static final long serialVersionUID = 1L;
}
