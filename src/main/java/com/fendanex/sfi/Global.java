package com.fendanex.sfi;

/**
 *
 * This class holds the constants shared by Macro and Scalar: the buffers
 * in which macros and scalars are stored, and their visibility types.
 *
 */
public class Global {

    /**
     * This class should not be instantiated.
     */
    Global() {
    }

    /**
     * The visible buffer, in which global macros and scalars are stored
     * by default.
     */
    public static final int BUFFER_VISIBLE = 0;

    /**
     * The historical buffer.
     */
    public static final int BUFFER_HISTORICAL = 2;

    /**
     * The visibility type of a visible macro or scalar.
     */
    public static final int VISIBLE = 1;

    /**
     * The visibility type of a hidden macro or scalar.
     */
    public static final int HIDDEN = 2;

    /**
     * The visibility type of a historical macro or scalar.
     */
    public static final int HISTORICAL = 3;
}
