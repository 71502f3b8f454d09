/*
 * Compares the stored data of two snapshots key by key. The caller's function turns each snapshot
 * into a map, and MapDifference splits the keys into those only on the left, those only on the
 * right, those whose values differ and those held in common. The class keeps those four maps
 * together with both revisions and the key count of each side.
 */
package tw.com.branenor.domain.revision;

import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.val;
import tw.com.branenor.data.revision.entity.RevisionSnapshot;
import tw.com.branenor.util.MapDifference;

@Data
@NoArgsConstructor
public class Difference {

	private String leftRevision;
	private String rightRevision;
	private int leftSize;
	private int rightSize;
	private Map<String, Object> onlyOnLeft;
	private Map<String, Object> onlyOnRight;
	private Map<String, Object> differing;
	private Map<String, Object> inCommon;

	@SuppressWarnings("unchecked")
	Difference(
			RevisionSnapshot left,
			RevisionSnapshot right,
			Function<RevisionSnapshot, Map<String, Object>> mapper) {
		val staged = mapper.apply(left);
		val otherStaged = mapper.apply(right);
		MapDifference<String, Object> difference = new MapDifference<>(staged, otherStaged);

		this.leftRevision = left.getRevision();
		this.rightRevision = right.getRevision();

		// These are key counts of the whole maps; a left map with 3 keys and a right map with 5
		// keys give 3 and 5.
		this.leftSize = staged.size();
		this.rightSize = otherStaged.size();

		this.onlyOnLeft = difference.entriesOnlyOnLeft();
		this.onlyOnRight = difference.entriesOnlyOnRight();
		// The differing entries are copied into a new map with the same keys and values.
		this.differing = difference.entriesDiffering().entrySet().stream()
				.collect(Collectors.toMap(Entry::getKey, Entry::getValue));
		this.inCommon = difference.entriesInCommon();
	}

}
