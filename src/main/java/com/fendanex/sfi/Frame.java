package com.fendanex.sfi;

/**
 *
 * This class provides access to one frame held by Stata. Variables and
 * observations are numbered from 1.
 *
 */
public final class Frame {

    // The name of the frame and the id that Stata gave it.
    final String name;
    /**
     * Every native call gets both the name and the id.
     */
    final long id;

    /**
     * Create the object for a frame.
     *
     * @param name the name of the frame.
     * @param id the id of the frame.
     */
    private Frame(String name, long id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Get the frame of a given name.
     *
     * @param name the name of the frame.
     * @return the frame, or null if there is no such frame.
     */
    public synchronized static Frame connect(String name) {
        long id = _getFrameId(name);
        // An id of zero or below means the host has no frame by that name, so callers must check
        // for null.
        if (id <= 0) {
            return null;
        }
        return new Frame(name, id);
    }

    /**
     * Get the number of variables in the frame.
     *
     * @return the number of variables.
     */
    public int getVarCount() {
        return _getVarCount(name, id);
    }

    /**
     * Get the number of observations in the frame.
     *
     * @return the number of observations.
     */
    public long getObsTotal() {
        return _getObsTotal(name, id);
    }

    /**
     * Determine whether a variable is of storage type strL.
     *
     * @param var the variable.
     * @return true if the variable is a strL, otherwise false.
     */
    public boolean isVarTypeStrL(int var) {
        return _isVarTypeStrL(name, id, var);
    }

    /**
     * Returns the host's id for a frame name, which is positive only when the frame exists.
     */
    static native long _getFrameId(String name);

    static native int _getVarCount(String name, long id);

    static native long _getObsTotal(String name, long id);

    static native boolean _isVarTypeStrL(String name, long id, int var);

    static native long _getBytesSize(String name, long id, int var, long obs);

    static native boolean _isStrLBinary(String name, long id, int var,
            long obs);
}
