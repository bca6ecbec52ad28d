package com.fendanex.sfi;

/**
 *
 * This class provides access to a data frame named by its name.
 * Variables and observations are numbered from 1.
 *
 * @see Frame
 */
public final class DataFrame {

    /**
     * This class should not be instantiated.
     */
    private DataFrame() {
    }

    /**
     * Get the number of variables in a data frame.
     *
     * @param name the name of the data frame.
     * @return the number of variables.
     */
    public synchronized static native int getVarCount(String name);

    /**
     * Get the number of observations in a data frame.
     *
     * @param name the name of the data frame.
     * @return the number of observations.
     */
    public synchronized static native long getObsTotal(String name);

    /**
     * Determine whether a variable of a data frame is of storage type strL.
     *
     * @param name the name of the data frame.
     * @param var the variable.
     * @return true if the variable is a strL, otherwise false.
     */
    public synchronized static native boolean isVarTypeStrL(String name,
            int var);

    /**
     * Get the size in bytes of a strL in a data frame.
     *
     * @param name the name of the data frame.
     * @param var the variable.
     * @param obs the observation.
     * @return the number of bytes in the strL.
     */
    public synchronized static native long getBytesSize(String name, int var,
            long obs);

    /**
     * Determine whether a strL in a data frame is binary.
     *
     * @param name the name of the data frame.
     * @param var the variable.
     * @param obs the observation.
     * @return true if the strL is binary, false if it is a string.
     */
    public synchronized static native boolean isStrLBinary(String name,
            int var, long obs);
}
