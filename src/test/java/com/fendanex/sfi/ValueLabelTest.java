/*
 * Checks value-label sets through ValueLabel: creating and filling sets, reading them, removing
 * single values and whole sets, and attaching a set to a variable of the dataset in memory.
 * Mutators return 0 on success, and nonzero for a duplicate create, a value or set that is absent,
 * or a variable index outside 1 to the variable count.
 */
package com.fendanex.sfi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;
import standin.Host;

class ValueLabelTest {

    @Test
    void labelSets() {
        assertEquals(0, ValueLabel.createLabel("yesno"));
        // Creating a set that already exists fails.
        assertNotEquals(0, ValueLabel.createLabel("yesno"));
        assertEquals(0, ValueLabel.setLabelValue("yesno", 1, "yes"));
        assertEquals(0, ValueLabel.setLabelValue("yesno", 0, "no"));
        // Value 9 is added only so its removal can be tested.
        assertEquals(0, ValueLabel.setLabelValue("yesno", 9, "unknown"));
        assertEquals("yes", ValueLabel.getLabel("yesno", 1));
        // A value without a label gives null.
        assertNull(ValueLabel.getLabel("yesno", 2));

        assertEquals(0, ValueLabel.removeLabelValue("yesno", 9));
        assertNotEquals(0, ValueLabel.removeLabelValue("yesno", 9));
        // getValues and getLabels keep insertion order, 1 before 0, and line up index by index,
        // while getValueLabels returns a map.
        assertArrayEquals(new int[] {1, 0}, ValueLabel.getValues("yesno"));
        assertArrayEquals(new String[] {"yes", "no"}, ValueLabel.getLabels("yesno"));
        Map<Integer, String> expected = new HashMap<>();
        expected.put(0, "no");
        expected.put(1, "yes");
        assertEquals(expected, ValueLabel.getValueLabels("yesno"));
        assertTrue(Arrays.asList(ValueLabel.getNames()).contains("yesno"));

        assertEquals(0, ValueLabel.removeLabel("yesno"));
        assertNotEquals(0, ValueLabel.removeLabel("yesno"));
        assertFalse(Arrays.asList(ValueLabel.getNames()).contains("yesno"));
        // After removal getValues gives null, but getValueLabels gives an empty map rather than
        // null.
        assertNull(ValueLabel.getValues("yesno"));
        assertTrue(ValueLabel.getValueLabels("yesno").isEmpty());
    }

    @Test
    void variableLabels() {
        Host.addVariable("default", "grade", "double");
        // The new variable is appended, so its index equals the variable count.
        int var = Data.getVarCount();
        ValueLabel.createLabel("grades");
        assertEquals(0, ValueLabel.setVarValueLabel(var, "grades"));
        assertEquals("grades", ValueLabel.getVarValueLabel(var));
        assertEquals(0, ValueLabel.removeVarValueLabel(var));
        // With no set attached, the name read back is the empty string.
        assertEquals("", ValueLabel.getVarValueLabel(var));
        // One past the last variable is refused, and so is 0, since variables count from 1.
        assertNotEquals(0, ValueLabel.setVarValueLabel(var + 1, "grades"));
        assertNotEquals(0, ValueLabel.setVarValueLabel(0, "grades"));
    }
}
