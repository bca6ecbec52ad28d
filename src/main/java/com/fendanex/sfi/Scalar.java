package com.fendanex.sfi;

/**
 *
 * This class provides access to Stata's scalars.
 *
 */
public final class Scalar extends Global {

    /**
     * This class should not be instantiated.
     */
    private Scalar() {
    }

    /**
     * Get the value of a string scalar.
     *
     * @param name the name of the scalar to be retrieved.
     * @return the value of the scalar; <tt>null</tt> if scalar not found.
     */
    public synchronized static String getString(String name) {
        // Only BUFFER_VISIBLE is searched. Use the two-argument form for another buffer.
        return GlobalBase.getStringScalar(name, BUFFER_VISIBLE);
    }

    /**
     * Get the String value of a scalar.
     *
     * @param name the name of the scalar to be retrieved.
     * @param buffer the search buffer.
     * @return the String value of the scalar, or null if scalar not found.
     *
     */
    public synchronized static String getString(String name, int buffer) {
        return GlobalBase.getStringScalar(name, buffer);
    }

    /**
     * Get the value of a numeric scalar.
     *
     * @param name the name of the scalar to be retrieved.
     * @return the <tt>Double</tt> value of the scalar.
     */
    public synchronized static Double getValue(String name) {
        // The result is a boxed Double, returned exactly as the native call produces it.
        return GlobalBase.getScalar(name, BUFFER_VISIBLE);
    }

    /**
     * Get the value of a numeric scalar.
     *
     * @param name the name of the scalar to be retrieved.
     * @param buffer the search buffer.
     * @return the value of the scalar.
     */
    public synchronized static Double getValue(String name, int buffer) {
        return GlobalBase.getScalar(name, buffer);
    }

    /**
     * Define a string scalar.
     *
     * @param name the name of the scalar to be defined.
     * @param value the value of the scalar.
     * @return zero upon success, otherwise non-zero on error.
     *
     */
    public synchronized static int setString(String name, String value) {
        // String scalars take no visibility type, because setStringScalar has none. Only the
        // buffer can be chosen, through the three-argument form.
        return (GlobalBase.setStringScalar(name, value, BUFFER_VISIBLE));
    }

    /**
     * Define a string scalar.
     *
     * @param name the name of the scalar to be defined.
     * @param value the value of the scalar.
     * @param buffer the buffer in which to store the scalar.
     * @return zero upon success,
     * otherwise non-zero on error.
     */
    public synchronized static int setString(String name, String value,
            int buffer) {
        return (GlobalBase.setStringScalar(name, value, buffer));
    }

    /**
     * Define a numeric scalar.
     *
     * @param name the name of the saved scalar.
     * @param value the value of the scalar to be saved.
     * @return zero if successful.
     */
    public synchronized static int setValue(String name, double value) {
        // Buffer and type are both fixed at visible.
        return GlobalBase.setScalar(name, value, BUFFER_VISIBLE, VISIBLE);
    }

    /**
     * Define a numeric scalar.
     *
     * @param name the name of the saved scalar.
     * @param value the value of the scalar to be saved.
     * @param buffer the saving buffer.
     * @return zero if successful.
     */
    public synchronized static int setValue(String name, double value,
            int buffer) {
        // The type is always VISIBLE. Only the buffer varies.
        return GlobalBase.setScalar(name, value, buffer, VISIBLE);
    }

    /**
     * Define a numeric scalar.
     *
     * @param name the name of the saved scalar.
     * @param value the value of the scalar to be saved.
     * @param buffer the saving buffer.
     * @param type the visibility type.
     * @return zero if successful
     *
     */
    public synchronized static int setValue(String name, double value,
            int buffer, int type) {
        // An int type passes through GlobalBase's switch, so values other than VISIBLE, HIDDEN and
        // HISTORICAL are stored as "visible".
        return GlobalBase.setScalar(name, value, buffer, type);
    }

    /**
     * Define a numeric scalar and set the version.
     *
     * @param name the name of the saved scalar.
     * @param value the value of the scalar to be saved.
     * @param buffer the saving buffer.
     * @param release the version of the scalar.
     * @return zero if successful
     *
     */
    public synchronized static int setValue(String name, double value,
            int buffer, String release) {
        // A String argument selects the native overload, so release is passed unchanged as the
        // type string, with no fallback to "visible".
        return GlobalBase.setScalar(name, value, buffer, release);
    }
}
