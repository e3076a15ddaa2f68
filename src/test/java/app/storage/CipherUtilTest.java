/*
 * Encrypts a UTF-8 string with plain AES under a known 16-byte key. Checks that CipherUtil.decrypt
 * returns the text while its static key matches, and an empty string under another key.
 */
package app.storage;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CipherUtilTest {
    @Test
    public void decryptsUnderItsKeyAndGivesEmptyUnderAnother() throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("test-key-0123456".getBytes(), "AES"));
        byte[] secret = cipher.doFinal("радіо".getBytes(StandardCharsets.UTF_8));

        CipherUtil.encryptionKey = "test-key-0123456";
        assertEquals("радіо", CipherUtil.decrypt(secret));
        CipherUtil.encryptionKey = "another-key-6543";
        assertEquals("", CipherUtil.decrypt(secret));
    }
}
