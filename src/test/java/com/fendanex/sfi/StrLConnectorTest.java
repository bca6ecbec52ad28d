/*
 * Checks StrLConnector's size, binary flag and position on two frames that Host builds once,
 * before all tests. Each test opens the cells through one of the three constructors: the dataset
 * in memory, a Frame, or a frame name. check holds the shared expectations. refusals expects every
 * constructor to throw IOException with the same message for a bad variable, a bad observation, or
 * a cell that is not a strL.
 */
package com.fendanex.sfi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import standin.Host;

class StrLConnectorTest {

    // Each frame: variable 1 a double, variable 2 a strL, three observations;
    // the strL holds text in observation 1 and four bytes in observation 2.
    @BeforeAll
    static void frames() {
        // The default frame is the dataset in memory, so the two-argument constructor reads hello,
        // 5 bytes; the other frame holds other text, 10 bytes.
        fill("default", "hello");
        fill("other", "other text");
    }

    static void fill(String frame, String text) {
        Host.makeFrame(frame);
        Host.addVariable(frame, "n", "double");
        Host.addVariable(frame, "s", "strL");
        Host.setObsTotal(frame, 3);
        assertEquals(0, Host.storeStrL(frame, 2, 1, text.getBytes(StandardCharsets.UTF_8), false));
        assertEquals(0, Host.storeStrL(frame, 2, 2, new byte[] {0, 1, 2, 3}, true));
    }

    /**
     * textSize is the UTF-8 byte count of the text that filled observation 1.
     */
    static void check(StrLConnector text, StrLConnector binary, long textSize)
            throws IOException {
        assertEquals(textSize, text.getSize());
        assertFalse(text.isBinary());
        assertEquals(4, binary.getSize());
        assertTrue(binary.isBinary());

        // The position is a read offset that setPosition moves and reset returns to 0.
        text.setPosition(3);
        assertEquals(3, text.getPosition());
        text.reset();
        assertEquals(0, text.getPosition());
        // close also sets the position back to 0, here from 2.
        binary.setPosition(2);
        binary.close();
        assertEquals(0, binary.getPosition());
    }

    @Test
    void datasetInMemory() throws IOException {
        check(new StrLConnector(2, 1), new StrLConnector(2, 2), 5);
    }

    @Test
    void frame() throws IOException {
        Frame f = Frame.connect("other");
        check(new StrLConnector(f, 2, 1), new StrLConnector(f, 2, 2), 10);
        // connect answers an unknown frame with null, not an exception.
        assertNull(Frame.connect("nosuch"));
    }

    @Test
    @SuppressWarnings("deprecation")
    void namedFrame() throws IOException {
        check(new StrLConnector("other", 2, 1), new StrLConnector("other", 2, 2), 10);
    }

    @Test
    @SuppressWarnings("deprecation")
    void refusals() {
        Frame f = Frame.connect("other");
        // Each pair is (var, obs). Variables 3 and 0 lie outside the two variables, observations 4
        // and 0 lie outside the three observations, and variable 1 is a double, not a strL.
        int[][] cells = {{3, 1}, {0, 1}, {2, 4}, {2, 0}, {1, 1}};
        String[] reasons = {"var out of range", "var out of range", "obs out of range",
            "obs out of range", "type mismatch; not a strL"};
        for (int i = 0; i < cells.length; i++) {
            int v = cells[i][0];
            long obs = cells[i][1];
            // Each bad cell is tried with all three constructors, all against the frame named
            // other.
            for (Executable open : new Executable[] {() -> new StrLConnector(v, obs),
                () -> new StrLConnector(f, v, obs), () -> new StrLConnector("other", v, obs)}) {
                assertEquals(reasons[i], assertThrows(IOException.class, open).getMessage());
            }
        }
    }
}
