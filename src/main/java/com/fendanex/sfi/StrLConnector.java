package com.fendanex.sfi;

import java.io.IOException;

/**
 * This class provides facilities for reading variable length strings
 * in Stata datasets.
 *
 */
public class StrLConnector implements AutoCloseable {

    /**
     * var and obs are 1-based and checked only at construction. pos is the read offset and starts
     * at 0.
     */
    int var;
    long obs;
    long pos;

    // For legacy code paths that relied on the constructor that took
    // a dataframe name, we have to continue to support this option.
    String rname = null;

    // The frame that owns the strL referenced by this object.
    Frame frame = null;

   /**
    * Open a variable-length string variable for reading
    * from a frame.
    * @param frame frame that is in memory
    * @param v the variable
    * @param obs the observation
    * @throws IOException reason in message
    */
   public StrLConnector(Frame frame, int v, long obs) throws IOException {
       var = v;
       this.obs = obs;
       pos = 0;

       // frame must be assigned before the checks below, because they read it. A null frame makes
       // them throw NullPointerException.
       this.frame = frame;
       // The checks run in order: variable range, observation range, then type. The type check
       // therefore only ever sees a variable index already in range.
       if ((v < 1) || (v > this.frame.getVarCount())) {
          throw new IOException("var out of range");
       }
       if ((obs < 1) || (obs > this.frame.getObsTotal())) {
          throw new IOException("obs out of range");
       }

       if (!this.frame.isVarTypeStrL(var)) {
          throw new IOException("type mismatch; not a strL");
       }
   }

   /**
    * Open a variable-length string variable for reading
    * from the in-memory dataset.
    * @param v the variable
    * @param obs the observation
    * @throws IOException reason in message
    */
   public StrLConnector(int v, long obs) throws IOException {
       var = v;
       this.obs = obs;
       pos = 0;
       // Bounds come from the in-memory dataset at construction time. Later changes to the dataset
       // are not re-checked.
       if ((v < 1) || (v > Data.getVarCount())) {
          throw new IOException("var out of range");
       }
       if ((obs < 1) || (obs > Data.getObsTotal())) {
          throw new IOException("obs out of range");
       }
       if (!Data.isVarTypeStrL(var)) {
          throw new IOException("type mismatch; not a strL");
       }
   }

    /**
     * Open a variable-length string variable for reading
     * from a named data frame.
     * @param dataframe name of the data frame
     * @param v the variable
     * @param obs the observation
     * @throws IOException reason in message
     */
    @Deprecated
    public StrLConnector(String dataframe, int v, long obs) throws IOException {
        var = v;
        this.obs = obs;
        pos = 0;

        // Each constructor sets at most one of frame or rname. getSize and isBinary use that to
        // choose between the frame, the named data frame and the in-memory dataset.
        rname = dataframe;
        if ((v < 1) || (v > DataFrame.getVarCount(dataframe))) {
            throw new IOException("var out of range");
        }

        if ((obs < 1) || (obs > DataFrame.getObsTotal(dataframe))) {
            throw new IOException("obs out of range");
        }

        if (!DataFrame.isVarTypeStrL(dataframe, var)) {
            throw new IOException("type mismatch; not a strL");
        }
    }
    /**
     * Close the connector, resetting its position.
     */
    @Override
    public synchronized void close() {
        // Closing only resets pos to 0, so the connector can still be used after close.
        reset();
    }

    /**
     * Return current read position in strL.
     *
     * @return read position
     */
    public long getPosition() {
        return pos;
    }

    /**
     * Return length of strL in bytes.
     *
     * @return strL size in bytes
     */
    public synchronized long getSize() {
        // frame is checked before rname. The in-memory dataset is used only when neither is set.
        if ( null != frame ) {
            return Frame._getBytesSize(frame.name, frame.id, var, obs);
        }
        else if ( null != rname ) {
            return getDataFrameBytesSz(rname, var, obs);
            }
        else { return Data.getBytesSize(var, obs); }
        }

    /**
     * Determine if the strL is binary.
     *
     * @return false indicates string, true indicates binary
     * @exception IOException thrown when unable to determine if binary
     */
    public synchronized boolean isBinary() throws IOException {
        if ( null != frame ) {
            return Frame._isStrLBinary(frame.name, frame.id, var, obs);
        }
        else if ( null != rname ) {
            return isDataFrameStrLBinary(rname, var, obs);
        }
        else { return Data.isStrLBinary(var, obs); }
    }

    /**
     * Reset the position in the strL connector to 0.
     */
    public synchronized void reset() {
        pos = 0;
    }

    /**
     * Set the position in the strL connector.
     *
     * @param pos desired position
     */
    public synchronized void setPosition(long pos) {
        // No range check: negative positions or positions past getSize() are stored as given.
        this.pos = pos;
    }

    /**
     * Get the size in bytes of a strL in a named data frame.
     *
     * @param rname Name of the data frame
     * @param var the variable index
     * @param obs the observation index
     * @return the number of bytes in the strL.
     */
    private long getDataFrameBytesSz(String rname, int var, long obs) {
        return DataFrame.getBytesSize(rname, var, obs);
    }

    /**
     * Determine if a strL in a named data frame is binary.
     *
     * @param rname Name of the data frame
     * @param var the variable index
     * @param obs the observation index
     * @return true if the strL is binary; false otherwise.
     */
    private boolean isDataFrameStrLBinary(String rname, int var, long obs)
            throws IOException {
        return DataFrame.isStrLBinary(rname, var, obs);
    }

}
