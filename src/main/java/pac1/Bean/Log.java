package pac1.Bean;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log files under W/webapps/netstorm/logs: debug.log (debugLog only when config
 * netstorm.debugLevel is above 0), error.log (errors and stack traces) and profile.log.
 */
public class Log
{
  public static void debugLog(String className, String methodName, String s1, String s2, String msg)
  {
    if (getDebugLevel() > 0)
      debugLogAlways(className, methodName, s1, s2, msg);
  }

  public static void debugLogAlways(String className, String methodName, String s1, String s2, String msg)
  {
    write(getLogFile("debug.log"), className, methodName, msg);
  }

  public static void debugLogProfile(String className, String methodName, String s1, String s2, String msg)
  {
    write(getLogFile("profile.log"), className, methodName, msg);
  }

  public static void errorLog(String className, String methodName, String s1, String s2, String msg)
  {
    write(getLogFile("error.log"), className, methodName, msg);
  }

  public static void stackTraceLog(String className, String methodName, String s1, String s2, String msg, Throwable t)
  {
    write(getLogFile("error.log"), className, methodName, msg + getStackTrace(t));
  }

  public static String getStackTrace(Throwable t)
  {
    if (t == null)
      return "";
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }

  private static int getDebugLevel()
  {
    try
    {
      String level = Config.getValue("netstorm.debugLevel");
      return level == null ? 0 : Integer.parseInt(level);
    }
    catch (Exception ex)
    {
      return 0;
    }
  }

  private static File getLogFile(String name)
  {
    return new File(Config.getWorkPath() + "/webapps/netstorm/logs/" + name);
  }

  // One line a message: time|class|method|message. Shared by ScriptDebuggerLog.
  public static synchronized void write(File file, String className, String methodName, String msg)
  {
    try
    {
      file.getParentFile().mkdirs();
      try (FileWriter fw = new FileWriter(file, true))
      {
        fw.write(new SimpleDateFormat("MM/dd/yy HH:mm:ss.SSS").format(new Date()) + "|" + className + "|" + methodName + "|" + msg + "\n");
      }
    }
    catch (Exception ex)
    {
      System.err.println(className + "|" + methodName + "|" + msg);
    }
  }
}
