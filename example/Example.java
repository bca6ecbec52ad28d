/*
 * Runs a sample plug-in session that sets and reads back macros and scalars, lists three Mata
 * matrices of real, complex and string type cell by cell, opens strL cells through all three
 * StrLConnector constructors, and attaches a value-label set to a variable, printing each result
 * with SFIToolkit.displayln. Host places the matrices and builds the frame beforehand, so the
 * library calls have data to read. The frame must be made, given variables and an observation
 * count, and filled before Frame.connect and the connectors run.
 */
import com.fendanex.sfi.Frame;
import com.fendanex.sfi.Macro;
import com.fendanex.sfi.Mata;
import com.fendanex.sfi.SFIToolkit;
import com.fendanex.sfi.Scalar;
import com.fendanex.sfi.StrLConnector;
import com.fendanex.sfi.ValueLabel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import standin.Host;

/**
 * A plug-in's use of the library, run on the stand-in host (see README.md).
 * What a user would make with the host's own commands, Mata matrices and a
 * frame with strL cells, is put in through the stand-in's class Host.
 */
public class Example {

    @SuppressWarnings("deprecation")
    public static void main(String[] args) throws Exception {
        Macro.setGlobal("greeting", "hello");
        Macro.setLocal("count", "3");
        Scalar.setValue("pi", 3.14159);
        Scalar.setString("who", "a plug-in");
        SFIToolkit.displayln("global greeting: " + Macro.getGlobal("greeting"));
        SFIToolkit.displayln("local count: " + Macro.getLocal("count"));
        // The format %6.4f gives width 6 with 4 decimals, so 3.14159 prints as 3.1416.
        SFIToolkit.displayln("scalar pi: " + SFIToolkit.formatValue(Scalar.getValue("pi"), "%6.4f"));
        SFIToolkit.displayln("scalar who: " + Scalar.getString("who"));

        // putMata takes name, element type, rows, columns and the values in row-major order, so R
        // is [1 2 3; 4 5 6].
        Host.putMata("R", "real", 2, 3, new double[] {1, 2, 3, 4, 5, 6});
        // Complex values come as real and imaginary pairs, so row 0 of C holds 1-1i and 2-2i, and
        // row 1 holds 3-3i and 4-4i.
        Host.putMata("C", "complex", 2, 2, new double[] {1, -1, 2, -2, 3, -3, 4, -4});
        Host.putMata("S", "string", 1, 2, new String[] {"left", "right"});
        // One loop serves all three element types: isTypeReal and isTypeComplex pick the getter,
        // and the string getter is the fallback.
        for (String symbol : new String[] {"R", "C", "S"}) {
            StringBuilder line = new StringBuilder(Mata.getMataEltype(symbol) + " " + symbol + ":");
            // Matrix rows and columns are counted from 0, unlike dataset variables and
            // observations, which start at 1.
            for (long i = 0; i < Mata.getMataRowTotal(symbol); i++) {
                for (long j = 0; j < Mata.getMataColTotal(symbol); j++) {
                    // R's cells print as 1.0 to 6.0 in row order, and each cell of C prints as a
                    // two-element array such as [1.0, -1.0].
                    line.append(' ').append(Mata.isTypeReal(symbol) ? String.valueOf(Mata.getMataRealAt(symbol, i, j))
                            : Mata.isTypeComplex(symbol) ? Arrays.toString(Mata.getMataCompAt(symbol, i, j))
                            : Mata.getMataStringAt(symbol, i, j));
                }
            }
            SFIToolkit.displayln(line.toString());
        }

        // The dataset in memory is the frame named default.
        Host.makeFrame("default");
        // Variable 1 is numeric and variable 2 is the strL, which is why every strL call below
        // uses variable 2.
        Host.addVariable("default", "id", "double");
        Host.addVariable("default", "doc", "strL");
        // The frame has three observations, but only 1 and 2 get strL contents, and the loop reads
        // only those two.
        Host.setObsTotal("default", 3);
        // storeStrL takes frame, variable, observation, bytes and a binary flag; observation 1
        // gets the 9 UTF-8 bytes of the text, and observation 2 gets five raw bytes marked binary.
        Host.storeStrL("default", 2, 1, "some text".getBytes(StandardCharsets.UTF_8), false);
        Host.storeStrL("default", 2, 2, new byte[] {0, 1, 2, 3, 4}, true);
        // connect returns null for an unknown frame; this frame was just made, so the result is
        // used without a check.
        Frame frame = Frame.connect("default");
        for (long obs = 1; obs <= 2; obs++) {
            // The three connectors open the same cell from the dataset in memory, from a Frame and
            // from a frame name. Because default is the dataset in memory, all three describe one
            // cell: observation 1 has size 9 and is not binary, and observation 2 has size 5 and
            // is binary. try-with-resources closes all three on each pass.
            try (StrLConnector data = new StrLConnector(2, obs);
                    StrLConnector framed = new StrLConnector(frame, 2, obs);
                    StrLConnector named = new StrLConnector("default", 2, obs)) {
                SFIToolkit.displayln("strL in obs " + obs + ": size " + data.getSize() + "/"
                        + framed.getSize() + "/" + named.getSize() + ", binary "
                        + data.isBinary() + "/" + framed.isBinary() + "/" + named.isBinary());
            }
        }

        // The set is created empty and then filled value by value, so that 1 reads text and 2
        // reads binary.
        ValueLabel.createLabel("kind");
        ValueLabel.setLabelValue("kind", 1, "text");
        ValueLabel.setLabelValue("kind", 2, "binary");
        // Attaching the set by index 2 ties it to doc. getVarValueLabel reads back the set's name,
        // and getValueLabels turns that name into a map from value to label.
        ValueLabel.setVarValueLabel(2, "kind");
        String set = ValueLabel.getVarValueLabel(2);
        SFIToolkit.displayln("value labels of doc: " + set + " " + ValueLabel.getValueLabels(set));
    }
}
