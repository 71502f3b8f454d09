/*
 * Describes one stored revision: repository, revision, an author string, and the validity window
 * and controls parsed from the stored staging area JSON. Lombok's @Data supplies accessors,
 * equals, hashCode and toString for these fields.
 */
package tw.com.branenor.domain.revision;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import tw.com.branenor.commons.enums.Status;
import tw.com.branenor.commons.function.Unchecked;
import tw.com.branenor.data.revision.VersionControl;
import tw.com.branenor.data.revision.entity.RevisionStagingArea;

/**
 * 放輕量且必要的資料來描述特定版號.
 */
@Data
public class Stat {
  
  private String repository;
  private String revision;
  private String author;
  private LocalDateTime validFrom;
  private LocalDateTime validThru;
  private List<VersionControl> bag;
  
  /**
   * Reads the stored area in the shape serializeStagingArea writes; controlValue is kept as text,
   * and a null as null.
   */
  Stat(RevisionStagingArea staged, RevisionJsonMapper mapper) {
    this.repository = staged.getRepository();
    this.revision = staged.getRevision();
    // author is the creator and the creation time joined by " @ ", each in its string form, so a
    // null part appears as the text null.
    this.author = staged.getCreatedBy() + " @ " + staged.getCreatedTime();
    try {
      JsonNode node = mapper.readTree(staged.getStoringArea());
      this.validFrom = LocalDateTime.parse(node.path("validFrom").asText());
      JsonNode validThruNode = node.path("validThru");
      if (!validThruNode.isMissingNode() && !validThruNode.isNull()) {
        this.validThru = LocalDateTime.parse(validThruNode.asText());
      }
      this.bag = new ArrayList<>();
      JsonNode bag = node.path("bag");
      for (JsonNode each : bag) {
        String controlKey = each.path("controlKey").asText();
        String controlValue = each.path("controlValue").asText(null);
        // Unlike deserializeStagingArea, the status is resolved here, so an unknown name fails
        // construction immediately.
        Status controlStatus = Status.valueOf(each.path("status").asText());
        this.bag.add(new VersionControl() {
          @Override
          public void afterDataStored(String revision) {
          }

          @Override
          public Status getStatus() {
            return controlStatus;
          }

          @Override
          public Object getControlValue() {
            return controlValue;
          }

          @Override
          public String getControlKey() {
            return controlKey;
          }
        });
      }
    } catch (Exception e) {
      // Any failure, whether from parsing or from a bad status, is passed to Unchecked.rethrow
      // rather than wrapped with the stored text.
      throw Unchecked.rethrow(e);
    }
  }

  public Stat() {
  }
  
}
