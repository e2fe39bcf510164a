/*
 * PhoneValidator's length test accepts any eleven digits. Its mobile test also rejects a number
 * starting 12, one with spaces, and null.
 */
package library.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import library.util.validate.PhoneValidator;

import org.junit.Test;

public class PhoneValidatorTest {

    @Test
    public void theLoginFormTellsAShortNumberFromOneThatIsNoMobileNumber() {
        assertTrue(PhoneValidator.isElevenDigits("13812345678"));
        assertTrue(PhoneValidator.isMobilePhone("13812345678"));
        assertTrue(PhoneValidator.isMobilePhone("19912345678"));

        assertFalse(PhoneValidator.isElevenDigits("1381234567"));
        // Eleven digits starting with 12 pass the length test but fail the mobile test, so the two
        // checks are not the same.
        assertTrue(PhoneValidator.isElevenDigits("12812345678"));
        assertFalse(PhoneValidator.isMobilePhone("12812345678"));
        assertFalse(PhoneValidator.isMobilePhone("138 1234 5678"));
        assertFalse(PhoneValidator.isMobilePhone(null));
    }
}
