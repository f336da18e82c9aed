/*
 * Computes a keyed SHA-256 message authentication code of some text and returns it as hex.
 */
package app.core.util.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PasswordHasher {

    /**
     * HMAC-SHA256 of the text under the key, as lower-case hex.
     */
    public static String hashPassword(String text, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            // %02x pads every byte to two digits and treats negative bytes as unsigned, so -1
            // prints ff and the 32-byte result becomes 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
