/*
 * Checks that encryptAes returns null when its second argument, the key, has 9 or 17 characters
 * rather than 16.
 */
package app.util;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AesCryptoTest {

    @Test
    public void refusesKeyThatIsNot16Characters() {
        assertNull(AesCrypto.encryptAes("SECRET_KEY_16CHR", "SHORT_KEY"));
        assertNull(AesCrypto.encryptAes("SECRET_KEY_16CHR", "SECRET_KEY_17CHRS"));
    }
}
