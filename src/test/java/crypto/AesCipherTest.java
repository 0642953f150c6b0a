/*
 * Checks that AesCipher's string encryption round-trips, and that decrypt refuses a wrong phrase,
 * altered data and malformed input.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.security.GeneralSecurityException;
import java.util.Base64;

import org.junit.Test;

public class AesCipherTest {

    @Test
    public void roundTripAndFailures() throws Exception {
        String sealed = AesCipher.encrypt("pay 10 to a@b", "phrase");
        // Two encryptions of the same text differ, so equal outputs don't reveal equal plaintexts.
        assertNotEquals(sealed, AesCipher.encrypt("pay 10 to a@b", "phrase"));
        assertEquals("pay 10 to a@b", AesCipher.decrypt(sealed, "phrase"));

        assertThrows(GeneralSecurityException.class, () -> AesCipher.decrypt(sealed, "other"));
        byte[] altered = Base64.getDecoder().decode(sealed);
        // Flipping the low bit of the last decoded byte must make decrypt throw rather than return
        // changed text.
        altered[altered.length - 1] ^= 1;
        assertThrows(GeneralSecurityException.class,
                () -> AesCipher.decrypt(Base64.getEncoder().encodeToString(altered), "phrase"));
        assertThrows(IllegalArgumentException.class, () -> AesCipher.decrypt("not base64!", "phrase"));
        // "AAAA" is valid Base64 but decodes to only three bytes; it is refused with
        // IllegalArgumentException, the same as text that isn't Base64.
        assertThrows(IllegalArgumentException.class, () -> AesCipher.decrypt("AAAA", "phrase"));
    }
}
