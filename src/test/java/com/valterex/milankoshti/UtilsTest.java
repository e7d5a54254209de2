package com.valterex.milankoshti;

import com.valterex.milankoshti.Classes.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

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
    public void ageIsTheNumberBeforeTheFirstSpace() {
        assertEquals(27, Utils.getAge("27 years"));
    }
}
