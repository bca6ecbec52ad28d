/*
 * Checks reads of Mata matrices that Host places, with one test per element type. Values go in
 * row-major, and cells are addressed by row and column counted from 0. Each type's getters return
 * null or a missing value for a matrix of another type, for a cell out of range, and for an
 * unknown name. The static helpers getRealAt, getComplexAt and getStringAt index a flat array
 * fetched once, with the column count as their second argument.
 */
package com.fendanex.sfi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import standin.Host;

class MataTest {

    @Test
    void real() {
        Host.putMata("R", "real", 2, 3, new double[] {1, 2, 3, 4, 5, 6});
        assertTrue(Mata.isTypeReal("R"));
        assertFalse(Mata.isTypeComplex("R"));
        assertEquals(2, Mata.getMataRowTotal("R"));
        assertEquals(3, Mata.getMataColTotal("R"));
        assertEquals(2, Mata.getMataRow("R"));
        assertEquals(3, Mata.getMataCol("R"));
        // Row 1, column 2 of [1 2 3; 4 5 6] is 6, and the long and int overloads index the same
        // way.
        assertEquals(6, Mata.getMataRealAt("R", 1L, 2L));
        assertEquals(4, Mata.getMataRealAt("R", 1, 0));
        // With 3 columns, cell (1,1) sits at flat index 1*3+1=4, which holds 5.
        assertEquals(5, Mata.getRealAt(Mata.getMataReal("R"), 3, 1, 1));

        // Row 2 is past the last row, and the real getter answers with a missing value rather than
        // throwing.
        assertTrue(Missing.isMissing(Mata.getMataRealAt("R", 2L, 0L)));
        assertNull(Mata.getMataComp("R"));
        assertNull(Mata.getMataString("R"));
    }

    @Test
    void complex() {
        Host.putMata("C", "complex", 2, 2, new double[] {1, -1, 2, -2, 3, -3, 4, -4});
        assertTrue(Mata.isTypeComplex("C"));
        assertEquals("complex", Mata.getMataEltype("C"));
        // Each complex cell comes back as {real, imaginary}; cell (1,0) is the third pair, 3-3i.
        assertArrayEquals(new double[] {3, -3}, Mata.getMataCompAt("C", 1L, 0L));
        assertArrayEquals(new double[] {2, -2}, Mata.getMataCompAt("C", 0, 1));
        double[] a = Mata.getMataComp("C");
        // The flat array holds two doubles per cell, so a 2x2 complex matrix has length 8.
        assertEquals(8, a.length);
        assertArrayEquals(new double[] {4, -4}, Mata.getComplexAt(a, 2, 1, 1));
        assertArrayEquals(new double[] {1, -1}, Mata.getComplexAt(a, 2, 0, 0));
        double[] re = new double[1], im = new double[1];
        // The pair for cell (1,1) is split into the one-element re and im arrays.
        Mata.getComplexValues(Mata.getMataCompAt("C", 1L, 1L), re, im);
        assertArrayEquals(new double[] {4}, re);
        assertArrayEquals(new double[] {-4}, im);

        // Column 2 is out of range for a 2x2 matrix, so the result is null.
        assertNull(Mata.getMataCompAt("C", 0L, 2L));
        // A real read of a complex matrix gives a missing value.
        assertTrue(Missing.isMissing(Mata.getMataRealAt("C", 0L, 0L)));
    }

    @Test
    void string() {
        Host.putMata("S", "string", 1, 2, new String[] {"left", "right"});
        assertTrue(Mata.isTypeString("S"));
        assertEquals("right", Mata.getMataStringAt("S", 0L, 1L));
        assertEquals("left", Mata.getMataStringAt("S", 0, 0));
        assertEquals("right", Mata.getStringAt(Mata.getMataString("S"), 2, 0, 1));

        // Row 1 does not exist in a 1x2 matrix, so the result is null.
        assertNull(Mata.getMataStringAt("S", 1L, 0L));
        // An unknown name gives null for the type, false for the type test, and null for a cell.
        assertNull(Mata.getMataEltype("nosuch"));
        assertFalse(Mata.isTypeString("nosuch"));
        assertNull(Mata.getMataStringAt("nosuch", 0L, 0L));
    }
}
