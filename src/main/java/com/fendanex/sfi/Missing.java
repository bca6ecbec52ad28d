package com.fendanex.sfi;

/**
 *
 * This class provides access to the missing value in Stata datasets.
 * Variables may possess the special ".", ".a", ".b", ... ".z" values.
 *
 */


public class Missing {

    /**
     * Enumeration of the extended missing values.
     */
    public enum Extended {

        /**
         * system missing.
         */
        _sys,
        /**
         * Missing.Extended values a-z
         */
        a,
        b,
        c,
        d,
        e,
        f,
        g,
        h,
        i,
        j,
        k,
        l,
        m,
        n,
        o,
        p,
        q,
        r,
        s,
        t,
        u,
        v,
        w,
        x,
        y,
        z
    };

    /**
     * The simple Stata missing value (represented as a double).
     *
     * @return the missing value wrapped in a double.
     * @see #isMissing(double)
     * @see #getValue(Missing.Extended)
     */
    public static double getValue() {
        // 0 is the ordinal of Extended._sys, giving the same value as getValue(Extended._sys).
        return getValue(0);
    }

    /**
     * Return an extended missing value wrapped in a
     * double. If the enumeration value is equal to Extended._sys
     * it returns the system missing value. See {@link #getValue()} for details.
     *
     * @param em the extended missing value.

     * @return the extended missing value.
     * @see #getValue()
     * @see #isMissing(double)
     */
    public static double getValue(Extended em) {
        // The native side receives the ordinal, so _sys must stay first and a to z must stay in
        // order. Reordering or inserting constants would change which missing value each name
        // yields.
        return getValue(em.ordinal());
    }

    /**
     * @param extMissVal the ordinal of the extended missing value, 0 for system missing.
     * @return the missing value as a double.
     */
    private static native double getValue(int extMissVal);

    /**
     * Test whether a double contains a missing value.
     *
     * @param val the double to compare to missing.
     * @return {@code true} if the double contains any missing value {.,
     * .a, ..., .z}.
     */
    public static native boolean isMissing(double val);

    /**
     * Accepts exactly ".", and ".a" to ".z" in lower case. ".A", ".ab", "a" and "" give false. A
     * null argument throws NullPointerException because only IndexOutOfBoundsException is caught.
     */
    public static boolean parseIsMissing(String s) {
        try {
            // has to be 1st character
            if (s.charAt(0) != '.') {
                return false;
            }
            // ".a" to ".z"
            char c = 0;
            // A string of length 1 that passed the check above can only be ".".
            try {
                c = s.charAt(1);
            } catch (IndexOutOfBoundsException e) {
                return true; // String == "."
            }
            if (c < 'a' || c > 'z') {
                return false;
            }
            // if there is something else
            try {
                // Any third character, whatever it is, makes the string not a missing-value code.
                c = s.charAt(2);
                return false;
            } catch (IndexOutOfBoundsException e) {
                return true;
            }
        } catch (IndexOutOfBoundsException e) {
            return false; // String has no chars
        }
    }
}
