package standin;

/**
 * Part of the stand-in for the host program (see stubs/host.c, which
 * implements these natives): puts into it what a user makes there with the
 * host's own commands, for the library to read. It is not part of the library.
 */
public final class Host {

    /**
     * This class should not be instantiated.
     */
    private Host() {
    }

    /**
     * Define a Mata matrix, in place of any of that name.
     *
     * @param symbol the symbol name.
     * @param eltype "real", "complex" or "string".
     * @param rows the number of rows.
     * @param cols the number of columns.
     * @param values the elements in row-major order: a double[] for real, a
     * double[] of real and imaginary pairs for complex, a String[] for string.
     */
    public static native void putMata(String symbol, String eltype, long rows,
            long cols, Object values);

    /**
     * Make an empty frame with a new id, in place of any frame of that name.
     *
     * @param name the name of the frame.
     */
    public static native void makeFrame(String name);

    /**
     * Add a variable to a frame.
     *
     * @param frame the name of the frame.
     * @param name the name of the variable.
     * @param type the storage type, such as double, str10 or strL.
     * @return zero if successful, non-zero if there is no such frame.
     */
    public static native int addVariable(String frame, String name, String type);

    /**
     * Set the number of observations of a frame.
     *
     * @param frame the name of the frame.
     * @param obs the number of observations.
     * @return zero if successful, non-zero if there is no such frame.
     */
    public static native int setObsTotal(String frame, long obs);

    /**
     * Store the bytes of a strL cell.
     *
     * @param frame the name of the frame.
     * @param var the variable, from 1.
     * @param obs the observation, from 1.
     * @param bytes the contents of the cell.
     * @param binary true for binary contents, false for text.
     * @return zero if successful, non-zero if there is no such strL cell.
     */
    public static native int storeStrL(String frame, int var, long obs,
            byte[] bytes, boolean binary);
}
