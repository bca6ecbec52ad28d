package com.fendanex.sfi;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Authenticator;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The SFIToolkit class provides general infrastructure services available
 * to developers of Stata Plugins.
 */
public final class SFIToolkit {

    /**
     * This class should not be instantiated.
     */
    private SFIToolkit() {
    }

    /**
     * return code for a general exception condition. See also {@link
     * #RC_BREAK}
     */
    public static final int RC_GENERAL_EXCEPTION = 5100;
    /**
     * return code for a general error condition
     */
    public static final int RC_GENERAL_ERROR = 5101;
    /**
     * return code for a Stata syntax error
     */
    public static final int RC_SYNTAX_ERROR = 198;
    /**
     * Code used to indicate when a <b><tt>BREAK</tt></b> key has been pressed.
     */
    public static final int RC_BREAK = 1;

    /**
     * Prints a <tt>String</tt> on the Stata console.
     *
     * @param str The <tt>String</tt> being written to the console.
     */
    public synchronized static void display(String str) {
        display(str, false);
    }

    /**
     * Prints a <tt>String</tt> on the Stata console.
     *
     * @param str The <tt>String</tt> being written to the console.
     * @param nolog Flag indicating whether output should be written to the
     * log file.
     */
    public synchronized static native void display(String str, boolean nolog);

    /**
     * Prints a <tt>String</tt> on the Stata console with an added newline
     * character <tt>"\n"</tt>. This is a shortcut for the method {@link
     * #display(String) display()}.
     *
     * @param str The <tt>String</tt> being written to the console.
     */
    public static void displayln(String str) {
        display(str + "\n");
    }


    /**
     * Reports an error with the specified Stata return code (rc).
     *
     * @param rc integer return code
     * @return the return code reported by Stata.
     */
    public synchronized native static int error(int rc);

    /**
     * Reports an error with the specified Stata return code. This is
     * identical to {@link #error(int)}.
     *
     * @param rc the return code.
     * @return the result of {@link #error(int)}.
     * @see #error(int)
     */
    public static synchronized int errorMsg(int rc) {
        return error(rc);
    }

    /**
     * Identical to {@link #errorDebug(String,boolean)} with the flag set to
     * <tt>true</tt>.
     *
     * @param str The <tt>String</tt> to be written to the Stata console.
     */
    public static synchronized boolean errorDebug(String str) {
        return errorDebug(str, true);
    }

    /**
     * Writes a debug error message to the Stata console.
     *
     * @param str The <tt>String</tt> being written to the console.
     * @param str_terminate flag passed through to Stata.
     * @return the result reported by Stata.
     * @see #errorDebug(String)
     */
    public synchronized native static boolean errorDebug(String str,
            boolean str_terminate);

    /**
     * Writes an error message to the Stata console.
     *
     * @param str The error message.
     */
    public synchronized static void error(String str) {
        error(str, false);
    }

    /**
     * Writes an error message to the Stata console.
     *
     * @param str the <tt>String</tt> being written to the console.
     * @param str_terminate flag passed through to Stata.
     */
    public synchronized native static void error(String str,
            boolean str_terminate);

    /**
     * Executes a Stata command.
     *
     * If the command is successfully executed, the return code is zero.
     *
     * @param str The <tt>String</tt> being executed.
     * @param nolog Set to <tt>true</tt> to suppress the writing to the log
     * file.
     * @return The execution return code, <tt>rc</tt>.
     */
    public synchronized native static int executeCommand(String str,
            boolean nolog);

    /**
     * Checks whether the <em><b>Break</b></em> key has been hit.
     *
     * @return {@link #RC_BREAK} if the break key has been hit,
     * otherwise returns 0.
     * @see com.fendanex.sfi.SFIToolkit#pollstd()
     */
    public native static int pollnow();

    /**
     * Performs Stata's standard polling, including checking for the
     * <em>Break</em> key.
     *
     * @return {@link SFIToolkit#RC_BREAK} if the <em><b>Break</b></em> key has
     * been pressed, otherwise 0.
     * @see com.fendanex.sfi.SFIToolkit#pollnow()
     */
    public native static int pollstd();

    /**
     * Gets a temporary file name from Stata.
     *
     * @return a temporary file name.
     */
    public synchronized native static String getTempFile();
    

   /**
    * Gets a temporary name from Stata.
    *
    * @return a temporary name.
    */
   public synchronized native static String getTempName();

   /**
    * Gets the working directory from Stata.
    *
    * @return the current working directory.
    */
   public synchronized native static String getWorkingDir();

   /**
    * Gets the version number of the calling process.
    *
    * @return the version number of the calling process.
    */
   public synchronized native static double getCallerVersion();

   /**
    * Calls Java Garbage Collection repeatedly for as long as each call
    * reduces the total memory reported by the runtime.
    */
   public synchronized static void callGC() {
      // Repeats System.gc() while each pass lowers totalMemory. It stops after the first pass that
      // leaves the total the same or higher. m starts at 0 so the loop body runs at least once.
      long m, m1;
      Runtime r = Runtime.getRuntime();
      for (m1 = r.totalMemory(), m = 0; m1 > m;) {
         m1 = r.totalMemory();
         System.gc();
         m = r.totalMemory();
      }
   }

   /**
    * Static and never reset to false. Once sslrelax has been seen on, it stays true for the life
    * of the JVM.
    */
   private static boolean sslRelaxHasBeenSet = false;	

   /**
    * Loads Stata's SSL, user agent and proxy settings.
    */
   public synchronized static void loadStataProxySettings() {

      // SSL handling is applied before the agent and proxy properties are written.
      loadSSL_Settings();
      
      // getAgentString calls the native getter each time, so the three properties cost three
      // native calls.
      System.setProperty("http.agent", getAgentString());
      System.setProperty("https.agent", getAgentString());
      System.setProperty("ftp.agent", getAgentString());

      if (getProxyEnabled()) {
         System.setProperty("http.proxyHost", getProxyHost());
         // The same host and port go to http, https and ftp, each fetched again from the native
         // side.
         System.setProperty("http.proxyPort", Integer.toString(getProxyPort()));
         System.setProperty("https.proxyHost", getProxyHost());
         System.setProperty("https.proxyPort", Integer.toString(getProxyPort()));
         System.setProperty("ftp.proxyHost", getProxyHost());
         System.setProperty("ftp.proxyPort", Integer.toString(getProxyPort()));

         if(getProxyAuthEnabled()){
            // Allow all authentication schemes (including Basic) for proxy tunneling.
            System.setProperty("jdk.http.auth.tunneling.disabledSchemes", "");
            // setDefault replaces the JVM-wide Authenticator, so it affects every connection in
            // the process, not only Stata's.
            Authenticator.setDefault(new SFIProxyAuth(getProxyUser(), getProxyPasswd()));
         } else {
            // to avoid sending junk credential, we have to pass empty string
            Authenticator.setDefault(new SFIProxyAuth("", ""));
         }
      } else {
            // proxy disabled: clear any previously set proxy properties
            System.clearProperty("http.proxyHost");
            // Only the properties are cleared. An Authenticator installed by an earlier call stays
            // in place.
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            System.clearProperty("ftp.proxyHost");
            System.clearProperty("ftp.proxyPort");
         }
   }

   /**
    * Applies Stata's c(sslrelax) setting to HTTPS certificate checking.
    */
   private static void loadSSL_Settings() {
      //c(sslrelax) global macro value
      boolean sslRelax = "on".compareTo(Macro.getGlobal("c(sslrelax)")) == 0;
      // An unset or different c(sslrelax) counts as off.
      if (sslRelax) {
         sslRelaxHasBeenSet = true;
      }

      // Until sslrelax has been on once, SSLTrustUtil is never called. From then on, every load
      // passes the negation of the current setting, so switching back to off also reaches
      // SSLTrustUtil.
      if (sslRelaxHasBeenSet) {
         SSLTrustUtil.trustAllHttpsCertificates(!sslRelax);
      }
   }
   /**
    * Create a String representation of the stacktrace of the target Exception.
    */
   public static String stackTraceToString(Exception e) {
      // The writers live only in memory, so nothing needs closing. The returned text includes the
      // exception's causes as printStackTrace writes them.
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      return sw.toString();
   }

   /**
    * Get the User-Agent information from the Stata process.
    *
    * @return a String containing the information for the User-Agent header
    * parameter.
    */
   private native static String getAgent();

   private native static boolean getProxyEnabled();

   private native static String getProxyHost();

   private native static int getProxyPort();

   private native static boolean getProxyAuthEnabled();
 
   private native static String getProxyUser();

   private native static String getProxyPasswd();

   public static String getAgentString() {
      //get user agent from Stata
      String uAgent = getAgent();
      //do cleanup of the user agent in case something incorrect
      //was passed along
      if (uAgent.startsWith("User-Agent: ")) {
         // replace removes every occurrence, not just the leading one.
         uAgent = uAgent.replace("User-Agent: ", "");
      }
      // Line breaks are stripped everywhere, but only when the string ends with one. For example,
      // "User-Agent: abc\r\n" becomes "abc". A CR or LF in the middle survives if the string ends
      // otherwise.
      if (uAgent.endsWith("\n") || uAgent.endsWith("\r")) {
         uAgent = uAgent.replace("\r", "");
         uAgent = uAgent.replace("\n", "");
      }
      return uAgent;
   }

   /**
    * Processes a path containing "~" using Stata's path handling.
    *
    * @param path The path for conversion
    * @return the converted path.
    */
   public synchronized native static String processTildePath(String path);

   /**
    * Converts an input path into a normalized absolute path, resolving
    * relative paths against Stata's working directory, and returns a File
    * object for that path.
    *
    * @param inPath the input file path
    * @return the {@link java.io.File} object specified by the file path.
    **/
   public static File resolvePath(String inPath) throws InvalidPathException {
      // use Stata's path processing to handle "~"
      inPath = processTildePath(inPath);
      // Paths.get throws InvalidPathException for text the platform cannot parse as a path, which
      // is why the method declares it.
      Path ret = Paths.get(inPath);

      // relative paths are resolved against Stata's working directory
      if (!ret.isAbsolute()) {
         // The working directory is fetched from Stata on every call, not cached, so it follows cd
         // changes made in Stata.
         Path wd = Paths.get(SFIToolkit.getWorkingDir());
         ret = wd.resolve(ret);
      }

      // normalize removes "." and "..". For example, "data/../x.dta" with working directory "/w"
      // resolves to "/w/x.dta".
      return ret.normalize().toFile();
   }

   /**
    * Checks whether a name is a valid Stata name.
    *
    * @param name the
    * <tt>String</tt> to be tested for validity.
    * @return <tt>true</tt> if <tt>name</tt> is a valid name,
    * otherwise returns <tt>false</tt>.
    */
   public static native boolean isValidName(String name);

   /**
    * Checks whether a name is a valid variable name.
    *
    * @param s the <tt>String</tt> to be tested for validity.
    * @return <tt>true</tt> if <tt>s</tt> is a valid variable name, otherwise
    * returns <tt>false</tt>.
    */
   public static boolean isValidVariableName(String s) {
      boolean res = SFIToolkit.isValidName(s);
      // if valid, reject names of the form str# (reserved type names)
      if (res && s.startsWith("str") && (s.length() >= 4)) {
         // A name is rejected if "str" is followed by text Integer.parseInt accepts. "str10" gives
         // false, while "strength" and "str" give whatever isValidName returns.
         String c = s.substring(3, s.length());
         try {
            Integer.parseInt(c);
         } catch (NumberFormatException e) {
            return true;
         }
         return false;
      }
      return (res);
   }

   /**
    * Formats a value using a Stata numeric format.
    * {@code String tex = SFIToolkit.formatValue(0.12345e6, "%15.2f");}
    *
    * @param value double value to convert
    * @param format the Stata format
    * @return the converted value in the requested format.
    **/
   public native static String formatValue(double value, String format);
}
