package com.fendanex.sfi;

/**
 * <p><b>Warning:</b> The com.fendanex.sfi.GlobalBase class
 * API is not guaranteed to remain static.  Direct use of this
 * class is discouraged. </p>
 *
 * This class implements all functionality shared by Macro and
 * Scalar. Native methods which are called by static instance
 * methods of this general class reside in this class, thus
 * making them accessible to all other classes.
 *
 */
class GlobalBase extends Global {

    /**
     * This class should not be instantiated.
     */
    private GlobalBase() {
    }
    static native String getMacro(String name);

    static native String getMacro(String name, int buffer);

    /**
     * Callers that already hold a type string, such as Macro.setGlobal with a version, reach this
     * native directly and skip the int-to-string mapping below.
     */
    static native int setMacro(String name, String value, int buffer,
            String type);

    static native Double getScalar(String name, int buffer);

    // NB: setScalar() is overloaded, so when calling it
    //     from Java use the following fully qualified name instead:
    //     GlobalBase.setScalar
    static native int setScalar(String name, double value, int buffer,
            String type);

    static native String getStringScalar(String name, int buffer);

    static native int setStringScalar(String name, String value, int buffer);

    static native int setCharacteristic(String charref, String name,
            String value);

    static native String getCharacteristic(String charref, String name);

    // type: 1 = visible, 2 = hidden, 3 = historical; anything else is treated as visible
    static int setMacro(String name, String value, int buffer, int type) {
        // The string literals make Java pick the native setMacro(String, String, int, String), so
        // this method never calls itself. An unknown type value falls back to "visible" instead of
        // failing.
        switch (type) {
            case VISIBLE:
                return setMacro(name, value, buffer, "visible");
            case HIDDEN:
                return setMacro(name, value, buffer, "hidden");
            case HISTORICAL:
                return setMacro(name, value, buffer, "historical");
            default:
                return setMacro(name, value, buffer, "visible");
        }
    }

    // type: 1 = visible, 2 = hidden, 3 = historical; anything else is treated as visible
    static int setScalar(String name, double value, int buffer,
            int type) {
        // As in setMacro, the literals select the native String overload, and any unrecognised
        // type is stored as "visible".
        switch (type) {
            case VISIBLE:
                return setScalar(name, value, buffer, "visible");
            case HIDDEN:
                return setScalar(name, value, buffer, "hidden");
            case HISTORICAL:
                return setScalar(name, value, buffer, "historical");
            default:
                return setScalar(name, value, buffer, "visible");
        }
    }
}
