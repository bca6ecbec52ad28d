/*
 * Checks matrices held by name through Matrix: creation with a fill value, cell stores, flat
 * row-major reads, row and column names, and symmetric matrices. A failing call returns a nonzero
 * code and leaves the matrix as it was, and a read of an unknown name returns null.
 */
package com.fendanex.sfi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class MatrixTest {

    @Test
    void matrices() {
        // createMatrix takes name, rows, columns and fill value, so m starts as six 1s.
        assertEquals(0, Matrix.createMatrix("m", 2, 3, 1));
        // Storing at (1,2), the last cell, sets flat index 1*3+2=5 to 7.
        assertEquals(0, Matrix.storeMatrixAt("m", 1, 2, 7));
        assertEquals(2, Matrix.getMatrixRow("m"));
        assertEquals(3, Matrix.getMatrixCol("m"));
        double[] v = Matrix.getMatrix("m");
        assertArrayEquals(new double[] {1, 1, 1, 1, 1, 7}, v);
        assertEquals(7, Matrix.getAt(v, 3, 1, 2));

        // Row names default to r1 and r2.
        assertArrayEquals(new String[] {"r1", "r2"}, Matrix.getMatrixRowNames("m"));
        assertEquals(0, Matrix.setMatrixColNames("m", new String[] {"a", "b", "c"}));
        assertArrayEquals(new String[] {"a", "b", "c"}, Matrix.getMatrixColNames("m"));
        // A one-name array does not match the two rows, so it is refused and the old names stay.
        assertNotEquals(0, Matrix.setMatrixRowNames("m", new String[] {"only"}));
        assertArrayEquals(new String[] {"r1", "r2"}, Matrix.getMatrixRowNames("m"));
    }

    @Test
    void refusals() {
        Matrix.createMatrix("small", 1, 1, 0);
        // Row 1 and column -1 both lie outside a 1x1 matrix, and the next assert shows the cell is
        // untouched.
        assertNotEquals(0, Matrix.storeMatrixAt("small", 1, 0, 9));
        assertNotEquals(0, Matrix.storeMatrixAt("small", 0, -1, 9));
        assertArrayEquals(new double[] {0}, Matrix.getMatrix("small"));
        assertNotEquals(0, Matrix.storeMatrixAt("nosuch", 0, 0, 9));
        assertNull(Matrix.getMatrix("nosuch"));
        assertNull(Matrix.getMatrixColNames("nosuch"));
        // A symmetric matrix must be square, so a 2x3 one is refused.
        assertNotEquals(0, Matrix.createMatrix("notsquare", 2, 3, 0, true));
    }

    @Test
    void symmetricMatrices() {
        assertEquals(0, Matrix.createMatrix("s", 2, 2, 0, true));
        // In a symmetric matrix, one store writes both (0,1) and (1,0).
        assertEquals(0, Matrix.storeMatrixAt("s", 0, 1, 4));
        assertArrayEquals(new double[] {0, 4, 4, 0}, Matrix.getMatrix("s"));
        // After conversion a store touches one cell only: (0,1) becomes 5 and (1,0) keeps 4.
        assertEquals(0, Matrix.convertSymmetricToStd("s"));
        assertEquals(0, Matrix.storeMatrixAt("s", 0, 1, 5));
        assertArrayEquals(new double[] {0, 5, 4, 0}, Matrix.getMatrix("s"));
    }
}
