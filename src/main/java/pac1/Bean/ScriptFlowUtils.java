package pac1.Bean;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The flows of a script: a flow is a file <flow>.c of the script folder, and the used flows are
 * those that runlogic.c calls, "<flow>();", in order. The path is under W/logs when the script is
 * a test run's copy (TR<n>/scripts/<script>/), else as given.
 */
public class ScriptFlowUtils implements Serializable
{
  private static final long serialVersionUID = 1L;
  private static final String className = "ScriptFlowUtils";
  private String scriptPath;
  private transient StringBuffer errMsg;
  private ScriptFlowData scriptFlowData = new ScriptFlowData();

  public ScriptFlowUtils(String path, boolean isTestRunScript, StringBuffer errMsg)
  {
    this.scriptPath = isTestRunScript ? Config.getWorkPath() + "/logs/" + path : path;
    this.errMsg = errMsg;
  }

  public boolean initData()
  {
    File runlogic = new File(scriptPath, "runlogic.c");
    try
    {
      Matcher m = Pattern.compile("(?m)^\\s*(\\w+)\\s*\\(\\s*\\)\\s*;").matcher(new String(Files.readAllBytes(runlogic.toPath()), "UTF-8"));
      Vector<String> used = new Vector<String>();
      while (m.find())
        if (new File(scriptPath, m.group(1) + ".c").exists())
          used.add(m.group(1));
      scriptFlowData.usedFlowNames = used;
      return true;
    }
    catch (Exception ex)
    {
      Log.stackTraceLog(className, "initData", "", "", "Cannot read " + runlogic + " - ", ex);
      if (errMsg != null)
        errMsg.append("Cannot read runlogic of script - " + scriptPath + "\n");
      return false;
    }
  }

  public ScriptFlowData getScriptFlowData()
  {
    return scriptFlowData;
  }

  public static class ScriptFlowData implements Serializable
  {
    private static final long serialVersionUID = 1L;
    private Vector<String> usedFlowNames = new Vector<String>();

    public Vector<String> getUsedFlowNames()
    {
      return usedFlowNames;
    }
  }
}
