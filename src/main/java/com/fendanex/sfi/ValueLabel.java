package com.fendanex.sfi;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * This class provides access to Stata value labels associated with each
 * variable.
 *
 */
public final class ValueLabel {

    /**
     * This class should not be instantiated.
     */
    private ValueLabel() {
    }

    /**
     * Get the label associated with a value.
     *
     * @param labelset the labelset to access.
     * @param val the numeric value.
     * @return the string label associated with the numeric value.
     * @see #setLabelValue
     */
    public synchronized static native String getLabel(String labelset, int val);

    /**
     * Get the labels in a labelset.
     *
     * @param labelset the labelset to access.
     * @return an array of labels associated with labelset.
     * @see #getLabel
     * @see #setLabelValue
     */
    public synchronized static native String[] getLabels(String labelset);

    /**
     * Get a <tt>Map&lt;Integer,String&gt;</tt> of all values and labels
     * in a labelset.
     *
     * @param labelset the labelset to access.
     * @return a map from each value to its label; empty if the values or
     * labels are not available.
     *
     * @see #getLabel
     * @see #setLabelValue
     */
    public synchronized static Map<Integer, String> getValueLabels(
            String labelset) {
        // A new map is built on every call. It is never null and belongs to the caller.
        Map<Integer, String> map = new HashMap<>();
        int[] values = getValues(labelset);
        String[] labels = getLabels(labelset);
        // If either array is null, an empty map is returned instead of a partial one.
        if (values != null && labels != null) {
            for (int i = 0; i < values.length; i++) {
                // values[i] is paired with labels[i] by position, so labels must have at least
                // values.length entries in the same order. A repeated value keeps the label of its
                // last occurrence.
                map.put(values[i], labels[i]);
            }
        }
        return map;
    }

    /**
     * Gets the labelset names.
     *
     * @return array containing the names of the labelsets.
     */
    public synchronized static native String[] getNames();

    /**
     * Get the values associated with a labelset.
     *
     * @param labelset the labelset to access.
     * @return an array of values associated with labelset.
     * @see #getLabel
     * @see #setLabelValue
     */
    public synchronized static native int[] getValues(String labelset);

    /**
     * Get the value label associated with a variable.
     *
     * @param var (index &#62;0) of variable to check label for.
     * @return label associated with the variable.
     */
    public synchronized static native String getVarValueLabel(int var);

    /**
     * Create a new label set. Label sets must be attached to variables through
     * {@link com.fendanex.sfi.ValueLabel#setVarValueLabel(int,String) }
     *
     * @param labelset the labelset name to create.
     * @return zero if successful, non-zero on error.
     * @see #removeLabel
     * @see #setLabelValue
     */
    public synchronized static native int createLabel(String labelset);

    /**
     * Remove a label.
     *
     * @param labelset the labelset to remove.
     * @return zero if successful, non-zero on error.
     * @see #createLabel
     * @see #setLabelValue
     */
    public synchronized static native int removeLabel(String labelset);

    /**
     * Remove a value from a labelset.
     *
     * @param labelset the labelset to access.
     * @param value the value to remove.
     * @return zero if successful, non-zero on error.
     * @see #setLabelValue
     * @see #removeLabel
     * @see #createLabel
     */
    public synchronized static native int removeLabelValue(String labelset,
            int value);

    /**
     * Remove the value label associated with a variable.
     *
     * @param var (index &#62;0) of variable to remove the value label from.
     * @return zero if successful.
     */
    public synchronized static int removeVarValueLabel(int var) {
        // Removal is done by setting the variable's labelset name to "", using the same native
        // setter as attaching a labelset.
        return (setVarValueLabel(var, ""));
    }

    /**
     * Store a label for a value.
     *
     * @param labelset the labelset to access.
     * @param value the numeric value.
     * @param label the label to set for the value.
     * @return zero if successful.
     */
    public synchronized native static int setLabelValue(String labelset,
            int value, String label);

    /**
     * Set the label set of a variable.
     *
     * @param var (index &#62;0) of variable to set value label for.
     * @param labelset the name of labelset attached to variable.
     * @return zero if successful.
     */
    public synchronized static native int setVarValueLabel(int var,
            String labelset);
}
