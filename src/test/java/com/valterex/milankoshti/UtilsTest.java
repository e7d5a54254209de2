/*
 * Checks that Utils turns spinner heights such as 5' 10" into the decimal backend form 5.10 and
 * back, that those decimals sort by real height, and that it reads an age from text like "27
 * years".
 */
package com.valterex.milankoshti;

import com.valterex.milankoshti.Classes.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    @Test
    public void heightTurnsBetweenSpinnerAndBackendForms() {
        assertEquals(5.10, Utils.getHeight("5' 10\""), 0);
        assertEquals("5' 10\"", Utils.getStringHeight("5.10"));
        assertEquals(5.0, Utils.getHeight("5' 0\""), 0);
        assertEquals("5' 0\"", Utils.getStringHeight("5.0"));
        assertEquals("5' 0\"", Utils.getStringHeight("5"));
    }

    @Test
    public void heightsOrderByInches() {
        assertTrue(Utils.getHeight("5' 1\"") < Utils.getHeight("5' 2\""));
        // For this to hold, 5' 2" must map below 5.10, so a single inch digit can't simply follow
        // the point, since 5.2 would sort above 5.10.
        assertTrue(Utils.getHeight("5' 2\"") < Utils.getHeight("5' 10\""));
        assertTrue(Utils.getHeight("5' 11\"") < Utils.getHeight("6' 0\""));
    }

    @Test
    public void ageIsTheNumberBeforeTheFirstSpace() {
        assertEquals(27, Utils.getAge("27 years"));
    }
}
