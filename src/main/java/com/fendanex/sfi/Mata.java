package com.fendanex.sfi;

/**
 *
 * This class provides access to Mata complex and real matrices. Note that
 * symbols should be accessed without the leading <tt>*</tt>. For example
 * A, not *A.
 *
 */
public final class Mata {

    /**
     * This class should not be instantiated.
     */
    private Mata() {
    }

    /**
     * Get the complex value contained at a given position in a complex Mata matrix.
     *
     * @param symbol the symbol name.
     * @param row the row to read.
     * @param col column to read
     * @return an array of doubles containing the real and imaginary values, respectively, of the given
     * complex number.
     */
    public synchronized static native double[] getMataCompAt(String symbol, long row, 
    											long col);

    /**
     * Backwards-compatible wrapper to call with <tt>int row</tt> and <tt>int col</tt>
     * arguments. Do not over-ride this method.
     *
     * @param symbol the symbol name.
     * @param row the row to read.
     * @param col the column to read.
     * @return an array of doubles containing the real and imaginary values, respectively, of the given
     * complex number.
     */
     @Deprecated
    public synchronized static double[] getMataCompAt(String symbol, int row,
            int col) {
        // Widening int to long is lossless, so this gives the same result as the long overload.
        return (getMataCompAt(symbol, (long) row, (long) col));
    }

    /**
     * Read the value of a complex Mata matrix. A complex number is
     * partitioned into real and imaginary parts and represented as
     * <em>two elements in the return array</em>.
     *
     * @param symbol the symbol name.
     * @return an array of doubles containing the matrix.
     * @see #isTypeComplex
     * @see #getMataCompAt
     */
    @Deprecated
    public synchronized static native double[] getMataComp(String symbol);

    /**
     * Read the value of a real Mata matrix.
     *
     * @param symbol the symbol name.
     * @return an array of doubles containing the matrix.
     * @see #getMataRealAt
     */
    @Deprecated
    public synchronized static native double[] getMataReal(String symbol);

    /**
     * Read the value stored at a specified location in a real Mata matrix.
     * @see #getMataReal
     * @param symbol the symbol name.
     * @param row the row to read.
     * @param col the column to read.
     * @return the value stored at the specified location in the matrix.
     *
     */
    public synchronized static native double getMataRealAt(String symbol, long row,
    		long col);

    /**
     * Backwards-compatible wrapper to call with <tt>int row</tt> and <tt>int col</tt>
     * arguments. Do not over-ride this method.
     *
     * @param symbol the symbol name.
     * @param row the row to read.
     * @param col the column to read.
     * @return the value stored at the specified location in the matrix.
     *
     */
    @Deprecated
    public synchronized static double getMataRealAt(String symbol, int row,
            int col) {
        // Widening int to long is lossless. Delegates to the native long overload.
        return (getMataRealAt(symbol, (long) row, (long) col));
    }

    /**
     * Read the value of a string Mata matrix.
     * The String array is of size <em>cols * rows</em>
     *
     * @param symbol the symbol name.
     * @return an array of Strings containing the matrix.
     * @see #isTypeString
     * @see #getMataStringAt
     */
    @Deprecated
    public synchronized static native String[] getMataString(String symbol);

    /**
     * Read a value from a string Mata matrix.
     *
     * @param symbol the symbol name.
     * @param row the row to read.
     * @param col the column to read.
     * @return the value stored at the specified location in the matrix.
     * @see #getMataString
     */
    public synchronized static native String getMataStringAt(String symbol, long row,
    		 				long col);
    /**
     * Backwards-compatible wrapper to call with <tt>int row</tt> and <tt>int col</tt>
     * arguments. Do not over-ride this method.
     *
     * @param symbol the symbol name.
     * @param row the row to read.
     * @param col the column to read.
     * @return the value stored at the specified location in the matrix.
     *
     */
    @Deprecated
    public synchronized static String getMataStringAt(String symbol, int row, int col) {
    	// Widening int to long is lossless. Delegates to the native long overload.
    	return(getMataStringAt(symbol, (long) row, (long) col));
    }

    /**
     * Get the type of a Mata matrix.
     *
     * @param symbol the symbol name.
     * @return the type of the Mata matrix.
     * @see #isTypeComplex
     * @see #isTypeReal
     * @see #isTypeString
     */
    public synchronized static native String getMataEltype(String symbol);

    /**
     * Get the number of columns in a Mata matrix.
     *
     * @param symbol the symbol name.
     * @return the number of columns in the Mata matrix.
     * @see #getMataColTotal
     */
    @Deprecated
    public synchronized static int getMataCol(String symbol) {
    	// The cast keeps only the low 32 bits, so a count of 2147483648 comes back as -2147483648.
    	// getMataColTotal returns the full value.
    	return((int) getMataColTotal(symbol));
    }
    
    
   /**
    * Get the number of columns in a Mata matrix.
    *
    * @param symbol the symbol name.
    * @return the number of columns in the Mata matrix.
    * @see #getMataCol
    */
   public synchronized static native long getMataColTotal(String symbol);

    /**
     * Determine whether a Mata matrix is complex.
     *
     * @param name the symbol name.
     * @return true if the matrix matches the complex element type, otherwise
     * false.
     * @see #getMataEltype
     * @see #getMataCompAt
     */
    public static boolean isTypeComplex(String name) {
        // Calling equals on the literal means a null element type gives false instead of throwing.
        // This method is not synchronized itself, but getMataEltype is.
        if ("complex".equals(Mata.getMataEltype(name))) {
            return true;
        }
        return false;
    }

    /**
     * Determine whether a Mata matrix is real.
     *
     * @param name the symbol name.
     * @return true if the matrix matches the real element type, otherwise
     * false.
     * @see #getMataEltype
     * @see #getMataRealAt
     */
    public static boolean isTypeReal(String name) {
        // A null element type gives false rather than a NullPointerException.
        if ("real".equals(Mata.getMataEltype(name))) {
            return true;
        }
        return false;
    }

    /**
     * Determine whether a Mata matrix is string.
     *
     * @param name the symbol name.
     * @return true if the matrix matches the string element type, otherwise
     * false.
     * @see #getMataEltype
     * @see #getMataStringAt
     */
    public static boolean isTypeString(String name) {
        // A null element type gives false rather than a NullPointerException.
        if ("string".equals(Mata.getMataEltype(name))) {
            return true;
        }
        return false;
    }

    /**
     * Get the number of rows in a Mata matrix.
     *
     * @param symbol the symbol name.
     * @return the number of rows in the Mata  matrix.
     * 
     */
    @Deprecated
    public synchronized static int getMataRow(String symbol){
    	// The narrowing cast wraps counts above Integer.MAX_VALUE to negative numbers. Use
    	// getMataRowTotal when rows may exceed that.
    	return((int) getMataRowTotal(symbol));
    }
    
    /**
    *
    * Get the total number of rows in a Mata matrix as a long. This method
    * is preferable to use when the number of rows is expected to be >
    * <tt> Integer.MAX_VALUE</tt>
    *
    * @param symbol the symbol name.
    * @return the number of rows in the Mata  matrix.
    */
   public synchronized static native long getMataRowTotal(String symbol);
   
    /**
     * Get the real contained at a location in a vector.
     *
     * @param v the vector.
     * @param n the total number of columns in the vector.
     * @param i the row
     * @param j the column
     * @return value at that location.
     */
    public synchronized static double getRealAt(double[] v, int n, int i,
            int j) {
        // Zero-based, row-major index: with n = 3, row 1, column 2 is at 1*3+2 = 5. n must be the
        // column count the array was laid out with. A column index of n or more reads into the
        // next row, and only indices past the array's end throw.
        return (v[i * n + j]);
    }

    /**
     * Get the string contained at a location in a vector.
     *
     * @param v the vector.
     * @param n the total number of columns in the vector.
     * @param i the row
     * @param j the column
     * @return value at that location.
     */
    public synchronized static String getStringAt(String[] v, int n, int i, int j) {
        // Same row-major rule as getRealAt: with n = 4, row 2, column 3 is at 2*4+3 = 11.
        return (v[(i * n) + j]);
    }

    /**
     * Get the complex number contained at a location in a vector.
     *
     * @param a the vector.
     * @param n the total number of columns in the vector.
     * @param i the row
     * @param j the column
     * @return a vector containing the real and imaginary numbers.
     */
    public synchronized static double[] getComplexAt(double[] a, int n, int i,
            int j) {
        // Returns a new two-element array, so later writes to it never change a.
        double[] res = new double[2];

        // Each complex element takes two slots, real then imaginary. With n = 3, row 1, column 2
        // is element 5, so slots 10 and 11.
        res[0] = a[2 * (i * n + j)];
        res[1] = a[2 * (i * n + j) + 1];
        return (res);
    }

    /**
     * Extract the real and imaginary parts of a complex number.
     *
     * @param a the vector containing the complex number.
     * @param b receives the real part in its first element.
     * @param c receives the imaginary part in its first element.
     */
    public synchronized static void getComplexValues(double[] a, double[] b,
            double[] c) {
        // Reads only a[0] and a[1], so a must hold a single pair, as returned by getMataCompAt or
        // getComplexAt. b and c each need at least one element.
        b[0] = a[0];
        c[0] = a[1];
    }
}
