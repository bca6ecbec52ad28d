package com.fendanex.sfi;

/**
 *
 * This class provides access to Stata macros.  Local macros
 * must be accessed together with Stata programs executed through the
 * plugin or a Stata do file.
 *
 */
public final class Macro extends Global {

    /**
     * This class should not be instantiated.
     */
    private Macro() {
    }

    /**
     * Get the value of a global macro.
     *
     * @param name the name of the global macro.
     * @return the value of the macro, or null if there is no
     * such macro.
     */
    public synchronized static String getGlobal(String name) {
        return GlobalBase.getMacro(name, BUFFER_VISIBLE);
    }

    /**
     * Get the value of a global macro.
     *
     * @param name the name of the global macro.
     * @param buffer the buffer in which to search for the macro. May
     * be set to match one of the constants BUFFER_HISTORICAL or
     * BUFFER_VISIBLE.
     * @return the value of the macro, or null if there is no such
     * macro.
     */
    public synchronized static String getGlobal(String name, int buffer) {
        return GlobalBase.getMacro(name, buffer);
    }

    /**
     * Get the value of a global macro.
     *
     * @param name the name of the global macro.
     * @return the value of the global macro, or the empty String if there is no such macro or
     * if the macro value is empty.
     */
    public synchronized static String getGlobalSafe(String name) {
        // A missing macro and an empty macro both come back as "", so callers cannot tell them
        // apart. Use getGlobal when that difference matters.
        String mac = GlobalBase.getMacro(name, BUFFER_VISIBLE);
        if (mac == null) {
            return "";
        }
        return mac;
    }

    /**
     * Get the value of a global macro.
     *
     * @param name the name of the global macro.
     * @param buffer the buffer in which to search for the macro. May
     * be set to match one of the constants BUFFER_HISTORICAL or
     * BUFFER_VISIBLE.
     * @return the value of the global macro, or the empty String if there is no such macro or
     * if the macro value is empty.
     */
    public synchronized static String getGlobalSafe(String name, int buffer) {
        // null from the native call becomes "", so this never returns null.
        String mac = GlobalBase.getMacro(name, buffer);
        if (mac == null) {
            return "";
        }
        return mac;
    }

    /**
     * Get the value of a local macro.
     *
     * @param name the name of the local macro.
     * @return the value of the local macro if found, or null if there
     * is no such macro.
     * @see com.fendanex.sfi.Scalar#getString(String)
     */
    public synchronized static String getLocal(String name) {
        // Local macros are read by prefixing "_" to the name and always passing buffer 1, never
        // BUFFER_VISIBLE. For example, getLocal("x") looks up "_x". setLocal uses the same prefix
        // and buffer, so values it writes read back here.
        return GlobalBase.getMacro("_" + name, 1);
    }

    /**
     * Get the value of a local macro.
     *
     * @param name the name of the local macro.
     * @return the value of the local macro if found, or the empty String if there
     * is no such macro.
     * @see  com.fendanex.sfi.Scalar#getString(String)
     */
    public synchronized static String getLocalSafe(String name) {
        // Same "_" prefix and buffer 1 as getLocal. Only the null-to-"" mapping is added.
        String mac = GlobalBase.getMacro("_" + name,
                1);
        if (mac == null) {
            return "";
        }
        return mac;
    }

    /**
     * Define a global macro.
     *
     * @param name the name of the global macro.
     * @param value the value of the global macro.
     * @return zero on success, or non-zero on error.
     */
    public synchronized static int setGlobal(String name, String value) {
        return GlobalBase.setMacro(name, value, BUFFER_VISIBLE,
                VISIBLE);
    }

    /**
     * Define a global macro.
     *
     * @param name the name of the global macro.
     * @param value the value of the global macro.
     * @param buffer the buffer in which to store the macro. May be 
     * set to match one of the constants BUFFER_HISTORICAL or
     * BUFFER_VISIBLE.
     * @return zero on success, or non-zero on error.
     */
    public synchronized static int setGlobal(String name, String value, int buffer) {
        // The type is always VISIBLE here. Only the buffer can be chosen.
        return GlobalBase.setMacro(name, value, buffer,
                VISIBLE);
    }

    /**
     * Define a global macro.
     *
     * @param name the name of the global macro.
     * @param value the value of the global macro.
     * @param buffer the buffer in which to store the macro. May be 
     * set to match one of the constants BUFFER_HISTORICAL or
     * BUFFER_VISIBLE.
     * @param type the visibility type of the macro. May be set to match one
     * of the constants VISIBLE, HIDDEN, or HISTORICAL
     * @return zero on success, or non-zero on error.
     */
    public synchronized static int setGlobal(String name, String value,
            int buffer, int type) {
        // An int type goes through GlobalBase's switch, so any value other than the three
        // constants is stored as "visible".
        return GlobalBase.setMacro(name, value, buffer, type);
    }

    /**
     * Define a global macro and set the version.
     *
     * @param name the name of the global macro.
     * @param value the value of the global macro.
     * @param buffer the buffer in which to store the macro. May be 
     * set to match one of the constants BUFFER_HISTORICAL or
     * BUFFER_VISIBLE.
     * @param version the version of the macro.
     * @return zero on success, or non-zero on error.
     */
    public synchronized static int setGlobal(String name, String value,
            int buffer, String version) {
        // A String argument selects the native overload, so version is passed through unchanged as
        // the type string, with no mapping or fallback.
        return GlobalBase.setMacro(name, value, buffer, version);
    }

    /**
     * Set the value of a local macro.
     *
     * @param name the name of the local macro.
     * @param value the value of the local macro.
     * @return zero if successful, or non-zero on error.
     */
    public synchronized static int setLocal(String name, String value) {
        // Writes under "_" + name in buffer 1, matching getLocal and getLocalSafe. The type is
        // fixed at VISIBLE.
        return GlobalBase.setMacro("_" + name, value,
                1,
                VISIBLE);
    }
}
