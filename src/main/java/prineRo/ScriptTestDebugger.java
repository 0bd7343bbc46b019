/*
 * Bridges a caller that passes positional Vectors to one debugger socket per test run, keyed by
 * the test run number as a String. createSocketObj must run first: it waits for the run's
 * cavdebug.properties file, reads NS_DEBUG_PORT from it and connects. It then registers the socket
 * in clientSocketMap, adds breakpoints, sends an initial continue and takes a first step through
 * executeNextCmd. Later calls (executeContinueCmd, executeNextCmd, getVariableValue,
 * stopDebuggerTest) find the socket by test run in that shared map. Every debugger command goes
 * through executeCommand, and failures are logged and returned as text in StringBuffers rather
 * than thrown.
 */
package prineRo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import pac1.Bean.Config;
import pac1.Bean.ScriptFlowUtils;

public class ScriptTestDebugger
{
  private static final String className = "ScriptTestDebugger";
  /**
   * Connected sockets by test run; an entry is added only after a successful connect, and an
   * existing entry makes createSocketObj refuse the same run again.
   */
  private static HashMap<String, CavScriptDebuggerSocket> clientSocketMap = new HashMap();
  /**
   * Flow names per test run, loaded on the first executeNextCmd for that run; later calls reuse
   * them and never read the script name from their input again.
   */
  private static HashMap<String, Vector<String>> usedFlowListByTr = new HashMap();
  public static ScriptDebuggerLog scriptDebuggerLog = null;
  
  /**
   * Runs once at class load, so every method can assume the logger exists; the log directory comes
   * from the NS_WDIR system property, falling back to the environment variable of the same name.
   */
  static
  {
    try
    {
      scriptDebuggerLog = new ScriptDebuggerLog("ScriptDebuggerDebug.log", "ScriptDebuggerError.log", "on");
      
      String workDirectory = System.getProperty("NS_WDIR");
      if (workDirectory == null) {
        workDirectory = System.getenv("NS_WDIR");
      }
      String urlFilePath = workDirectory + "/webapps/netstorm/logs/";
      scriptDebuggerLog.setLogFilePath(urlFilePath);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * Reads index 2 as the test run, 3 as the breakpoint command list, 4 as the caller's message
   * buffer and 5 as the script name; indices 0 and 1 are not read. Returns a two-entry Vector of a
   * Boolean success flag and the message buffer.
   */
  public static Vector<Object> createSocketObj(Vector inputVec)
  {
    scriptDebuggerLog.debugLog(className, "createSocketObj", "", "", "handleSampleResults method called. inutVec size = " + inputVec.size());
    StringBuffer errMsg = new StringBuffer();
    Vector<Object> output = new Vector();
    try
    {
      String testRun = (String)inputVec.get(2);
      scriptDebuggerLog.debugLog(className, "createSocketObj", "", "", "Test run num = " + testRun);
      
      ArrayList<String> commandList = (ArrayList)inputVec.get(3);
      scriptDebuggerLog.debugLog(className, "createSocketObj", "", "", "Test run num = " + testRun + ", Command list size = " + commandList.size());
      
      // Replaces the local buffer with the caller's, so every message appended later is also
      // visible through the caller's own reference.
      errMsg = (StringBuffer)inputVec.get(4);
      
      String firstCommand = inputVec.get(5).toString();
      
      return getSocketObjectForTestRun(testRun, commandList, errMsg, firstCommand);
    }
    catch (Exception ex)
    {
      scriptDebuggerLog.stackTraceLog(className, "createSocketObj", "", "", "Exception occurs while creating socket obj. ", ex);
      
      // Here errMsg is still the fresh local buffer if the failure happened before index 4 was
      // read.
      output.add(false);
      output.add(errMsg);
    }
    return output;
  }
  
  /**
   * Steps run in a fixed order: connect, register in clientSocketMap, add breakpoints, continue,
   * then step. Registration must come before executeNextCmd because that method looks the socket
   * up in the map. A true flag only means the connection was made; replies to later commands are
   * appended to the text but do not change the flag.
   */
  @SuppressWarnings("resource")
  private static Vector<Object> getSocketObjectForTestRun(String testRun, ArrayList<String> commandList, StringBuffer errMsg, String firstCommand)
  {
    scriptDebuggerLog.debugLog(className, "getSocketObjectForTestRun", "", "", " method called. testRun = " + testRun);
    Vector<Object> output = new Vector();
    try
    {
      if (clientSocketMap.get(testRun) == null)
      {
        // For example, test run 1234 gives <work path>/logs/TR1234/cavdebug.properties.
        String propertyFilePath = Config.getWorkPath() + "/logs/TR" + testRun + "/" + "cavdebug.properties";
        scriptDebuggerLog.debugLog(className, "getSocketObjectForTestRun", "", "", " debugPortFile = " + propertyFilePath);
        
        // Wait up to 2 minutes for the debugger port file to appear
        File file = new File(propertyFilePath);
        // The file is checked before each one-second sleep, so the loop stops as soon as the file
        // appears and gives up after 120 sleeps.
        for (int i = 0; (!file.exists()) && (i < 120); i++)
        {
          Thread.sleep(1000L);
          scriptDebuggerLog.debugLog(className, "getSocketObjectForTestRun", "", "", " waiting for file to be created = " + i);
        }
        if (!file.exists())
        {
          errMsg.append("Waited for 2 min. Till now debugger port file is not created - " + testRun);
          scriptDebuggerLog.debugLog(className, "getSocketObjectForTestRun", "", "", " After 2 min also file doesn't created - " + testRun);
          output.add(false);
          output.add(errMsg);
        }
        else
        {
          Properties prop = new Properties();
          try (FileInputStream in = new FileInputStream(file))
          {
            prop.load(in);
          }
          // The value is passed on as a String without any check; a missing key gives null here.
          String portNum = prop.getProperty("NS_DEBUG_PORT");
          scriptDebuggerLog.debugLog(className, "getSocketObjectForTestRun", "", "", " Going to connect to post - " + portNum + ", testRun - " + testRun);
          
          int timeOut = 120000;
          
          CavScriptDebuggerSocket socketObject = new CavScriptDebuggerSocket(portNum, timeOut);
          if (socketObject.isSocketConnected())
          {
            errMsg.append("Connection successfully established with Examplesoft debugger...\n");
            // The socket is stored only on this connected branch, so a failed attempt leaves the
            // run free to try again.
            clientSocketMap.put(testRun, socketObject);
            socketObject.setTestRun(testRun);
            
            errMsg.append(executeCommandForBreakPoint(commandList, "ADD BREAKPOINT", socketObject).toString());
            scriptDebuggerLog.debugLog(className, "getSocketObjectForTestRun", "", "", "All the breakpoints added successfully - " + errMsg.toString());
            
            StringBuffer continueCmdOutput = new StringBuffer();
            // Empty lists make getContinueCmdOutPut skip both breakpoint phases and send only
            // "continue".
            getContinueCmdOutPut(new ArrayList(), new ArrayList(), continueCmdOutput, socketObject);
            errMsg.append(continueCmdOutput.toString());
            scriptDebuggerLog.debugLog(className, "getSocketObjectForTestRun", "", "", "Initial Countinue Cmd OutPut - " + continueCmdOutput.toString());
            
            // Builds the same layout executeNextCmd expects from outside callers: index 1 is the
            // test run and index 2 is the script name; the label at index 0 is not read.
            Vector vecObj = new Vector();
            vecObj.add("Execute_Next_Cmd");
            vecObj.add(testRun);
            vecObj.add(firstCommand);
            errMsg.append(executeNextCmd(vecObj));
            
            output.add(true);
            output.add(errMsg);
          }
          else
          {
            errMsg.append("Could not connect to debugger on port - " + portNum + ", test run - " + testRun);
            output.add(false);
            output.add(errMsg);
          }
        }
      }
      else
      {
        errMsg.append("Connection is already established for test run - " + testRun);
        scriptDebuggerLog.errorLog(className, "getSocketObjectForTestRun", "", "", "Connection is already established for test run - " + testRun);
        
        output.add(false);
        output.add(errMsg);
      }
    }
    catch (Exception ex)
    {
      scriptDebuggerLog.stackTraceLog(className, "getSocketObjectForTestRun", "", "", "Exception occurs creating connection ", ex);
      // Adds the failure pair only if nothing was added yet, so the result always has exactly two
      // entries.
      if (output.size() == 0)
      {
        output.add(false);
        output.add(errMsg);
      }
    }
    return output;
  }
  
  /**
   * Sends each command in list order with the same command type and concatenates the replies. A
   * null or empty list, a null socket or a disconnected socket gives an empty buffer. An exception
   * stops the remaining commands but keeps the replies already collected.
   */
  private static StringBuffer executeCommandForBreakPoint(ArrayList<String> commandList, String cmdType, CavScriptDebuggerSocket socketObject)
  {
    scriptDebuggerLog.debugLog(className, "executeCommandForBreakPoint", "", "", " Method called. command - " + cmdType + ", addBreakPointList size - " + commandList.size());
    StringBuffer errMsg = new StringBuffer();
    try
    {
      if ((commandList != null) && (commandList.size() > 0))
      {
        if ((socketObject != null) && (socketObject.isSocketConnected()))
        {
          for (int i = 0; i < commandList.size(); i++)
          {
            scriptDebuggerLog.debugLog(className, "executeCommandForBreakPoint", "", "", " Executing command - " + commandList.get(i) + ", type - " + cmdType);
            String output = executeCommand(socketObject, commandList.get(i), cmdType).toString();
            scriptDebuggerLog.debugLog(className, "executeCommandForBreakPoint", "", "", " command - " + commandList.get(i) + ", output - " + output);
            errMsg.append(output);
          }
        }
      }
    }
    catch (Exception ex)
    {
      scriptDebuggerLog.stackTraceLog(className, "executeCommandForBreakPoint", "", "", "Exception occurs in executing command . ", ex);
    }
    return errMsg;
  }
  
  private static StringBuffer executeCommand(CavScriptDebuggerSocket socketObject, String commandToExcute, String commandType)
  {
    scriptDebuggerLog.debugLog(className, "executeCommand ", "", "", "Method called. commandToExcute - " + commandToExcute + ", commandType - " + commandType);
    StringBuffer errMsg = new StringBuffer();
    try
    {
      // The command type is set on the socket before anything is sent, so it applies to this
      // command's reply.
      socketObject.setCommandString(commandType);
      // A newline is appended only when the command has none anywhere, so a command that already
      // contains a line break is sent unchanged.
      if (commandToExcute.indexOf("\n") == -1)
      {
        scriptDebuggerLog.debugLog(className, "executeCommand ", "", "", "added \\n at the end of the command...");
        commandToExcute = commandToExcute + "\n";
      }
      else
      {
        scriptDebuggerLog.debugLog(className, "executeCommand ", "", "", "command already has \\n at the end...");
      }
      socketObject.sendData(commandToExcute);
      String resultOutput = socketObject.getDataFromNs().toString();
      errMsg.append(resultOutput);
      
      scriptDebuggerLog.debugLog(className, "executeCommand ", "", "", "Method called. resultOutput - " + resultOutput);
    }
    catch (Exception ex)
    {
      // On any failure, including a null socket, the caller gets the empty buffer and cannot tell
      // it apart from an empty reply.
      scriptDebuggerLog.stackTraceLog(className, "executeCommand", "", "", "Exception occurs in executing command . ", ex);
    }
    return errMsg;
  }
  
  /**
   * Reads index 1 as the test run, 2 as the breakpoints to add, 3 as the breakpoints to remove and
   * 4 as the caller's buffer, which receives all replies and is returned. If the run has no
   * socket, the map lookup gives null and the commands fail inside executeCommand, where the
   * failure is logged.
   */
  public static StringBuffer executeContinueCmd(Vector inputVec)
  {
    scriptDebuggerLog.debugLog(className, "executeContinueCmd", "", "", "handleSampleResults method called. inutVec size = " + inputVec.size());
    StringBuffer errMsg = new StringBuffer();
    try
    {
      String testRun = (String)inputVec.get(1);
      
      ArrayList<String> addBreakPointList = (ArrayList)inputVec.get(2);
      ArrayList<String> removeBreakPointList = (ArrayList)inputVec.get(3);
      
      errMsg = (StringBuffer)inputVec.get(4);
      
      getContinueCmdOutPut(addBreakPointList, removeBreakPointList, errMsg, getClientSocketMap().get(testRun));
    }
    catch (Exception ex)
    {
      scriptDebuggerLog.stackTraceLog(className, "executeContinueCmd", "", "", "Exception occurs in executing command . ", ex);
    }
    return errMsg;
  }
  
  /**
   * Adds come before removes and both come before "continue", so breakpoint changes are in place
   * before the target resumes; replies are appended to errMsg in that order.
   */
  private static StringBuffer getContinueCmdOutPut(ArrayList<String> addBreakPointList, ArrayList<String> removeBreakPointList, StringBuffer errMsg, CavScriptDebuggerSocket socketObject)
    throws Exception
  {
    scriptDebuggerLog.debugLog(className, "getContinueCmdOutPut", "", "", "newBreakPoint - " + addBreakPointList + ", removedBreakPoint - " + removeBreakPointList + ", errMsg - " + errMsg + ", socketObject - " + socketObject);
    if ((addBreakPointList != null) && (addBreakPointList.size() > 0))
    {
      scriptDebuggerLog.debugLog(className, "getContinueCmdOutPut", "", "", "Going to execadd add new breakpoints Cmd n size is = " + addBreakPointList.size());
      errMsg.append(executeCommandForBreakPoint(addBreakPointList, "ADD BREAKPOINT", socketObject).toString());
    }
    if ((removeBreakPointList != null) && (removeBreakPointList.size() > 0))
    {
      scriptDebuggerLog.debugLog(className, "getContinueCmdOutPut", "", "", "Going to execute remove breakpoints cmd n size is = " + removeBreakPointList.size());
      errMsg.append(executeCommandForBreakPoint(removeBreakPointList, "REMOVE BREAKPOINT", socketObject).toString());
    }
    errMsg.append(executeCommand(socketObject, "continue", "CONTINUE").toString());
    
    return errMsg;
  }
  
  /**
   * Steps over debugger lines until execution is inside one of the script's flow files, then
   * returns the location text. Output that reports SIGTERM is returned at once, at whatever point
   * it is seen. Returns errMsg when there are no flow names or when the loop ends without reaching
   * a flow.
   */
  public static StringBuffer executeNextCmd(Vector vecobj)
  {
    scriptDebuggerLog.debugLog(className, "executeNextCmd", "", "", "Vecobj size = " + vecobj.size());
    StringBuffer errMsg = new StringBuffer();
    try
    {
      String testRun = (String)vecobj.get(1);
      Vector<String> usedFlowList = null;
      if (usedFlowListByTr.get(testRun) != null)
      {
        usedFlowList = usedFlowListByTr.get(testRun);
      }
      else
      {
        String firstCommand = (String)vecobj.get(2);
        
        // A relative path; for example, run 1234 and script MyScript give
        // TR1234/scripts/MyScript/.
        String testRunPath = "TR" + testRun + "/scripts/" + firstCommand + "/";
        scriptDebuggerLog.debugLog(className, "executeNextCmd", "", "", "testRun path - " + testRunPath);
        
        ScriptFlowUtils scriptflow = new ScriptFlowUtils(testRunPath, true, errMsg);
        scriptflow.initData();
        usedFlowList = scriptflow.getScriptFlowData().getUsedFlowNames();
        
        scriptDebuggerLog.debugLog(className, "executeNextCmd", "", "", "Size of used flow list for script - " + firstCommand + ", is - " + usedFlowList.size() + ",  and list is  - " + usedFlowList);
        
        usedFlowListByTr.put(testRun, usedFlowList);
      }
      // With a null or empty flow list no debugger command is sent and only the ScriptFlowUtils
      // messages are returned.
      if ((usedFlowList != null) && (usedFlowList.size() > 0))
      {
        int goToStep = 1;
        String fileNameFromNextCmdOutput = "";
        CavScriptDebuggerSocket socketObject = clientSocketMap.get(testRun);
        
        StringBuffer nextCmdOutput = executeCommand(socketObject, "next", "NEXT");
        if (nextCmdOutput.toString().indexOf("received signal SIGTERM, Terminated.") != -1)
        {
          scriptDebuggerLog.debugLog(className, "executeNextCmd", "", "", "received signal SIGTERM, Terminated and buffer -  " + nextCmdOutput);
          return nextCmdOutput;
        }
        // "frame 0" is used only to read the current location from its first line.
        StringBuffer frame0CmdOutput = executeCommand(socketObject, "frame 0", "FRAME");
        if (frame0CmdOutput.toString().split("\n")[0].indexOf("Next step to be executed at") != -1)
        {
          // Takes the text between the last space and the last colon, then strips the extension;
          // for example, "Next step to be executed at flow1.c:25" becomes "flow1.c" and then
          // "flow1".
          fileNameFromNextCmdOutput = frame0CmdOutput.toString().split("\n")[0].substring(frame0CmdOutput.toString().split("\n")[0].lastIndexOf(" ") + 1, frame0CmdOutput.toString().split("\n")[0].lastIndexOf(":"));
          if (fileNameFromNextCmdOutput.lastIndexOf(".") != -1) {
            fileNameFromNextCmdOutput = fileNameFromNextCmdOutput.substring(0, fileNameFromNextCmdOutput.lastIndexOf("."));
          }
        }
        // If that first step already landed in a flow file, the caller gets the location line
        // followed by the "next" reply.
        if (usedFlowList.contains(fileNameFromNextCmdOutput))
        {
          String firstLine = frame0CmdOutput.toString().split("\n")[0];
          return new StringBuffer(firstLine + "\n" + nextCmdOutput.toString());
        }
        // Keep stepping over until execution reaches one of the script's flow files, or the debugger gives no reply
        boolean doNextCommand = true;
        StringBuffer frameCmdOutput = new StringBuffer();
        // Each pass sends "next" and then "frame 0". An empty "next" reply ends the loop after
        // that pass, so a silent debugger cannot keep it running.
        while ((doNextCommand) && (!usedFlowList.contains(fileNameFromNextCmdOutput)))
        {
          nextCmdOutput = executeCommand(socketObject, "next", "NEXT");
          doNextCommand = nextCmdOutput.length() > 0;
          scriptDebuggerLog.debugLog(className, "executeNextCmd", "", "", "in while buffer -  " + nextCmdOutput);
          if (nextCmdOutput.toString().indexOf("received signal SIGTERM, Terminated.") != -1)
          {
            scriptDebuggerLog.debugLog(className, "executeNextCmd", "", "", "in while loop,received signal SIGTERM, Terminated and buffer -  " + nextCmdOutput);
            return nextCmdOutput;
          }
          try
          {
            frameCmdOutput = executeCommand(socketObject, "frame 0", "FRAME");
            scriptDebuggerLog.debugLog(className, "executeNextCmd", "", "", "Frame 0 command output in catch block is - " + frameCmdOutput);
            if (frameCmdOutput.toString().split("\n")[0].indexOf("Next step to be executed at") != -1) {
              // Here the name ends at the last dot rather than the colon; for example, "Next step
              // to be executed at flow1.c:25" gives "flow1" directly. A line whose last dot comes
              // before its last space makes substring throw, and the catch below logs that and
              // lets the loop go on.
              fileNameFromNextCmdOutput = frameCmdOutput.toString().split("\n")[0].substring(frameCmdOutput.toString().split("\n")[0].lastIndexOf(" ") + 1, frameCmdOutput.toString().split("\n")[0].lastIndexOf("."));
            }
            // A second frame line containing "()" is treated as a function call. The called name
            // is taken from the "next" reply between its last space and its last "("; for example,
            // a reply ending "call flow2()" gives "flow2". If that name is a flow, it ends the
            // loop. goToStep records whether a "step 1" into the call should follow.
            if ((frameCmdOutput.toString().split("\n").length > 1) && (frameCmdOutput.toString().split("\n")[1].trim().contains("()")))
            {
              String txName = nextCmdOutput.toString().substring(nextCmdOutput.toString().lastIndexOf(" ") + 1, nextCmdOutput.toString().lastIndexOf("("));
              if (usedFlowList.contains(txName)) {
                fileNameFromNextCmdOutput = txName;
              }
              goToStep = 1;
            }
            else
            {
              goToStep = 0;
            }
          }
          catch (Exception ex)
          {
            scriptDebuggerLog.stackTraceLog(className, "executeNextCmd", "", "", "Exception occurs in getting file name from FRAME 0 command output.", ex);
          }
        }
        // Reached only through the loop, because the first match returned earlier; a loop that
        // ended on an empty reply outside any flow falls through to return errMsg.
        if (usedFlowList.contains(fileNameFromNextCmdOutput))
        {
          scriptDebuggerLog.debugLog(className, "executeNextCmd", "", "", "Execute step 1 command.");
          
          StringBuffer stepOneCmdOutput = new StringBuffer();
          if (goToStep == 1) {
            stepOneCmdOutput = executeCommand(socketObject, "step 1", "STEP");
          }
          // When the step reply carries a location, the text after its last space becomes a
          // breakpoint; for example, "... at flow2.c:10" sends "break flow2.c:10". The reply to
          // that break command is discarded.
          if ((stepOneCmdOutput.toString().indexOf("Next step to be executed at") != -1) && (goToStep == 1))
          {
            scriptDebuggerLog.debugLog(className, "executeNextCmd", "", "", "Going to add break point in next command at - " + stepOneCmdOutput);
            try
            {
              int cutPosition = stepOneCmdOutput.toString().lastIndexOf(" ");
              String toRunFile = stepOneCmdOutput.toString().substring(cutPosition + 1, stepOneCmdOutput.toString().length());
              executeCommand(socketObject, "break " + toRunFile, "ADD BREAKPOINT");
              return stepOneCmdOutput;
            }
            catch (Exception ex)
            {
              scriptDebuggerLog.stackTraceLog(className, "executeNextCmd", "", "", "Exception occurs getting file for adding breakpoint . ", ex);
            }
            return stepOneCmdOutput;
          }
          // When no step was taken or the step reply had no location, the last frame line is
          // returned instead, but only if it carries the location marker; otherwise the possibly
          // empty step output is returned.
          if (frameCmdOutput.toString().split("\n")[0].indexOf("Next step to be executed at") != -1)
          {
            scriptDebuggerLog.debugLog(className, "executeNextCmd", "", "", "Return frame 0 command output.. step 1 output is - " + stepOneCmdOutput);
            scriptDebuggerLog.debugLog(className, "executeNextCmd", "", "", "Return frame 0 command output.. frame 0 output is - " + frameCmdOutput);
            stepOneCmdOutput = new StringBuffer(frameCmdOutput.toString().split("\n")[0]);
          }
          return stepOneCmdOutput;
        }
      }
      return errMsg;
    }
    catch (Exception ex)
    {
      scriptDebuggerLog.stackTraceLog(className, "executeNextCmd", "", "", "Exception occurs in executing next command . ", ex);
    }
    return errMsg;
  }
  
  /**
   * Reads index 1 as the test run and index 2 as the expression, and returns "expr = reply".
   * Trailing CR and LF are removed first, for example "x\r\n" becomes "x". Any line break left
   * inside is rejected, so exactly one "print" line is sent.
   */
  public static StringBuffer getVariableValue(Vector vecobj)
  {
    scriptDebuggerLog.debugLog(className, "getVariableValue", "", "", "Vecobj size = " + vecobj.size());
    String testRun = null;
    StringBuffer errMsg = null;
    try
    {
      errMsg = new StringBuffer();
      testRun = (String)vecobj.get(1);
      
      String command = ((String)vecobj.get(2)).replaceAll("[\\r\\n]+$", "");
      if ((command.indexOf('\n') != -1) || (command.indexOf('\r') != -1))
      {
        scriptDebuggerLog.errorLog(className, "getVariableValue", "", "", "Expression must be a single line - " + command);
        errMsg.append("Expression must be a single line.\n");
        return errMsg;
      }
      
      CavScriptDebuggerSocket socketObject = clientSocketMap.get(testRun);
      
      errMsg.append(command + " = " + executeCommand(socketObject, "print " + command, "PRINT"));
    }
    catch (Exception ex)
    {
      scriptDebuggerLog.stackTraceLog(className, "getVariableValue", "", "", "Exception occurs in executing print command . ", ex);
    }
    return errMsg;
  }
  
  /**
   * Reports success only when the run has a socket and stopTestRun returns true; the socket stays
   * in clientSocketMap either way.
   */
  public static StringBuffer stopDebuggerTest(Vector vecobj)
  {
    scriptDebuggerLog.debugLog(className, "stopDebuggerTest", "", "", "Vecobj size = " + vecobj.size());
    try
    {
      String testRun = vecobj.get(1).toString();
      CavScriptDebuggerSocket socketObject = clientSocketMap.get(testRun);
      if ((socketObject != null) && (socketObject.stopTestRun()))
      {
        return new StringBuffer("TestRun " + testRun + " stopped successfully. \n");
      }
      return new StringBuffer("Test is already stopped OR There is an error in stopping test. \n");
    }
    catch (Exception ex)
    {
      scriptDebuggerLog.stackTraceLog(className, "stopDebuggerTest", "", "", "Exception occurs while stop test . ", ex);
    }
    return new StringBuffer("Error in stopping test.");
  }
  
  /**
   * Returns the shared map itself, so changes made by a caller affect every later lookup in this
   * class.
   */
  public static HashMap<String, CavScriptDebuggerSocket> getClientSocketMap()
  {
    return clientSocketMap;
  }
}
