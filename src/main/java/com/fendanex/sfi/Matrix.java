package com.fendanex.sfi;

/**
 *
 * This class provides access to Stata matrices. Methods for reading and writing
 * to matrices are <em>not</em> thread safe and should only be called from the
 * main execution thread. See {@link Data} for more information.
 *
 */
public final class Matrix {

    /**
     * This class should not be instantiated.
     */
    private Matrix() {
    }

    /**
     * Get a matrix. The values are returned as a row-major array.
     *
     * @param matname the name of the matrix to be retrieved.
     * @return the matrix values.
     */
    public synchronized static native double[] getMatrix(String matname);

    /**
     * Get the number of columns in the specified matrix stored in the vector
     * V A(I,J) would be V(I*cols+J)
     *
     * @param matname the name of the matrix.
     * @return the column count of the specified matrix.
     */
    public synchronized static native int getMatrixCol(String matname);

    /**
     * Get the column names of the specified matrix.
     *
     * @param matname the name of the matrix.
     * @return the String array with the column names of the specified matrix.
     */
    public synchronized static native String[] getMatrixColNames(String matname);

    /**
     * Get the number of rows in the specified matrix stored in the vector v.
     * A(I,J) would be V(I*cols+J)
     *
     * @param matname the name of the matrix.
     * @return the row count of the specified matrix.
     */
    public synchronized static native int getMatrixRow(String matname);

    /**
     * Get the row names of the specified matrix.
     *
     * @param matname the name of the matrix.
     * @return the String array with the row names of the specified matrix.
     */
    public synchronized static native String[] getMatrixRowNames(String matname);

    /**
     * Create a non-symmetric matrix.
     *
     * @param matname the name of the matrix.
     * @param nrow the number of rows for the matrix.
     * @param ncol the number of columns for the matrix.
     * @param initval the value to insert.
     * @return zero upon success, otherwise non-zero with an error
     * code.
     */
    public synchronized static int createMatrix(String matname, int nrow,
            int ncol, double initval) {
        // Always requests full storage (symmetric false), with every element set to initval.
        // Symmetric storage needs the five-argument form, and such a matrix can later be switched
        // to full storage with convertSymmetricToStd.
        return createMatrix(matname, nrow, ncol, initval, false);
    }

    /**
     * Create a matrix.
     *
     * @param matname the name of the matrix.
     * @param nrow the number of rows for the matrix.
     * @param ncol the number of columns for the matrix.
     * @param initval the value to insert.
     * @param symmetric boolean to indicate if the matrix is a symmetric matrix
     * @return zero upon success, otherwise non-zero with an error
     * code.
     */
    public synchronized static native int createMatrix(String matname,
            int nrow, int ncol, double initval, boolean symmetric);

    /**
     * Convert a symmetric matrix to a standard matrix (that is, full storage
     * mode).
     *
     * @param matname the name of the matrix.
     * @return zero if successful, or non-zero with an error code.
     */
    public synchronized native static int convertSymmetricToStd(String matname);

    /**
     * Get the value at a given location in a vector.
     *
     * @param v the vector.
     * @param ncol the total number of columns in the vector
     * @param i the row of the value.
     * @param j the column of the value.
     * @return double containing the requested value.
     */
    public synchronized static double getAt(double[] v, int ncol, int i,
            int j) {
        // Zero-based, row-major index: with ncol = 4, row 2, column 1 is at 2*4+1 = 9. ncol must
        // match the array's layout, normally getMatrixCol for the same matrix passed to getMatrix.
        // A column index of ncol or more reads the next row's element. Only an index past the
        // array's end throws ArrayIndexOutOfBoundsException. Synchronized on Matrix.class even
        // though it only touches the passed array.
        return (v[i * ncol + j]);
    }

    /**
     * Set the column names in a matrix.
     *
     * @param matname the name of the matrix.
     * @param colnames the String array containing the column names to set.
     * @return zero upon success, otherwise non-zero with an error
     * code.
     */
    public synchronized static native int setMatrixColNames(String matname,
            String[] colnames);

    /**
     * Set the row names in a matrix.
     *
     * @param matname the name of the matrix.
     * @param rownames the String array containing the row names to set.
     * @return zero upon success, otherwise non-zero with an error
     * code.
     */
    public synchronized static native int setMatrixRowNames(String matname,
            String[] rownames);

    /**
     * Set the value of a matrix at the specified indexed location.
     *
     * @param matname the name of the matrix in which to store the value.
     * @param row the row at which to set the value.
     * @param col the column at which to set the value.
     * @param value the value to be stored.
     * @return zero upon success, otherwise non-zero with an error
     * code.
     */
    public synchronized static native int storeMatrixAt(String matname, int row,
            int col, double value);
}
