/*
 * Builds the filters for reading a repository's snapshot history in two stages: apply runs one DAO
 * query for the repository and returns candidate snapshots, and test then decides for each
 * candidate whether it is kept. Each static factory returns an anonymous subclass that captures
 * its arguments. Only the two controlKey variants narrow anything in test; every other variant
 * returns true there, so its query alone decides the result. Arguments are checked for null only
 * when apply runs, not when the factory is called.
 */
package tw.com.branenor.domain.revision;

import com.fasterxml.jackson.core.type.TypeReference;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.val;
import tw.com.branenor.commons.collect.Lists;
import tw.com.branenor.data.revision.dao.SLRevisionSnapshotDao;
import tw.com.branenor.data.revision.entity.RevisionSnapshot;

/**
 * 使 {@link RevisionApi#log(String, By)} 能簡單過濾 logs
 *
 */
public abstract class By {

	/**
	 * Runs the query for this condition against the given repository and returns the candidate
	 * snapshots, which may be an empty collection.
	 */
	abstract Collection<RevisionSnapshot> apply(String repository, SLRevisionSnapshotDao<RevisionSnapshot, ?> snapshotDao);
	
	/**
	 * Decides whether one candidate is kept; storingDatasJoiner turns a snapshot into the JSON
	 * text of its stored data, and mapper parses that text when the condition needs to look at the
	 * keys.
	 */
	abstract boolean test(RevisionSnapshot snapshot, RevisionJsonMapper mapper, Function<RevisionSnapshot, String> storingDatasJoiner);
	
	/**
	 * Commit 軌跡 By revision 條件
	 * 
	 * @param revision
	 * @return
	 */
	public static By revision(CharSequence revision) {
		return new By() {
			@Override
			Collection<RevisionSnapshot> apply(String repository, SLRevisionSnapshotDao<RevisionSnapshot, ?> snapshotDao) {
				// The null check is made here rather than in the factory, so a null revision is
				// only reported when the query is about to run.
				Objects.requireNonNull(revision, "Revision must not be null");
				
				val snapshot = snapshotDao.findByRepositoryAndRevision(repository, revision.toString());
				// Stream.ofNullable turns a missing snapshot into an empty list and a found one
				// into a list of one element.
				return Stream.ofNullable(snapshot).collect(Collectors.toList());
			}
			
			@Override
			boolean test(RevisionSnapshot snapshot, RevisionJsonMapper mapper, Function<RevisionSnapshot, String> storingDatasJoiner) {
				// The query already matched the exact revision, so nothing further is filtered.
				return true;
			}
		};
	}
	
	/**
	 * Commit軌跡 By limit 條件
	 * 
	 * @param limit
	 * @return
	 */
	public static By limit(int limit) {
		return new By() {
			@Override
			Collection<RevisionSnapshot> apply(String repository, SLRevisionSnapshotDao<RevisionSnapshot, ?> snapshotDao) {
				// Zero and negative limits are rejected when apply runs; limit 3 keeps the three
				// snapshots with the highest ids.
				if (limit <= 0)
					throw new IllegalArgumentException("Limit must greater than 0, but was '" + limit + "'");
				// Loads every snapshot of the repository, newest id first, and truncates the list
				// in memory.
				return snapshotDao.findByRepositoryOrderByIdDesc(repository).stream()
						.limit(limit)
						.collect(Collectors.toList());
			}
			
			@Override
			boolean test(RevisionSnapshot snapshot, RevisionJsonMapper mapper, Function<RevisionSnapshot, String> storingDatasJoiner) {
				return true;
			}
		};
	}
	
	/**
	 * Commit軌跡 By since 條件
	 * 
	 * @param since
	 * @return
	 */
	public static By since(LocalDateTime since) {
		// The upper bound is fixed to the time since() is called, not to when apply runs, so
		// commits made after the factory call are outside the window.
		return betweens(since, LocalDateTime.now());
	}
	
	/**
	 * Commit軌跡 By betweens 條件
	 * 
	 * @param since
	 * @param until
	 * @return
	 */
	public static By betweens(LocalDateTime since, LocalDateTime until) {
		return new By() {

			@Override
			Collection<RevisionSnapshot> apply(String repository, SLRevisionSnapshotDao<RevisionSnapshot, ?> snapshotDao) {
				Objects.requireNonNull(since, "Since must not be null");
				Objects.requireNonNull(until, "Until must not be null");
				// Candidates come from the repository and the creation-time window from since to
				// until.
				return snapshotDao.findByRepositoryAndCreatedTimeGreaterThanEqualAndCreatedTimeLessThanEqual(
						repository, since, until);
			}
			
			@Override
			boolean test(RevisionSnapshot snapshot, RevisionJsonMapper mapper, Function<RevisionSnapshot, String> storingDatasJoiner) {
				return true;
			}
		};
	}
	
	/**
	 * Commit軌跡 By controlKeyAndSince 條件
	 * 
	 * @param versionControlKey
	 * @param since
	 * @return
	 */
	public static By controlKeyAndSince(String versionControlKey, LocalDateTime since) {
		// As with since(), the end of the window is the time this factory is called.
		return controlKeyAndBetweens(versionControlKey, since, LocalDateTime.now());
	}
	
	/**
	 * Commit軌跡 By controlKeyAndBetweens 條件
	 * 
	 * @param versionControlKey
	 * @param since
	 * @param until
	 * @return
	 */
	public static By controlKeyAndBetweens(String versionControlKey, LocalDateTime since, LocalDateTime until) {
		return new By() {
			@Override
			Collection<RevisionSnapshot> apply(String repository, SLRevisionSnapshotDao<RevisionSnapshot, ?> snapshotDao) {
				Objects.requireNonNull(versionControlKey, "VersionControlKey must not be null");
				Objects.requireNonNull(since, "Since must not be null");
				// The query uses only the repository and the time window; the version control key
				// is checked later in test.
				return snapshotDao.findByRepositoryAndCreatedTimeGreaterThanEqualAndCreatedTimeLessThanEqual(
						repository, since, until);
			}
			
			@Override
			boolean test(RevisionSnapshot snapshot, RevisionJsonMapper mapper, Function<RevisionSnapshot, String> storingDatasJoiner) {
				// Parses the snapshot's stored data into a map and keeps the snapshot only if
				// versionControlKey is one of its keys: data with key "k1" passes for key "k1" and
				// fails for "k2". If parsing yields an empty Optional, the snapshot is dropped.
				return mapper.deserialize(storingDatasJoiner.apply(snapshot), new TypeReference<Map<String, Object>>() {})
						.map(storingDatas -> storingDatas.containsKey(versionControlKey))
						.orElse(false);
			}
		};
	}
	
	/**
	 * Commit軌跡 By committer 條件
	 * 
	 * @param committer
	 * @return
	 */
	public static By committer(String committer) {
		return new By() {
			
			@Override
			Collection<RevisionSnapshot> apply(String repository, SLRevisionSnapshotDao<RevisionSnapshot, ?> snapshotDao) {
				Objects.requireNonNull(committer, "Committer must not be null");
				// Candidates are the snapshots whose creator equals committer.
				return snapshotDao.findByRepositoryAndCreatedBy(repository, committer);
			}
			
			@Override
			boolean test(RevisionSnapshot snapshot, RevisionJsonMapper mapper, Function<RevisionSnapshot, String> storingDatasJoiner) {
				return true;
			}
		};
	}
	
	/**
	 * Commit軌跡 By controlKeyAndCommitter 條件
	 * 
	 * @param versionControlKey
	 * @param committer
	 * @return
	 */
	public static By controlKeyAndCommitter(String versionControlKey, String committer) {
		return new By() {
			
			@Override
			Collection<RevisionSnapshot> apply(String repository, SLRevisionSnapshotDao<RevisionSnapshot, ?> snapshotDao) {
				Objects.requireNonNull(versionControlKey, "VersionControlKey must not be null");
				Objects.requireNonNull(committer, "Committer must not be null");
				// The committer alone selects the candidates; test then keeps those whose stored
				// data contain the key.
				return snapshotDao.findByRepositoryAndCreatedBy(repository, committer);
			}
			
			@Override
			boolean test(RevisionSnapshot snapshot, RevisionJsonMapper mapper, Function<RevisionSnapshot, String> storingDatasJoiner) {
				return mapper.deserialize(storingDatasJoiner.apply(snapshot), new TypeReference<Map<String, Object>>() {})
						.map(storingDatas -> storingDatas.containsKey(versionControlKey))
						.orElse(false);
			}
		};
	}

	/**
	 * Commit軌跡 By head 條件
	 * 
	 * @return
	 */
	public static By head() {
		return new By() {
			
			@Override
			Collection<RevisionSnapshot> apply(String repository, SLRevisionSnapshotDao<RevisionSnapshot, ?> snapshotDao) {
				val head = snapshotDao.findTopByRepositoryOrderByIdDesc(repository);
				// Returns a list holding the newest snapshot by id, or a new empty list when the
				// repository has none.
				return Optional.ofNullable(head).map(Lists::newArrayList).orElseGet(ArrayList::new);
			}
			
			@Override
			boolean test(RevisionSnapshot snapshot, RevisionJsonMapper mapper, Function<RevisionSnapshot, String> storingDatasJoiner) {
				return true;
			}
		};
	}
	
	/**
	 * Commit軌跡 By head 條件
	 * 
	 * @param time
	 * @return
	 */
	public static By head(LocalDateTime time) {
		return new By() {
			@Override
			Collection<RevisionSnapshot> apply(String repository, SLRevisionSnapshotDao<RevisionSnapshot, ?> snapshotDao) {
				Objects.requireNonNull(time, "Time can not be null");
				
				// Passes time as both bounds, so the result is the highest-id snapshot whose
				// validity span from validFrom to validThru contains time.
				val head = snapshotDao.findTopByRepositoryAndValidFromLessThanEqualAndValidThruGreaterThanEqualOrderByIdDesc(repository, time, time);
				return Optional.ofNullable(head).map(Lists::newArrayList).orElseGet(ArrayList::new);
			}
			
			@Override
			boolean test(RevisionSnapshot snapshot, RevisionJsonMapper mapper, Function<RevisionSnapshot, String> storingDatasJoiner) {
				return true;
			}
		};
	}

	
}
