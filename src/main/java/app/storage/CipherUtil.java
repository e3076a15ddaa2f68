/*
 * Decrypts a byte array with AES, using a key built from the static encryptionKey string, and
 * returns the result as UTF-8 text.
 */
package app.storage;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherUtil {

    public static String encryptionKey;

    public static String decrypt(byte[] input) {

        String output = "";
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, buildKey());
            byte[] decryptedBytes = cipher.doFinal(input);
            output = new String(decryptedBytes,"UTF-8");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    private static SecretKey buildKey() {
        return new SecretKeySpec(encryptionKey.getBytes(), "AES");
    }
}
