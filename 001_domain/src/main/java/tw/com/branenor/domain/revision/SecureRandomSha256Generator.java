/*
 * Produces a new hash on each call and ignores the snapshot. It draws 32 secure random bytes, runs
 * them through SHA-256, and writes the 32-byte digest as 64 lowercase hex characters.
 */
package tw.com.branenor.domain.revision;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.springframework.stereotype.Component;

import tw.com.branenor.commons.function.Unchecked;
import tw.com.branenor.data.revision.entity.SLRevisionSnapshot;

/**
 * 預設的 {@link ShaGenerator}: 以安全亂數產生 SHA-256 的 16 進位字串
 */
@Component
public class SecureRandomSha256Generator implements ShaGenerator {

  private final SecureRandom random = new SecureRandom();

  @Override
  public CharSequence generate(SLRevisionSnapshot<?> snapshot) {
    byte[] seed = new byte[32];
    random.nextBytes(seed);
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(seed)) {
        // With %02x, a Byte prints as its unsigned value padded to two digits, so -1 becomes "ff"
        // and 10 becomes "0a".
        hex.append(String.format("%02x", b));
      }
      return hex;
    } catch (NoSuchAlgorithmException e) {
      throw Unchecked.rethrow(e);
    }
  }

}
