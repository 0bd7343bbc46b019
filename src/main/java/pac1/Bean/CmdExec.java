package pac1.Bean;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Runs a command, W/bin first and then PATH, and returns its standard output lines; null when
 * the command cannot be run.
 */
public class CmdExec
{
  private static final String className = "CmdExec";

  public Vector getResultByCommand(String cmdName, String cmdArgs, int cmdType, String runAsUser, String userName, String password)
  {
    return getResultByCommand(cmdName, cmdArgs, cmdType, userName, password);
  }

  public Vector getResultByCommand(String cmdName, String cmdArgs, int cmdType, String userName, String password)
  {
    List<String> args = new ArrayList<String>();
    if (cmdArgs != null && cmdArgs.trim().length() > 0)
      args.addAll(Arrays.asList(cmdArgs.trim().split("\\s+")));
    return getResultByCommand(cmdName, args, null);
  }

  // Arguments as given (no splitting), run in dir when it is not null.
  public Vector<String> getResultByCommand(String cmdName, List<String> args, File dir)
  {
    List<String> cmd = new ArrayList<String>();
    File inWorkBin = new File(Config.getWorkPath() + "/bin/" + cmdName);
    cmd.add(inWorkBin.canExecute() ? inWorkBin.getPath() : cmdName);
    cmd.addAll(args);
    try
    {
      ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD);
      if (dir != null)
        pb.directory(dir);
      if (Config.getWorkPath() != null)
        pb.environment().put("NS_WDIR", Config.getWorkPath());
      Process proc = pb.start();
      proc.getOutputStream().close();
      Vector<String> result = new Vector<String>();
      try (BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream())))
      {
        String line;
        while ((line = br.readLine()) != null)
          result.add(line);
      }
      proc.waitFor();
      Log.debugLog(className, "getResultByCommand", "", "", "cmd = " + cmd + ", exit = " + proc.exitValue() + ", lines = " + result.size());
      return result;
    }
    catch (Exception ex)
    {
      Log.stackTraceLog(className, "getResultByCommand", "", "", "Cannot run " + cmd + " - ", ex);
      return null;
    }
  }
}
