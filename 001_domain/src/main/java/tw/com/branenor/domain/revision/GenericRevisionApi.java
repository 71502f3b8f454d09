/*
 * Keeps versioned key/value data for each named repository, in a git-like flow: init creates the
 * repository, add stages changes, commit turns a staged area into a snapshot with a SHA, and
 * checkout, diff and log read snapshots back. Each snapshot's data is a map built from the
 * previous snapshot, with CANCEL keys removed and ACTIVE keys written. That map is serialized to
 * JSON and saved as ordered 2000-character chunks, which joinStoringDatas joins back together.
 * Every call except init and revert needs the repository row to exist first. The repository's
 * serialized spec is read on demand to look up the provider, SHA generator and transformer beans,
 * and the writing methods run in the "transactionManager" transaction.
 */
package tw.com.branenor.domain.revision;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

import java.io.IOException;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import tw.com.branenor.commons.enums.Status;
import tw.com.branenor.commons.function.Unchecked;
import tw.com.branenor.commons.json.jackson.JacksonObjectMapper;
import tw.com.branenor.data.revision.StoringDataTransformer;
import tw.com.branenor.data.revision.VersionControl;
import tw.com.branenor.data.revision.dao.SLRevisionRepositoryDao;
import tw.com.branenor.data.revision.dao.SLRevisionSnapshotDao;
import tw.com.branenor.data.revision.dao.SLRevisionStagingAreaDao;
import tw.com.branenor.data.revision.dao.SLRevisionStoringDataDao;
import tw.com.branenor.data.revision.entity.RevisionRepository;
import tw.com.branenor.data.revision.entity.RevisionSnapshot;
import tw.com.branenor.data.revision.entity.RevisionStagingArea;
import tw.com.branenor.data.revision.entity.RevisionStoringData;
import tw.com.branenor.domain.exception.UndeterminedException;
import tw.com.branenor.util.MapDifference;

/**
 * Spring component that implements RevisionApi over four DAOs: repositories, snapshots, staging
 * areas and chunked stored data. It also receives the ApplicationContext so that it can look up,
 * by class, the beans a repository's spec names.
 */
@SuppressWarnings("rawtypes")
@Component
public class GenericRevisionApi implements RevisionApi, ApplicationContextAware {
  private static final Logger log = LoggerFactory.getLogger(GenericRevisionApi.class);

  /**
   * Set by Spring through setApplicationContext; getRevisionSpecification, requireExistInSpring
   * and getShaGenerator use it to look up beans by class.
   */
  private ApplicationContext applicationContext;

  @Autowired
  protected SLRevisionRepositoryDao<RevisionRepository, ?> repositoryDao;

  @Autowired
  protected SLRevisionSnapshotDao<RevisionSnapshot, ?> snapshotDao;

  @Autowired
  protected SLRevisionStagingAreaDao<RevisionStagingArea, ?> stagingAreaDao;

  @Autowired
  protected SLRevisionStoringDataDao<RevisionStoringData, ?> storingDataDao;
  
  /**
   * Stays null until setUp runs after injection, so no API method may be called before the bean
   * has been post-constructed.
   */
  protected RevisionJsonMapper mapper;
  
  @PostConstruct
  public void setUp(){
    this.mapper = new RevisionJsonMapper(new JacksonObjectMapper());
  }

  @Override
  @Transactional("transactionManager")
  public void init(String repository, String description, RevisionSpec spec) {
    // Both values are needed before the duplicate check, so a null code never reaches findByCode.
    Objects.requireNonNull(repository, "Repository can not be null");
    Objects.requireNonNull(description, "Description can not be null");
    // Repository codes are unique; a second init with the same code fails before anything is
    // saved.
    if (repositoryDao.findByCode(repository) != null) {
      throw new IllegalArgumentException(String.format("Duplicate repository code, '%s' already exist!", repository));
    }
    RevisionRepository revisionRepository = new RevisionRepository();
    revisionRepository.setCode(repository);
    revisionRepository.setLocalName(description);
    // The spec is optional, but any class it names must resolve to a bean now, so that later add,
    // commit or checkout calls do not fail on a missing bean. ApplicationContext.getBean(Class)
    // throws when no bean or more than one bean matches, and that becomes an
    // IllegalArgumentException here.
    if (spec != null) {
      if (spec.getShaGenerator() != null) {
        requireExistInSpring(spec.getShaGenerator());
      }
      if (spec.getRevisionProvider() != null) {
        requireExistInSpring(spec.getRevisionProvider());
      }
      if (spec.getStoringDatasTransformer() != null) {
        requireExistInSpring(spec.getStoringDatasTransformer());
      }
      // The spec is kept as serialized JSON on the repository row and is deserialized again each
      // time a method needs it.
      revisionRepository.setSpec(mapper.serialize(spec));
    }
    repositoryDao.save(revisionRepository);
  }

  @Override
  @Transactional("transactionManager")
  public void rm(String repository) {
    // Children are deleted before the repository row: stored chunks, then snapshots, then staging
    // rows, so no dependent rows are left pointing at a missing code.
    requireRepositoryExist(repository);
    storingDataDao.deleteByRepository(repository);
    snapshotDao.deleteByRepository(repository);
    stagingAreaDao.deleteByRepository(repository);
    repositoryDao.deleteByCode(repository);
  }

  /**
   * Used only as an existence check in init; the returned bean is ignored there. Any lookup
   * failure is wrapped so the caller sees an IllegalArgumentException that names the class.
   */
  private <T> T requireExistInSpring(Class<T> beanClass) {
    try {
      return this.applicationContext.getBean(beanClass);
    } catch (Exception e) {
      throw new IllegalArgumentException("Can not get a exactly " + beanClass.getName() + " bean from spring.", e);
    }
  }

  @Override
  @Transactional("transactionManager")
  public String add(final String repository, final CharSequence revision, StagingArea stagingArea) {
    requireRepositoryExist(repository);
    Objects.requireNonNull(revision, "Revision can not be null");
    requireStagingAreaValid(stagingArea);
    // At most one staging row is expected per repository and revision; a missing one is created
    // here, an existing one is reused and updated.
    RevisionStagingArea staged = stagingAreaDao.findByRepositoryAndRevision(repository, revision.toString());
    if (staged == null) {
      staged = new RevisionStagingArea();
      staged.setRepository(repository);
      staged.setRevision(revision.toString());
    }
    // When the row already holds staged data, the earlier StagingArea is merged with the new one
    // through mergeTo, and the result replaces the argument, so later calls to add for the same
    // revision build on earlier ones.
    if(staged.getStoringArea()!=null && ! staged.getStoringArea().isEmpty()) {
      final StagingArea original = mapper.deserializeStagingArea(staged.getStoringArea());
      stagingArea = original.mergeTo(stagingArea);
    }
    final String serialized = mapper.serializeStagingArea(stagingArea);
    staged.setStoringArea(serialized);
    stagingAreaDao.save(staged);
    // Callbacks run after the save and over the merged area, so each control data item learns the
    // revision it was staged under.
    stagingArea.forEach(controlData -> controlData.afterDataStored(revision.toString()));
    return revision.toString();
  }

  @Override
  @Transactional("transactionManager")
  public String add(final String repository, final StagingArea stagingArea) {
    requireStagingAreaValid(stagingArea);
    RevisionRepository revisionRepository = requireRepositoryExist(repository);
    // The revision id comes from the RevisionProvider bean in the spec. Without a spec, or with a
    // spec that names no provider, an UndeterminedException tells the caller to use the add
    // overload that takes an explicit revision.
    RevisionProvider provider =
        mapper.deserialize(revisionRepository.getSpec(), new TypeReference<RevisionSpec>() {})
            .map(spec -> getRevisionSpecification(spec.getRevisionProvider())
                .orElseThrow(() -> raiseUndeterminedRevisionProvider(repository)))
            .orElseThrow(() -> raiseUndeterminedRevisionSpec(repository));
    final CharSequence revision = provider.produce(stagingArea);
    return add(repository, revision, stagingArea);
  }

  @Override
  public List<Stat> status(String repository) {
    requireRepositoryExist(repository);
    // Each staging row becomes a Stat that is given the mapper, so it can read the serialized area
    // itself.
    return stagingAreaDao.findByRepository(repository).stream().map(staged -> new Stat(staged, mapper))
        .collect(Collectors.toList());
  }

  @Override
  public Stat status(String repository, CharSequence revision) {
    requireRepositoryExist(repository);
    final RevisionStagingArea staged =
        stagingAreaDao.findByRepositoryAndRevision(repository, revision.toString());
    // Asking for a revision that is not staged is treated as an illegal state, not as an empty
    // result.
    if (staged == null) {
      throw new IllegalStateException(String.format(
          "Revision [%s] of repository code '%s' not found in staging area", revision, repository));
    }
    return new Stat(staged, mapper);
  }

  @Override
  @Transactional("transactionManager")
  public String[] commit(String repository, CharSequence revision, CharSequence commitMessage) {
    requireRepositoryExist(repository);
    Objects.requireNonNull(revision, "Revision can not be null");
    Objects.requireNonNull(commitMessage, "CommitMessage can not be null");
    final RevisionStagingArea staged =
        stagingAreaDao.findByRepositoryAndRevision(repository, revision.toString());
    if (staged == null) {
      throw new IllegalStateException(String.format(
          "Revision [%s] of repository code '%s' not found in staging area", revision, repository));
    }
    // The staged JSON is turned back into a StagingArea and committed through the
    // explicit-revision commit_a.
    final StagingArea deserialized = mapper.deserializeStagingArea(staged.getStoringArea());
    final String[] committed = commit_a(repository, revision, commitMessage, deserialized);
    // The staging row is deleted only after commit_a returns. If commit_a throws, the staged data
    // stays, and the shared transaction rolls back the partial writes.
    stagingAreaDao.deleteByRepositoryAndRevision(repository, revision.toString());
    return committed;
  }

  @Override
  @Transactional("transactionManager")
  public String[] commit_a(final String repository, final CharSequence commitMessage,
      final StagingArea stagingArea) {
    requireStagingAreaValid(stagingArea);

    RevisionRepository revisionRepository = requireRepositoryExist(repository);
    // Resolves the revision id in the same way as the two-argument add, then delegates to the
    // four-argument commit_a.
    RevisionProvider provider =
        mapper.deserialize(revisionRepository.getSpec(), new TypeReference<RevisionSpec>() {})
            .map(spec -> getRevisionSpecification(spec.getRevisionProvider())
                .orElseThrow(() -> raiseUndeterminedRevisionProvider(repository)))
            .orElseThrow(() -> raiseUndeterminedRevisionSpec(repository));
    final CharSequence revision = provider.produce(stagingArea);
    return commit_a(repository, revision, commitMessage, stagingArea);
  }

  @Override
  @Transactional("transactionManager")
  public String[] commit_a(final String repository, final CharSequence revision,
      final CharSequence commitMessage, final StagingArea stagingArea) {

    RevisionRepository revisionRepository = requireRepositoryExist(repository);
    Objects.requireNonNull(revision, "Revision can not be null");
    Objects.requireNonNull(commitMessage, "CommitMessage can not be null");
    requireStagingAreaValid(stagingArea);

    // Revisions are unique within a repository; committing one that already has a snapshot fails
    // before the SHA is generated or anything is written.
    if (snapshotDao.findByRepositoryAndRevision(repository, revision.toString()) != null) {
      throw new IllegalArgumentException(
          String.format("Duplicate revision, [%s] under repository '%s' already exist!", revision, repository));
    }

    RevisionSnapshot snapshot = new RevisionSnapshot();
    snapshot.setRepository(repository);
    snapshot.setRevision(revision.toString());
    snapshot.setCommitMessage(commitMessage.toString());
    // The validity window comes from the staging area, and requireStagingAreaValid has already
    // checked it, so validFrom is strictly before validThru.
    snapshot.setValidFrom(stagingArea.getValidFrom());
    snapshot.setValidThru(stagingArea.getValidThru());

    ShaGenerator generator = getShaGenerator(repository, revisionRepository);
    // The SHA is generated from the snapshot before it is saved, so the generator sees the
    // repository, revision, message and validity fields but no id.
    CharSequence sha = generator.generate(snapshot);
    Objects.requireNonNull(sha, "SHA must not be null generated by '" + generator.getClass().getSimpleName() + "'");
    log.debug("SHA [{}] generated by '{}'", sha, generator.getClass().getSimpleName());
    snapshot.setSha(sha.toString());
    // Saving before merging gives the snapshot an id, and mergeLastAndTransformToStoringData uses
    // that id to leave the new snapshot out when it looks for the previous one.
    snapshotDao.save(snapshot);

    final Map<String, Object> dataToStored = mergeLastAndTransformToStoringData(snapshot, stagingArea);
    // For example, 4500 characters of JSON become three chunk rows of 2000, 2000 and 500
    // characters for this revision.
    splitStoringDatas(repository, revision, mapper.serialize(dataToStored), 2000).forEach(storingDataDao::save);
    stagingArea.forEach(controlData -> controlData.afterDataStored(revision.toString()));

    // The result is always a two-element array: the revision, then the SHA.
    return new String[] {snapshot.getRevision(), snapshot.getSha()};
  }
  
  /**
   * With a spec that names no SHA generator, the SecureRandomSha256Generator bean is used. When
   * the spec deserializes to nothing, an UndeterminedException is thrown instead, so a repository
   * created without a spec cannot commit through this path.
   */
  private ShaGenerator getShaGenerator(String repository, RevisionRepository revisionRepository) {
    return mapper.deserialize(revisionRepository.getSpec(), new TypeReference<RevisionSpec>() {})
        .map(spec -> getRevisionSpecification((Class<ShaGenerator>) spec.getShaGenerator()))
        .map(shaGenerator -> shaGenerator.orElseGet(()->applicationContext.getBean(SecureRandomSha256Generator.class)))
        .orElseThrow(() -> raiseUndeterminedRevisionSpec(repository));
  }

  /**
   * Builds the full map the new snapshot will hold: each snapshot stores the whole state, not a
   * delta.
   */
  private Map<String, Object> mergeLastAndTransformToStoringData(RevisionSnapshot snapshot, StagingArea stagingArea) {
    final Map<String, Object> dataToStored = new HashMap<>();
    // This finds the snapshot with the highest id in the repository other than the one just saved,
    // that is, the previous commit.
    final RevisionSnapshot last =
        snapshotDao.findTopByRepositoryAndIdNotOrderByIdDesc(snapshot.getRepository(), snapshot.getId());
    // On top of the previous data, CANCEL entries are removed first and ACTIVE entries are written
    // next with put, so a later ACTIVE item for the same key wins. For example, previous {a:1,b:2}
    // with CANCEL a and ACTIVE b=5 gives {b:5}.
    if (last != null) {
      dataToStored.putAll(mapper
          .deserialize(joinStoringDatas(last), new TypeReference<Map<String, Object>>() {})
          .orElseGet(HashMap::new));
      stagingArea.stream().filter(data -> data.getStatus() == Status.CANCEL)
          .map(VersionControl::getControlKey).forEach(dataToStored::remove);
      stagingArea.stream().filter(data -> data.getStatus() == Status.ACTIVE)
          .forEach(data -> dataToStored.put(data.getControlKey(), data.getControlValue()));
    } else {
      stagingArea.stream().filter(data -> data.getStatus() == Status.ACTIVE)
          .forEach(data -> dataToStored.putIfAbsent(data.getControlKey(), data.getControlValue()));
    }
    return dataToStored;
  }

  @Override
  public Map<String, Object> checkout(String repository) {
    requireRepositoryExist(repository);
    // "Latest" means the highest snapshot id, not the newest validity window.
    final RevisionSnapshot last = snapshotDao.findTopByRepositoryOrderByIdDesc(repository);
    // An empty repository is an illegal state here, while the time-based checkout returns an empty
    // map instead.
    if (last == null) {
      throw new IllegalStateException(String.format("Expected at least 1 revision of repository code '%s', but found 0.", repository));
    }
    return mapper.deserialize(joinStoringDatas(last), new TypeReference<Map<String, Object>>() {})
        .orElseGet(HashMap::new);
  }

  @Override
  public Map<String, Object> checkout(String repository, CharSequence revision) {
    requireRepositoryExist(repository);
    Objects.requireNonNull(revision, "Revision can not be null");
    log.debug("Checking out '{}' repository with '{}' revision ", repository, revision);
    final RevisionSnapshot snapshot =
        snapshotDao.findByRepositoryAndRevision(repository, revision.toString());
    if (snapshot == null) {
      throw new IllegalArgumentException(
          String.format("Revision [%s] of repository code '%s' not found.", revision, repository));
    }
    return mapper.deserialize(joinStoringDatas(snapshot), new TypeReference<Map<String, Object>>() {})
        .orElseGet(HashMap::new);
  }

  @Override
  public Map<String, Object> checkout(String repository, LocalDateTime time) {
    requireRepositoryExist(repository);
    Objects.requireNonNull(time, "Time can not be null");
    // Picks the snapshot whose window contains the time (both bounds inclusive); where windows
    // overlap, the one with the highest id wins.
    final RevisionSnapshot snapshot = snapshotDao
        .findTopByRepositoryAndValidFromLessThanEqualAndValidThruGreaterThanEqualOrderByIdDesc(repository, time, time);
    // No matching window is not an error: the caller gets a new, empty, mutable map.
    if (snapshot == null) {
      log.debug("No snapshot be chosen of repository code '{}' by time [{}]", repository, time);
      return new HashMap<>();
    }
    return mapper.deserialize(joinStoringDatas(snapshot), new TypeReference<Map<String, Object>>() {})
        .orElseGet(HashMap::new);
  }

  @Override
  public <T> Collection<T> checkout_t(String repository) {
    RevisionRepository revisionRepository = requireRepositoryExist(repository);
    // Needs a StoringDataTransformer bean named in the spec; without one, an UndeterminedException
    // tells the caller to use the plain checkout that returns a map.
    StoringDataTransformer<T> transformer =
        mapper.deserialize(revisionRepository.getSpec(), new TypeReference<RevisionSpec>() {})
            .map(spec -> (StoringDataTransformer<T>) getRevisionSpecification(
                spec.getStoringDatasTransformer())
                    .orElseThrow(() -> raiseUndeterminedControlValueTransformer(repository)))
            .orElseThrow(() -> raiseUndeterminedRevisionSpec(repository));
    Map<String, Object> checkout = checkout(repository);
    // The transformer's result is copied into a new list before it is returned.
    return transformer.transform(checkout).stream().collect(Collectors.toList());
  }

  @Override
  public <T> Collection<T> checkout_t(String repository, CharSequence revision) {
    RevisionRepository revisionRepository = requireRepositoryExist(repository);
    StoringDataTransformer<T> transformer =
        mapper.deserialize(revisionRepository.getSpec(), new TypeReference<RevisionSpec>() {})
            .map(spec -> (StoringDataTransformer<T>) getRevisionSpecification(
                spec.getStoringDatasTransformer())
                    .orElseThrow(() -> raiseUndeterminedControlValueTransformer(repository)))
            .orElseThrow(() -> raiseUndeterminedRevisionSpec(repository));
    // The checkout call runs the repository and revision checks again and throws when the revision
    // has no snapshot.
    Map<String, Object> checkout = checkout(repository, revision);
    return transformer.transform(checkout).stream().collect(Collectors.toList());
  }

  @Override
  public <T> Collection<T> checkout_t(String repository, LocalDateTime time) {
    RevisionRepository revisionRepository = requireRepositoryExist(repository);
    StoringDataTransformer<T> transformer =
        mapper.deserialize(revisionRepository.getSpec(), new TypeReference<RevisionSpec>() {})
            .map(spec -> (StoringDataTransformer<T>) getRevisionSpecification(
                spec.getStoringDatasTransformer())
                    .orElseThrow(() -> raiseUndeterminedControlValueTransformer(repository)))
            .orElseThrow(() -> raiseUndeterminedRevisionSpec(repository));
    // When no window contains the time, the transformer receives an empty map.
    Map<String, Object> checkout = checkout(repository, time);
    return transformer.transform(checkout).stream().collect(Collectors.toList());
  }


  /**
   * Shared guard: rejects a null code with a NullPointerException and an unknown code with an
   * IllegalArgumentException, and returns the row for callers that need its spec.
   */
  private RevisionRepository requireRepositoryExist(final String repository) {
    Objects.requireNonNull(repository, "Repository must not be null");
    RevisionRepository revisionRepository = repositoryDao.findByCode(repository);
    if (revisionRepository == null) {
      throw new IllegalArgumentException(
          String.format("RevisionRepository [%s] not found, it might not initialized yet.", repository));
    }
    return revisionRepository;
  }

  private StagingArea requireStagingAreaValid(final StagingArea stagingArea) {
    // Both add and commit call this check. A null or empty area and a missing validity bound are
    // rejected, and the window must be strictly increasing, so equal validFrom and validThru fail.
    if (stagingArea == null || stagingArea.isEmpty()) {
      throw new IllegalArgumentException("Can not commit with null or empty stagingArea");
    } else {
      Objects.requireNonNull(stagingArea.getValidFrom(), "ValidFrom can not be null");
      Objects.requireNonNull(stagingArea.getValidThru(), "ValidThru can not be null");
      if (!stagingArea.getValidFrom().isBefore(stagingArea.getValidThru())) {
        throw new IllegalArgumentException("ValidFrom [" + stagingArea.getValidFrom()
            + "] must before ValidThru [" + stagingArea.getValidThru() + "]");
      }
      return stagingArea;
    }
  }

  @Override
  @Transactional("transactionManager")
  public void revert(final String sha) {
    // Looks up by SHA alone, without a repository code, so the repository comes from the found
    // snapshot.
    RevisionSnapshot snapshot = snapshotDao.findBySha(sha);
    if (snapshot == null) {
      throw new IllegalArgumentException("SHS [" + sha + "] not found.");
    }

    // Deletes every later snapshot in the same repository, with its chunks, by id order. The
    // snapshot with the given SHA itself is kept and becomes the latest one again.
    final List<RevisionSnapshot> targets =
        snapshotDao.findByRepositoryAndIdGreaterThan(snapshot.getRepository(), snapshot.getId());
    for (final RevisionSnapshot target : targets) {
      storingDataDao.deleteByRepositoryAndRevision(target.getRepository(), target.getRevision());
      snapshotDao.deleteByRepositoryAndRevision(target.getRepository(), target.getRevision());
    }
  }

  @Override
  @Transactional("transactionManager")
  public void rebase(String repository, CharSequence revision, String commitMessage, StagingArea stagingArea) {
    requireRepositoryExist(repository);
    Objects.requireNonNull(revision, "Revision must not be null");
    // The staging area is optional here. When given, it must pass the same checks as for a commit;
    // when null, only the message may change.
    if (stagingArea != null) {
      requireStagingAreaValid(stagingArea);
    }
    final RevisionSnapshot snapshot = snapshotDao.findByRepositoryAndRevision(repository, revision.toString());
    if (snapshot == null) {
      throw new IllegalArgumentException(
          String.format("Revision [%s] of repository code '%s' not found.", revision, repository));
    }
    // A null message leaves the existing commit message in place.
    if (commitMessage != null) {
      snapshot.setCommitMessage(commitMessage);
    }
    if (stagingArea != null) {
      // The stored data is replaced only with the ACTIVE entries of the given area. It is not
      // merged with the snapshot's old data or with earlier snapshots, and the SHA and validity
      // window stay as they were.
      final Map<String, Object> dataToStored = new HashMap<>();
      stagingArea.stream().filter(data -> data.getStatus() == Status.ACTIVE)
          .forEach(data -> dataToStored.putIfAbsent(data.getControlKey(), data.getControlValue()));
      // The old chunks are deleted before the new ones are written, so joinStoringDatas does not
      // join old and new pieces for this revision.
      storingDataDao.deleteByRepositoryAndRevision(repository, revision.toString());
      splitStoringDatas(repository, revision, mapper.serialize(dataToStored), 2000).forEach(storingDataDao::save);
    }
    snapshotDao.save(snapshot);
  }

  @Override
  public List<Commit> log(String repository, By by) {
    requireRepositoryExist(repository);
    Objects.requireNonNull(by, "By must not be null");
    // The By argument decides which snapshots are candidates (apply) and which are kept (test);
    // test gets the mapper and a loader for each snapshot's joined JSON.
    final Collection<RevisionSnapshot> snapshots = by.apply(repository, snapshotDao).stream()
        .filter(snapshot -> by.test(snapshot, mapper, this::joinStoringDatas)).collect(Collectors.toList());
    // Each Commit gets readStoringDatas as a function rather than loaded data.
    return snapshots.stream().map(revision -> new Commit(revision, this::readStoringDatas))
        .collect(Collectors.toList());
  }

  @Override
  public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }

  @Override
  public Difference diff(String repository, String leftRevision, String rightRevision) {
    requireRepositoryExist(repository);
    Objects.requireNonNull(leftRevision, "LeftRevision must not be null");
    Objects.requireNonNull(rightRevision, "RightRevision must not be null");
    final RevisionSnapshot leftSnapshot = snapshotDao.findByRepositoryAndRevision(repository, leftRevision);
    if (leftSnapshot == null) {
      throw new IllegalArgumentException("Snapshot not found by repository: " + repository + ", revision: " + leftRevision);
    }
    final RevisionSnapshot rightSnapshot = snapshotDao.findByRepositoryAndRevision(repository, rightRevision);
    if (rightSnapshot == null) {
      throw new IllegalArgumentException("Other snapshot not found by repository: " + repository + ", revision: " + rightRevision);
    }
    // The Difference is given a loader that reads a snapshot's map; a snapshot whose JSON
    // deserializes to nothing counts as an empty map.
    return new Difference(leftSnapshot, rightSnapshot, rs -> {
      return mapper.deserialize(joinStoringDatas(rs), new TypeReference<Map<String, Object>>() {})
          .orElseGet(HashMap::new);
    });
  }

  /**
   * Package-private helper that renders a diff between two snapshots as pretty-printed JSON with a
   * header similar to a unified diff: "---" and "+++" hold the two revisions, and "@@@" holds the
   * entry counts, such as "-2 +3" for maps of two and three entries.
   */
  String diff(RevisionSnapshot leftSnapshot, RevisionSnapshot rightSnapshot) {
    final Map<String, Object> staged = mapper
        .deserialize(joinStoringDatas(leftSnapshot), new TypeReference<Map<String, Object>>() {})
        .orElseGet(HashMap::new);
    final Map<String, Object> otherStaged = mapper
        .deserialize(joinStoringDatas(rightSnapshot), new TypeReference<Map<String, Object>>() {})
        .orElseGet(HashMap::new);
    final MapDifference<String, Object> difference = new MapDifference<>(staged, otherStaged);

    final StringWriter serialized = new StringWriter();
    try {
      final JsonGenerator jGenerator = new JsonFactory().createGenerator(serialized);
      jGenerator.setPrettyPrinter(new DefaultPrettyPrinter());
      jGenerator.writeStartObject();
      jGenerator.writeStringField("---", leftSnapshot.getRevision());
      jGenerator.writeStringField("+++", rightSnapshot.getRevision());
      jGenerator.writeStringField("@@@",
          "-" + staged.size() + " +" + otherStaged.size());
      jGenerator.writeFieldName("-");
      // Each section is already-serialized JSON and is written raw, so it appears as a nested
      // object, not as a quoted string.
      jGenerator.writeRawValue(mapper.serialize(difference.entriesOnlyOnLeft()));
      jGenerator.writeFieldName("+");
      jGenerator.writeRawValue(mapper.serialize(difference.entriesOnlyOnRight()));
      jGenerator.writeFieldName("!");
      // Differing entries are written as strings from each value's toString, not as structured
      // JSON.
      jGenerator.writeRawValue(mapper.serialize(difference.entriesDiffering()
          .entrySet().stream().collect(Collectors.toMap(
              Map.Entry::getKey, entry -> entry.getValue().toString()))));
      jGenerator.writeEndObject();
      jGenerator.close();
    } catch (IOException e) {
      // IOException is checked, so it is rethrown unchecked to keep the method signature free of
      // throws.
      throw Unchecked.rethrow(e);
    }
    return serialized.toString();
  }

  /**
   * A null class means the spec does not name that component, and the method returns empty. A
   * class that is named but cannot be resolved to one bean is a hard failure.
   */
  private <T> Optional<T> getRevisionSpecification(final Class<T> specClass) {
    if (specClass == null) {
      return Optional.empty();
    }
    try {
      return Optional.of(applicationContext.getBean(specClass));
    } catch (Exception e) {
      throw new RuntimeException("Failed getting spec bean.", e);
    }
  }

  @Override
  @Transactional("transactionManager")
  public void reset(String repository) {
    requireRepositoryExist(repository);
    stagingAreaDao.deleteByRepository(repository);
  }

  @Override
  @Transactional("transactionManager")
  public void reset(String repository, CharSequence revision) {
    requireRepositoryExist(repository);
    Objects.requireNonNull(revision, "Revision must not be null");
    // Removes only the staging row for this revision; when none exists there is nothing to remove.
    stagingAreaDao.deleteByRepositoryAndRevision(repository, revision.toString());
  }

  // Splits the serialized data into chunks of at most eachLength characters
  private List<RevisionStoringData> splitStoringDatas(final String repository, final CharSequence revision,
      final String storingDatas, final int eachLength) {
    // Ceiling division: the length divided by eachLength, plus one when there is a remainder. An
    // empty string gives zero rounds and so no chunk rows.
    int rounds = storingDatas.length() / eachLength;
    if (storingDatas.length() % eachLength != 0) {
      rounds++;
    }
    return IntStream.rangeClosed(1, rounds).mapToObj(round -> {
      RevisionStoringData data = new RevisionStoringData();
      data.setRepository(repository);
      data.setRevision(revision.toString());
      // Rounds start at 1, so chunk n covers [(n-1)*eachLength, n*eachLength). Only the last chunk
      // is clamped to the string length: for 4500 characters, round 3 gives begin 4000 and end
      // 4500 instead of 6000.
      int end = round * eachLength;
      int begin = end - eachLength;
      if (end > storingDatas.length()) {
        end = storingDatas.length();
      }
      data.setStoringData(storingDatas.substring(begin, end));
      return data;
    }).collect(Collectors.toList());
  }

  /**
   * These factories return the exception rather than throwing it, so they fit
   * Optional.orElseThrow.
   */
  protected UndeterminedException raiseUndeterminedRevisionSpec(String repository) {
    return new UndeterminedException(
        String.format("Revision repository '%s' did not determine any spec", repository));
  }

  protected UndeterminedException raiseUndeterminedRevisionProvider(String repository) {
    return new UndeterminedException(String.format(
        "Revision repository '%s' did not determine RevisionProvider, use the other commit/add method instead.",
        repository));
  }

  protected UndeterminedException raiseUndeterminedControlValueTransformer(String repository) {
    return new UndeterminedException(String.format(
        "Revision repository '%s' did not determine ControlValueTransformer, use the other checkout method instead.",
        repository));
  }

  /**
   * Chunks are joined in ascending id order, which matches the order splitStoringDatas produced
   * and saved them in; any other order would corrupt the JSON.
   */
  private String joinStoringDatas(final RevisionSnapshot snapshot) {
    final List<RevisionStoringData> storingDatas = storingDataDao
        .findByRepositoryAndRevisionOrderByIdAsc(snapshot.getRepository(), snapshot.getRevision());
    return storingDatas.stream().map(RevisionStoringData::getStoringData).collect(Collectors.joining());
  }

  private Map<String, Object> readStoringDatas(final RevisionSnapshot snapshot) {
    // Unlike the other readers, this one uses readValue directly instead of deserialize with an
    // empty-map fallback.
    return mapper.readValue(joinStoringDatas(snapshot), new TypeReference<Map<String, Object>>() {});
  }
}
