/*
 * Util.isPwz accepts a seven-digit number only when its digits pass the check; a wrong last digit,
 * all zeros or six digits each fail.
 */
package pl.draralia.drugbase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {

    @Test
    public void pwzNeedsSevenDigitsWithMatchingCheckDigit() {
        assertTrue(Util.isPwz("5425740"));
        assertFalse(Util.isPwz("5425741"));
        assertFalse(Util.isPwz("0000000"));
        assertFalse(Util.isPwz("542574"));
    }
}
