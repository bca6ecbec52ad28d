/*
 * Checks missing values. The plain missing value equals the _sys extended one, every Extended
 * value counts as missing, and the values rise strictly in declaration order, starting above half
 * of Double.MAX_VALUE. Ordinary numbers, even the most negative double, are not missing.
 * parseIsMissing accepts . and .z, but not two letters, a capital letter, a number or the empty
 * string.
 */
package com.fendanex.sfi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MissingTest {

    @Test
    void missingValues() {
        assertEquals(Missing.getValue(), Missing.getValue(Missing.Extended._sys));
        double previous = Double.MAX_VALUE / 2;
        for (Missing.Extended em : Missing.Extended.values()) {
            double v = Missing.getValue(em);
            assertTrue(Missing.isMissing(v), em.name());
            assertTrue(v > previous, em.name());
            previous = v;
        }
        assertFalse(Missing.isMissing(5));
        assertFalse(Missing.isMissing(-Double.MAX_VALUE));
    }

    @Test
    void parseIsMissing() {
        assertTrue(Missing.parseIsMissing("."));
        assertTrue(Missing.parseIsMissing(".z"));
        assertFalse(Missing.parseIsMissing(".ab"));
        assertFalse(Missing.parseIsMissing(".A"));
        assertFalse(Missing.parseIsMissing("5"));
        assertFalse(Missing.parseIsMissing(""));
    }
}
