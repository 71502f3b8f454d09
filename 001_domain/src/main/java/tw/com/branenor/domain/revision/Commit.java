/*
 * Flattened view of one revision snapshot for history listings. The package-private constructor
 * copies the snapshot's fields, and a caller-supplied function turns the snapshot into the bag
 * map.
 */
package tw.com.branenor.domain.revision;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.function.Function;

import lombok.Data;
import lombok.NoArgsConstructor;
import tw.com.branenor.data.revision.entity.RevisionSnapshot;

@Data
@NoArgsConstructor
public class Commit {

	private String repository;
	private String revision;
	private String sha;
	private String committer;
	private String message;
	private LocalDateTime validFrom;
	private LocalDateTime validThru;
	private Map<String, Object> bag;

	Commit(RevisionSnapshot rs, Function<RevisionSnapshot, Map<String, Object>> mapper) {
		this.repository = rs.getRepository();
		this.revision = rs.getRevision();
		this.sha = rs.getSha();
		// Joins creator and creation time into a single text, for example "admin @ " followed by
		// the time.
		this.committer = rs.getCreatedBy() + " @ " + rs.getCreatedTime();
		this.message = rs.getCommitMessage();
		this.validFrom = rs.getValidFrom();
		this.validThru = rs.getValidThru();
		this.bag = mapper.apply(rs);
	}

}
