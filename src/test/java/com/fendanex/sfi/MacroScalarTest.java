/*
 * Checks that macros and scalars round-trip through Macro and Scalar and stay separate by buffer
 * and by kind. The historical buffer keeps its own copy of a name, locals are apart from globals,
 * and a string scalar is not seen as a numeric one. Setters return 0 on success. Plain getters
 * return null for an absent name, while the Safe getters return an empty string.
 */
package com.fendanex.sfi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class MacroScalarTest {

    @Test
    void globalMacros() {
        assertEquals(0, Macro.setGlobal("g", "one"));
        assertEquals("one", Macro.getGlobal("g"));
        assertNull(Macro.getGlobal("nosuch"));
        assertEquals("", Macro.getGlobalSafe("nosuch"));
        assertEquals("", Macro.getGlobalSafe("nosuch", Macro.BUFFER_HISTORICAL));

        // Writing g to the historical buffer leaves the visible g at one, as the next two asserts
        // show.
        assertEquals(0, Macro.setGlobal("g", "old", Macro.BUFFER_HISTORICAL));
        assertEquals("old", Macro.getGlobal("g", Macro.BUFFER_HISTORICAL));
        assertEquals("one", Macro.getGlobalSafe("g", Macro.BUFFER_VISIBLE));

        // The four-argument form takes a visibility type, and a hidden global is still read by the
        // plain getter.
        assertEquals(0, Macro.setGlobal("hidden", "h", Macro.BUFFER_VISIBLE, Macro.HIDDEN));
        assertEquals("h", Macro.getGlobal("hidden"));
        // A string in fourth place is a version; it does not change the value read back.
        assertEquals(0, Macro.setGlobal("versioned", "v", Macro.BUFFER_VISIBLE, "14"));
        assertEquals("v", Macro.getGlobalSafe("versioned"));
    }

    @Test
    void localMacros() {
        assertEquals(0, Macro.setLocal("l", "local"));
        assertEquals("local", Macro.getLocal("l"));
        assertEquals("local", Macro.getLocalSafe("l"));
        // A local is not visible under the same name as a global.
        assertNull(Macro.getGlobal("l"));
        assertNull(Macro.getLocal("nosuch"));
        assertEquals("", Macro.getLocalSafe("nosuch"));
    }

    @Test
    void numericScalars() {
        assertEquals(0, Scalar.setValue("x", 2.5));
        assertEquals(2.5, Scalar.getValue("x"));
        assertNull(Scalar.getValue("nosuch"));

        // The int 3 is stored and read back as the double 3.0, while the visible x stays 2.5.
        assertEquals(0, Scalar.setValue("x", 3, Scalar.BUFFER_HISTORICAL));
        assertEquals(3.0, Scalar.getValue("x", Scalar.BUFFER_HISTORICAL));
        assertEquals(2.5, Scalar.getValue("x"));

        // Setting the historical visibility type on the visible buffer still lets the plain getter
        // see y.
        assertEquals(0, Scalar.setValue("y", 4, Scalar.BUFFER_VISIBLE, Scalar.HISTORICAL));
        assertEquals(4.0, Scalar.getValue("y"));
        assertEquals(0, Scalar.setValue("z", 5, Scalar.BUFFER_VISIBLE, "14"));
        assertEquals(5.0, Scalar.getValue("z"));
    }

    @Test
    void stringScalars() {
        assertEquals(0, Scalar.setString("s", "text"));
        assertEquals("text", Scalar.getString("s"));
        // getValue does not see a string scalar and returns null rather than a number.
        assertNull(Scalar.getValue("s"));
        assertNull(Scalar.getString("nosuch"));

        assertEquals(0, Scalar.setString("s", "other", Scalar.BUFFER_HISTORICAL));
        assertEquals("other", Scalar.getString("s", Scalar.BUFFER_HISTORICAL));
        assertEquals("text", Scalar.getString("s"));
    }
}
