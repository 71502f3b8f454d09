/*
 * Converts revision data to and from JSON, mostly through the injected ObjectMapper. Generic
 * values go through deserialize and serialize. A StagingArea instead uses a fixed hand-built
 * shape: an object with validFrom, validThru and a bag array whose entries hold controlKey,
 * controlValue and status. serializeStagingArea writes that shape and deserializeStagingArea reads
 * it back into anonymous VersionControl instances, so the two must change together.
 */
package tw.com.branenor.domain.revision;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.util.Optional;

import tw.com.branenor.commons.enums.Status;
import tw.com.branenor.commons.function.Unchecked;
import tw.com.branenor.data.revision.VersionControl;

class RevisionJsonMapper {

  private final ObjectMapper objectMapper;
  
  public RevisionJsonMapper(ObjectMapper objectMapper) {
    this.objectMapper = objectMapper;
  }
  
  <T> Optional<T> deserialize(String content, TypeReference<T> valueTypeRef) {
    // Null or empty content yields Optional.empty() without calling Jackson; a parse failure is
    // wrapped with the full content in the message.
    if (content != null && !content.isEmpty()) {
      try {
        return Optional.of(objectMapper.readValue(content, valueTypeRef));
      } catch (IOException e) {
        throw new RuntimeException("Deserialize failed: \n" + content, e);
      }
    }
    return Optional.empty();
  }
  
  String serialize(Object value) {
    try {
      return objectMapper.writeValueAsString(value);
    } catch (IOException e) {
      throw Unchecked.rethrow(e);
    }
  }
  
  StagingArea deserializeStagingArea(String stagingArea) {
    StagingArea deserialized = new StagingArea();
    try {
      // Null or empty input returns a fresh StagingArea, so validFrom is the construction time and
      // the bag is empty.
      if (stagingArea != null && !stagingArea.isEmpty()) {
        JsonNode node = objectMapper.readTree(stagingArea);
        JsonNode validFrom = node.path("validFrom");
        // validFrom has no fallback: it must be present as an ISO-8601 local date-time, or
        // LocalDateTime.parse throws.
        deserialized.setValidFrom(LocalDateTime.parse(validFrom.asText()));
        JsonNode validThru = node.path("validThru");
        // A missing field and an explicit JSON null both leave validThru null, matching the null
        // that serializeStagingArea writes.
        if (!validThru.isMissingNode() && !validThru.isNull()) {
          deserialized.setValidThru(LocalDateTime.parse(validThru.asText()));
        }
        JsonNode bag = node.path("bag");
        for (JsonNode control : bag) {
          String controlKey = control.path("controlKey").asText();
          // Values come back as text, so a number stored here returns in its string form; a null
          // stays null.
          String controlValue = control.path("controlValue").asText(null);
          String status = control.path("status").asText();
          deserialized.add(new VersionControl() {
            @Override
            public void afterDataStored(String revision) {
            }
            
            @Override
            public Status getStatus() {
              // The status name is resolved on each getStatus call, so an unknown name only fails
              // when a caller asks for it.
              return Status.valueOf(status);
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
      }
      return deserialized;
    } catch (IOException e) {
      throw new RuntimeException("Deserialize failed: \n" + stagingArea, e);
    }
  }

  String serializeStagingArea(StagingArea stagingArea) {
    StringWriter serialized = new StringWriter();
    try {
      // The generator is built from a bare JsonFactory, not the injected ObjectMapper, so
      // writeObjectField below can only write simple values such as strings, numbers, booleans and
      // null.
      JsonGenerator jGenerator = new JsonFactory().createGenerator(serialized);
      jGenerator.writeStartObject(); // {
      jGenerator.writeStringField("validFrom", stagingArea.getValidFrom().toString());
      // An absent validThru is written as a JSON null rather than omitted.
      jGenerator.writeStringField("validThru", Optional.ofNullable(stagingArea.getValidThru())
          .map(LocalDateTime::toString)
          .orElse(null));
      jGenerator.writeFieldName("bag");
      jGenerator.writeStartArray(); // [
      for (VersionControl control : stagingArea) {
        jGenerator.writeStartObject(); // {
        jGenerator.writeStringField("controlKey", control.getControlKey());
        jGenerator.writeObjectField("controlValue", control.getControlValue());
        jGenerator.writeStringField("status", control.getStatus().name());
        jGenerator.writeEndObject(); // }
      }
      jGenerator.writeEndArray(); // ]
      jGenerator.writeEndObject(); // }
      // Closing flushes buffered output into the StringWriter; calling toString before this could
      // return partial JSON.
      jGenerator.close();
    } catch (IOException e) {
      throw Unchecked.rethrow(e);
    }
    return serialized.toString();
  }

  <T> T readValue(String content, TypeReference valueTypeRef) {
    try {
      // The TypeReference is raw, so the result is cast unchecked to whatever T the caller
      // expects, and a mismatch shows up later at the use site.
      return (T) objectMapper.readValue(content, valueTypeRef);
    } catch (IOException e) {
      throw Unchecked.rethrow(e);
    }
  }
  
  /**
   * Unlike the other readers, parse failures reach the caller as checked exceptions.
   */
  JsonNode readTree(String content) throws IOException, JsonProcessingException {
    return objectMapper.readTree(content);
  }
}
