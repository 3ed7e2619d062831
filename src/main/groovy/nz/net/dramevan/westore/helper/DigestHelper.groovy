/*
 * Produces the lowercase hexadecimal MD5 digest of a string's UTF-8 bytes.
 */
package nz.net.dramevan.westore.helper

import java.security.MessageDigest

class DigestHelper {

    private DigestHelper() {}

    static String encodeAsMD5(String message) {
        // Null, empty or whitespace-only input yields null; other input is hashed untrimmed.
        if (message && message.trim().length()>0) {
            return MessageDigest.getInstance("MD5").digest(message.getBytes("UTF-8")).encodeHex().toString()
        } else {
            return null
        }
    }

}
