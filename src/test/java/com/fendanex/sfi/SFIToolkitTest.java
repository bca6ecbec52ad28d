/*
 * Checks SFIToolkit's console output, command execution, host queries, path handling, name rules,
 * number formatting, and proxy and TLS settings. Each test runs with System.out and System.err
 * replaced by in-memory streams, so printed output can be compared as text, and the original
 * streams are restored after every test. Proxy and certificate settings are read from c(...)
 * globals set through Macro. loadStataProxySettings then applies them to system properties, the
 * default Authenticator and HttpsURLConnection's defaults.
 */
package com.fendanex.sfi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SFIToolkitTest {

    /**
     * The real streams are saved when the test instance is built, so release can put them back and
     * later tests print to the console again.
     */
    private final PrintStream stdout = System.out;
    private final PrintStream stderr = System.err;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();

    @BeforeEach
    void capture() {
        // Autoflush is on so that printed text is already in the buffer when it is asserted.
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
    }

    @AfterEach
    void release() {
        System.setOut(stdout);
        System.setErr(stderr);
    }

    @Test
    void console() {
        // display writes text without a newline, and its boolean here does not change the text.
        // displayln adds the newline, which gives abc followed by a newline.
        SFIToolkit.display("a");
        SFIToolkit.display("b", true);
        SFIToolkit.displayln("c");
        // The error calls write to stderr without a newline, and errorDebug returns true.
        // error(int) and errorMsg(int) print r(code); with a newline and return the code.
        SFIToolkit.error("e;");
        SFIToolkit.error("f;", true);
        assertTrue(SFIToolkit.errorDebug("g;"));
        SFIToolkit.errorDebug("h;", false);
        assertEquals(198, SFIToolkit.error(198));
        assertEquals(459, SFIToolkit.errorMsg(459));
        assertEquals("abc\n", out.toString());
        assertEquals("e;f;g;h;r(198);\nr(459);\n", err.toString());
    }

    @Test
    void executeCommand() {
        // The global command stores the rest of the line after the macro name as its value.
        assertEquals(0, SFIToolkit.executeCommand("global fromcommand two words", false));
        assertEquals("two words", Macro.getGlobal("fromcommand"));
        assertEquals(0, SFIToolkit.executeCommand("display \"hi there\"", true));
        assertEquals("hi there\n", out.toString());
        // A command the host does not handle returns 199 and writes a message naming it to stderr.
        assertEquals(199, SFIToolkit.executeCommand("regress y x", false));
        assertTrue(err.toString().contains("regress"));
    }

    @Test
    void hostAnswers() {
        assertEquals(0, SFIToolkit.pollnow());
        assertEquals(0, SFIToolkit.pollstd());
        // Temporary names start with two underscores and differ on each call. Temporary files sit
        // directly in java.io.tmpdir, and no two calls return the same file.
        String name = SFIToolkit.getTempName();
        assertTrue(name.startsWith("__"));
        assertNotEquals(name, SFIToolkit.getTempName());
        String file = SFIToolkit.getTempFile();
        assertEquals(new File(System.getProperty("java.io.tmpdir")), new File(file).getParentFile());
        assertNotEquals(file, SFIToolkit.getTempFile());
        assertEquals(System.getProperty("user.dir"), SFIToolkit.getWorkingDir());
        assertTrue(SFIToolkit.getCallerVersion() > 0);
    }

    @Test
    void paths() {
        String home = System.getenv("HOME");
        // A tilde expands to HOME only at the start of a path; /a/~b is left unchanged.
        assertEquals(home + "/data.csv", SFIToolkit.processTildePath("~/data.csv"));
        assertEquals("/a/~b", SFIToolkit.processTildePath("/a/~b"));
        // resolvePath also expands the tilde, removes .. segments and resolves a relative path
        // against user.dir, so y/../x becomes x under user.dir.
        assertEquals(new File(home, "x"), SFIToolkit.resolvePath("~/y/../x"));
        assertEquals(new File(System.getProperty("user.dir"), "x"), SFIToolkit.resolvePath("y/../x"));
        assertEquals(new File("/x"), SFIToolkit.resolvePath("/x"));
    }

    @Test
    void names() {
        // A name is a letter or underscore followed by letters, digits or underscores, at most 32
        // characters: the 32-character name passes and the 33-character one fails.
        assertTrue(SFIToolkit.isValidName("_a1"));
        assertTrue(SFIToolkit.isValidName("abcdefghijabcdefghijabcdefghij12"));
        assertFalse(SFIToolkit.isValidName("abcdefghijabcdefghijabcdefghij123"));
        assertFalse(SFIToolkit.isValidName("1a"));
        assertFalse(SFIToolkit.isValidName("a-b"));
        assertFalse(SFIToolkit.isValidName(""));
        // Variable names also refuse str followed only by digits, such as str12, while str and
        // str1x pass.
        assertFalse(SFIToolkit.isValidVariableName("str12"));
        assertTrue(SFIToolkit.isValidVariableName("str"));
        assertTrue(SFIToolkit.isValidVariableName("str1x"));
        assertFalse(SFIToolkit.isValidVariableName("1str"));
    }

    @Test
    void formatValue() {
        // The width right-justifies, so 123450.00 is padded to 15 characters; a minus sign
        // left-justifies, and %e writes a two-digit exponent.
        assertEquals("      123450.00", SFIToolkit.formatValue(0.12345e6, "%15.2f"));
        assertEquals("2.5  |", SFIToolkit.formatValue(2.5, "%-5.1f") + "|");
        assertEquals("1.50e+03", SFIToolkit.formatValue(1500, "%8.2e"));
        // Missing values print as their dot code without padding.
        assertEquals(".", SFIToolkit.formatValue(Missing.getValue(), "%9.2f"));
        assertEquals(".b", SFIToolkit.formatValue(Missing.getValue(Missing.Extended.b), "%9.2g"));
        // An unknown format letter, or extra characters after the format, give null.
        assertNull(SFIToolkit.formatValue(1, "%9.2x"));
        assertNull(SFIToolkit.formatValue(1, "%9.2fx"));
    }

    @Test
    void proxySettings() {
        // With the proxy and its authentication turned on, loading sets the proxy properties for
        // both http and https, and sets http.agent to the agent string, a name and a version
        // joined by a slash.
        Macro.setGlobal("c(httpproxy)", "on");
        Macro.setGlobal("c(httpproxyhost)", "127.0.0.1");
        Macro.setGlobal("c(httpproxyport)", "3128");
        Macro.setGlobal("c(httpproxyauth)", "on");
        Macro.setGlobal("c(httpproxyuser)", "user");
        Macro.setGlobal("c(httpproxypw)", "secret");
        SFIToolkit.loadStataProxySettings();
        assertEquals("127.0.0.1", System.getProperty("https.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));
        assertEquals(SFIToolkit.getAgentString(), System.getProperty("http.agent"));
        assertTrue(SFIToolkit.getAgentString().matches("[^\\s:]+/[0-9.]+"));
        // The default Authenticator now answers a proxy request with the configured user and
        // password.
        PasswordAuthentication auth = Authenticator.requestPasswordAuthentication(
                "127.0.0.1", null, 3128, "http", "", "basic");
        assertEquals("user", auth.getUserName());
        assertEquals("secret", new String(auth.getPassword()));

        // Turning c(httpproxy) off clears the proxy properties; the asserts sample the http host,
        // the https port and the ftp host.
        Macro.setGlobal("c(httpproxy)", "off");
        SFIToolkit.loadStataProxySettings();
        assertNull(System.getProperty("http.proxyHost"));
        assertNull(System.getProperty("https.proxyPort"));
        assertNull(System.getProperty("ftp.proxyHost"));
    }

    @Test
    void sslRelax() throws Exception {
        // The factory is saved to show that turning sslrelax off restores this very same object.
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        Macro.setGlobal("c(sslrelax)", "on");
        SFIToolkit.loadStataProxySettings();
        // With sslrelax on, a different default factory is installed and the host name verifier
        // accepts any host.
        assertNotSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
        assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("any.host", null));

        Macro.setGlobal("c(sslrelax)", "off");
        SFIToolkit.loadStataProxySettings();
        // With sslrelax off, the saved factory returns and the verifier rejects a host name it
        // cannot check.
        assertSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("any.host", null));
    }
}
