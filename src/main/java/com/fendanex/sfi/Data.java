package com.fendanex.sfi;

/**
 *
 * This class provides access to the dataset in memory, which is the
 * current frame. Variables and observations are numbered from 1.
 *
 */
public final class Data {

    /**
     * This class should not be instantiated.
     */
    private Data() {
    }

    /**
     * Get the number of variables in the dataset.
     *
     * @return the number of variables.
     */
    public synchronized static native int getVarCount();

    /**
     * Get the number of observations in the dataset.
     *
     * @return the number of observations.
     */
    public synchronized static native long getObsTotal();

    /**
     * Determine whether a variable is of storage type strL.
     *
     * @param var the variable.
     * @return true if the variable is a strL, otherwise false.
     */
    public synchronized static native boolean isVarTypeStrL(int var);

    /**
     * Get the size in bytes of a strL.
     *
     * @param var the variable.
     * @param obs the observation.
     * @return the number of bytes in the strL.
     */
    public synchronized static native long getBytesSize(int var, long obs);

    /**
     * Determine whether a strL is binary.
     *
     * @param var the variable.
     * @param obs the observation.
     * @return true if the strL is binary, false if it is a string.
     */
    public synchronized static native boolean isStrLBinary(int var, long obs);
}
