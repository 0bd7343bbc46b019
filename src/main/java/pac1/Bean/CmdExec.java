package pac1.Bean;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Runs a command, W/bin first and then PATH, and returns its standard output lines; null when
 * the command cannot be run, or fails where the caller asks so.
 */
public class CmdExec
{
  private static final String className = "CmdExec";

  // Each argument is passed as given: a value with spaces or shell characters stays one argument.
  public Vector getResultByCommand(String cmdName, List<String> args, int cmdType, String runAsUser, String userName, String password)
  {
    return getResultByCommand(cmdName, args, cmdType, userName, password);
  }

  public Vector getResultByCommand(String cmdName, List<String> args, int cmdType, String userName, String password)
  {
    return run(cmdName, args, null, false);
  }

  // The words of an argument string, none when it is null or blank.
  public static List<String> splitArgs(String cmdArgs)
  {
    List<String> args = new ArrayList<String>();
    if (cmdArgs != null && cmdArgs.trim().length() > 0)
      args.addAll(Arrays.asList(cmdArgs.trim().split("\\s+")));
    return args;
  }

  // Arguments as given (no splitting), run in dir when it is not null; null when the command fails.
  public Vector<String> getResultByCommand(String cmdName, List<String> args, File dir)
  {
    return run(cmdName, args, dir, true);
  }

  // A failed command's error stream goes to error.log; its output is kept (the ERROR lines of nsu_*) unless nullOnFailure.
  private Vector<String> run(String cmdName, List<String> args, File dir, boolean nullOnFailure)
  {
    List<String> cmd = new ArrayList<String>();
    File inWorkBin = new File(Config.getWorkPath() + "/bin/" + cmdName);
    cmd.add(inWorkBin.canExecute() ? inWorkBin.getPath() : cmdName);
    cmd.addAll(args);
    File err = null;
    try
    {
      err = File.createTempFile("cmd", ".err");
      ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(err);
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
      if (proc.exitValue() == 0)
        return result;
      Log.errorLog(className, "getResultByCommand", "", "", "cmd = " + cmd + " failed, exit = " + proc.exitValue() + " - " + new String(Files.readAllBytes(err.toPath())).trim());
      return nullOnFailure ? null : result;
    }
    catch (Exception ex)
    {
      Log.stackTraceLog(className, "getResultByCommand", "", "", "Cannot run " + cmd + " - ", ex);
      return null;
    }
    finally
    {
      if (err != null)
        err.delete();
    }
  }
}
