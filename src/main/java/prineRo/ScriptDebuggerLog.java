package prineRo;

import java.io.File;

import pac1.Bean.Log;

/**
 * The script debugger's own debug and error files, in the folder set by setLogFilePath; written
 * through Log's writer. Debug lines are kept only while the debug switch is "on".
 */
public class ScriptDebuggerLog
{
  private String debugFileName;
  private String errorFileName;
  private String debugSwitch;
  private String logFilePath = "";

  public ScriptDebuggerLog(String debugFileName, String errorFileName, String debugSwitch)
  {
    this.debugFileName = debugFileName;
    this.errorFileName = errorFileName;
    this.debugSwitch = debugSwitch;
  }

  public void setLogFilePath(String logFilePath)
  {
    this.logFilePath = logFilePath;
  }

  public void debugLog(String className, String methodName, String s1, String s2, String msg)
  {
    if ("on".equals(debugSwitch))
      Log.write(new File(logFilePath, debugFileName), className, methodName, msg);
  }

  public void errorLog(String className, String methodName, String s1, String s2, String msg)
  {
    Log.write(new File(logFilePath, errorFileName), className, methodName, msg);
  }

  public void stackTraceLog(String className, String methodName, String s1, String s2, String msg, Throwable t)
  {
    errorLog(className, methodName, s1, s2, msg + Log.getStackTrace(t));
  }
}
