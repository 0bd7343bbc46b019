/*
 * Talks to a gdb-style debugger over a local TCP socket: the caller names the command with
 * setCommandString, writes the raw text with sendData, then calls getDataFromNs, which reads on a
 * worker thread until the reply ends with the "(gdb)" prompt and returns it reshaped for that
 * command. The command string is the shared state that tells readDataFromServer which formatter to
 * apply, so it must be set before each read. When a FRAME or PRINT reply reports that the program
 * ended, stopTestRun closes the channel, appends an end marker to the run's debug_trace.log and
 * removes the run from ScriptTestDebugger's client map under the testRun set through setTestRun.
 */
package prineRo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import pac1.Bean.Config;

/**
 * One instance serves one connection; the worker thread reads the command through getCommandString
 * during a read, so set it before calling getDataFromNs and leave it alone until that call
 * returns.
 */
public class CavScriptDebuggerSocket {
	/**
	 * Null until initScocketChannel opens it; readDataFromServer uses it without a check, so a
	 * read with no channel ends in that method's catch and yields an empty string.
	 */
	private SocketChannel socketChannel;
	private static final String className = "CavScriptDebuggerSocket";
	/**
	 * Selects how readDataFromServer decides the reply is complete and how it formats it; a value
	 * that matches none of its branches makes the read run until the peer closes or the timeout
	 * cuts it off.
	 */
	private String command = "";
	// How long a read waits for the reply, in milliseconds.
	private int timeToWaitForResp = 120000;
	/**
	 * Key of this object in ScriptTestDebugger's client map and the TR number in the
	 * debug_trace.log path, so it must be set before stopTestRun runs.
	 */
	private String testRun = "";
	/**
	 * Copied from ScriptTestDebugger when this class is initialised, so that field must already
	 * hold the logger by then.
	 */
	public static ScriptDebuggerLog scriptDebuggerLog = ScriptTestDebugger.scriptDebuggerLog;

	/**
	 * Parses the port, connects to localhost and performs the CONNECT handshake. A non-numeric
	 * port is only logged and leaves both the timeout at its default and the channel null, so
	 * callers should check isSocketConnected.
	 */
	public CavScriptDebuggerSocket(String portStr, int timeToWaitForResp) {
		scriptDebuggerLog.debugLog(className, "CavScriptDebuggerSocket ", "", "", "Constructor called....");
		try {
			int port = Integer.parseInt(portStr);
			this.timeToWaitForResp = timeToWaitForResp;
			scriptDebuggerLog.debugLog(className, "CavScriptDebuggerSocket ", "", "",
					"port - " + port + ", timeToWaitForResp - " + timeToWaitForResp);
			// The timeout is stored first because the handshake read inside goes through
			// getDataFromNs.
			initScocketChannel("localhost", port);
		} catch (Exception e) {
			scriptDebuggerLog.stackTraceLog(className, "run", "", "", "Exception in initializing socket channel. ", e);
		}
	}

	/**
	 * Runs the read on a single worker thread and blocks until it finishes or timeToWaitForResp
	 * passes; a read cut off then is cancelled, which closes the channel. On any failure the empty
	 * buffer is returned.
	 */
	public StringBuffer getDataFromNs() {
		scriptDebuggerLog.debugLog(className, "getDataFromNs ", "", "", "Method called...");
		StringBuffer buffer = new StringBuffer();
		// A fresh executor per call, shut down in finally so its thread does not outlive the read.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			// invokeAll takes a collection; this set holds the single reader task, so the loop
			// below sees exactly one future.
			Set<Callable<StringBuffer>> callables = new HashSet<>();
			callables.add(new Callable<StringBuffer>() {
				public StringBuffer call() throws Exception {
					StringBuffer buffer = new StringBuffer();
					buffer.append(readDataFromServer());
					scriptDebuggerLog.debugLog(className, "getDataFromNs ", "", "",
							"buffer data - " + buffer.toString());
					return buffer;
				}
			});
			// Blocks until the task finishes or the timeout passes; with the default of 120000 ms
			// that is at most two minutes, after which the task is cancelled and its get throws
			// CancellationException, leaving buffer empty.
			List<Future<StringBuffer>> futureList = executor.invokeAll(callables, timeToWaitForResp, TimeUnit.MILLISECONDS);
			for (Future<StringBuffer> future : futureList) {
				try {
					buffer = future.get();
				} catch (CancellationException e) {
					scriptDebuggerLog.stackTraceLog(className, "getDataFromNs", "", "",
							"Exception occurs while fetching results. ", e);
				}
			}
		} catch (Exception e) {
			scriptDebuggerLog.stackTraceLog(className, "getDataFromNs", "", "",
					"Exception occurs while executing command. ", e);
		} finally {
			executor.shutdown();
		}
		return buffer;
	}

	/**
	 * Leaves the channel unopened and the timeout at its default; initScocketChannel must be
	 * called before any send or read, as main does.
	 */
	public CavScriptDebuggerSocket() {
	}

	/**
	 * Opens a blocking channel and connects, then reads the greeting with the command CONNECT. The
	 * returned value reflects the TCP connect only: the greeting reply is logged, not checked, and
	 * the command stays CONNECT until the caller changes it.
	 */
	public boolean initScocketChannel(String host, int port) {
		scriptDebuggerLog.debugLog(className, "initScocketChannel", "", "", " Method called. host - " + host
				+ ", port - " + port);

		try {
			this.socketChannel = SocketChannel.open();
			boolean connectstatus = this.socketChannel.connect(new InetSocketAddress(host, port));
			scriptDebuggerLog.debugLog(className, "initScocketChannel", "", "", "connectstatus - " + connectstatus
					+ ", port - " + port);
			if (!connectstatus) {
				return false;
			}
			// Set before the read so readDataFromServer stops at the first prompt and returns its
			// fixed success text instead of the greeting.
			setCommandString("CONNECT");
			StringBuffer buffer = getDataFromNs();
			scriptDebuggerLog.debugLog(className, "initScocketChannel", "", "", "command - CONNECT , results - "
					+ buffer.toString());
			return connectstatus;
		} catch (IOException e) {
			scriptDebuggerLog.stackTraceLog(className, "initScocketChannel", "", "",
					"Exception occurs while connect to debugger...", e);
		}
		return false;
	}

	/**
	 * Writes the string as given, so the caller must add the newline the debugger needs, as main
	 * does with "break flow.c:17\n". It does not read the reply; call getDataFromNs afterwards.
	 */
	public void sendData(String data) {
		scriptDebuggerLog.debugLog(className, "sendData ", "", "", "Method called . data - " + data);
		try {
			// getBytes with no argument encodes with the platform default charset.
			byte[] sendBytes = data.getBytes();
			ByteBuffer sendBuffer = ByteBuffer.allocate(sendBytes.length);
			sendBuffer.put(sendBytes);
			// flip sets the limit to the bytes just put and the position to zero, so write sends
			// exactly those bytes.
			sendBuffer.flip();
			// With no channel nothing is sent or logged; an unconnected channel only logs.
			if (this.socketChannel != null)
				if (this.socketChannel.isConnected()) {
					this.socketChannel.write(sendBuffer);
					scriptDebuggerLog.debugLog(className, "sendData ", "", "", "Data sent to debugger...");
				} else {
					scriptDebuggerLog.debugLog(className, "sendData ", "", "", "Channel is disconnected from debugger.");
				}
			sendBuffer.clear();
		} catch (Exception e) {
			scriptDebuggerLog.stackTraceLog(className, "sendData ", "", "", "Exception occurs in sending data to debugger. ", e);
		}
	}

	public void close() {
		scriptDebuggerLog.debugLog(className, "close ", "", "", "Method called..");
		try {
			if (this.socketChannel != null) {
				this.socketChannel.close();
				scriptDebuggerLog.debugLog(className, "close ", "", "", "channel closed successfully.");
			}
		} catch (Exception e) {
			scriptDebuggerLog.stackTraceLog(className, "sendData ", "", "", "Exception occurs in closing socket channel. ", e);
		}
	}

	// Reads from the debugger until the "(gdb)" prompt ends the reply to the current command.
	private String readDataFromServer() {
		scriptDebuggerLog.debugLog(className, "readDataFromServer", "", "", " method called for command - "
				+ getCommandString());
		try {
			// Each read of up to 1024 bytes is appended to dst, so a reply split across reads is
			// judged as a whole: chunks of 1024 and 300 bytes give a 1324-byte array before the
			// prompt check.
			ByteBuffer readBuffer = ByteBuffer.allocate(1024);
			int total = 0;
			readBuffer.rewind();
			byte[] dst = new byte[0];
			// A blocking read waits for data and returns -1 once the peer closes, which ends the
			// loop; otherwise the loop keeps reading until a branch sees the prompt or the timeout
			// in getDataFromNs interrupts it.
			int recv = this.socketChannel.read(readBuffer);
			String recvData = "";
			while (recv > 0) {
				readBuffer.flip();
				byte[] tmp = new byte[recv];
				readBuffer.get(tmp);
				byte[] data = new byte[dst.length + tmp.length];
				System.arraycopy(dst, 0, data, 0, dst.length);
				System.arraycopy(tmp, 0, data, dst.length, tmp.length);
				dst = data;

				readBuffer.clear();
				readBuffer.rewind();

				// Each branch checks the trimmed text so far for the trailing "(gdb)" prompt and
				// returns at once when it appears; until then the loop reads again.
				if (getCommandString().equals("CONNECT")) {

					// The greeting text is discarded and a fixed message returned.
					if (new String(data).trim().endsWith("(gdb)")) {
						return "Connection established successfully.";
					}
				} else if (getCommandString().equals("ADD BREAKPOINT")) {
					recvData = new String(data);
					if (recvData.trim().endsWith("(gdb)"))
						return modifyStr(recvData);
				} else if (getCommandString().equals("REMOVE BREAKPOINT")) {
					recvData = new String(data);
					// REMOVE BREAKPOINT replies are returned raw, prompt included.
					if (recvData.trim().endsWith("(gdb)"))
						return recvData;
				} else if (getCommandString().equals("CONTINUE")) {
					recvData = new String(data);
					if (recvData.trim().endsWith("(gdb)"))
						return modifyStr(recvData);
				} else if (getCommandString().equals("NEXT")) {
					recvData = new String(data);
					if (recvData.trim().endsWith("(gdb)"))
						return modifyStr(recvData);
				} else if (getCommandString().equals("FRAME")) {
					recvData = new String(data);
					if (recvData.trim().endsWith("(gdb)"))
						return getOutPutStrForFrame(recvData);
				} else if (getCommandString().equals("PRINT")) {
					recvData = new String(data);
					if (recvData.trim().endsWith("(gdb)"))
						return getOutPutStrForFrame(recvData);
				}
				else if (getCommandString().equals("STEP")) {
					recvData = new String(data);
					if (recvData.trim().endsWith("(gdb)"))
						return getOutPutStrForStep(recvData);
				}
				recv = this.socketChannel.read(readBuffer);
			}
			// Reached only when the peer closes before a prompt appears; everything received so
			// far is returned unformatted.
			recvData = new String(dst);
			return recvData;
		} catch (Throwable e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Keeps the first line of a breakpoint reply, plus the second line when the first is the note
	 * that breakpoints are also set at that pc; each returned line ends with a newline. If that
	 * note has no second line, the index error is caught and the whole input is returned.
	 */
	private String getAddBreakPointStr(String str) {
		scriptDebuggerLog.debugLog(className, "getAddBreakPointStr ", "", "", "Method called...");
		try {
			if (str == null || str.trim().equals(""))
				return str;
			String[] result = str.split("\n");
			scriptDebuggerLog.debugLog(className, "getAddBreakPointStr ", "", "", " returning str - " + result[0]);
			if ((result[0].trim().indexOf("Note: breakpoints")) != -1
					&& (result[0].trim().indexOf("also set at pc")) != -1) {
				if (result.length > 0) {
					String newResult = result[0] + "\n" + result[1] + "\n";
					scriptDebuggerLog.debugLog(className, "getAddBreakPointStr ", "", "", "returning string - "
							+ newResult);
					return newResult;
				} else
					return result[0] + "\n";
			} else
				return result[0] + "\n";
		} catch (Exception e) {
			scriptDebuggerLog.stackTraceLog(className, "sendData ", "", "", "Exception occurs in closing socket channel. ", e);
		}
		return str;
	}

	/**
	 * Returns "Next step to be executed at " plus the text after the last slash of the first line
	 * containing ".tmp/": a line ending ".tmp/x/flow.c:17" gives "Next step to be executed at
	 * flow.c:17". With no such line the result is an empty string; null or blank input comes back
	 * unchanged.
	 */
	private String getOutPutStrForStep(String str) {
		scriptDebuggerLog.debugLog(className, "getOutPutStrForStep ", "", "", "Method called...  str - " + str);
		try {
			if (str == null || str.trim().equals(""))
				return str;
			String[] result = str.split("\n");
			if (result.length > 0) {
				String newResult = "";
				for (int cnt = 0; cnt < result.length; cnt++) {
					if (result[cnt].indexOf(".tmp/") != -1 && result[cnt].contains("/")) {
						String flowName = result[cnt].substring(result[cnt].lastIndexOf("/") + 1,
								result[cnt].length());
						scriptDebuggerLog.debugLog(className, "getOutPutStrForStep ", "", "", "flow name - " + flowName);
						newResult = "Next step to be executed at " + flowName;
						return newResult;
					}
				}
				scriptDebuggerLog.debugLog(className, "getOutPutStrForStep ", "", "", "returning string - " + newResult);
				return newResult;
			} else
				return str;
		} catch (Exception e) {
			scriptDebuggerLog.stackTraceLog(className, "getOutPutStrForStep ", "", "",
					"Exception occurs in reading data for step cmd. ", e);
		}
		return str;
	}

	/**
	 * Returns the first two lines, each followed by a newline. A one-line input makes result[1]
	 * throw, which is caught and the original text returned; null or blank input comes back
	 * unchanged.
	 */
	public String getOutPutStrForNext(String cmdOutput) {
		scriptDebuggerLog.debugLog(className, "getOutPutStrForNext ", "", "", "Method called...");
		try {
			if (cmdOutput == null || cmdOutput.trim().equals(""))
				return cmdOutput;
			String[] result = cmdOutput.split("\n");
			if (result.length > 0) {
				String newResult = result[0] + "\n" + result[1] + "\n";
				scriptDebuggerLog
						.debugLog(className, "getOutPutStrForNext ", "", "", "returning string - " + newResult);
				return newResult;
			} else {
				scriptDebuggerLog
						.debugLog(className, "getOutPutStrForNext ", "", "", " returning str - " + result[0]);
				return result[0] + "\n";
			}
		} catch (Exception e) {
			scriptDebuggerLog.stackTraceLog(className, "getOutPutStrForNext ", "", "",
					"Exception occurs in reading data for next cmd. ", e);
		}
		return cmdOutput;
	}

	/**
	 * Classifies the reply by its first line only: four end-of-program messages stop the run and
	 * return fixed text, a "#0" frame line becomes a location plus another reply line, and a "$"
	 * line becomes its value. Any other first line is returned without a newline, and any error
	 * returns the whole input.
	 */
	public String getOutPutStrForFrame(String cmdOutput) {
		scriptDebuggerLog.debugLog(className, "getOutPutStrForFrame ", "", "", "Method called...");
		try {
			if (cmdOutput == null || cmdOutput.trim().equals(""))
				return cmdOutput;
			String[] result = cmdOutput.split("\n");
			scriptDebuggerLog.debugLog(className, "getOutPutStrForFrame ", "", "", " returning str - " + result[0]);
			// Each of these branches calls stopTestRun before returning, so the channel is closed
			// and the run leaves the client map while the message still goes back to the caller.
			if (result[0].indexOf("received signal SIGSEGV, Segmentation fault") != -1) {
				String newResult = "Test is aborted due to Segmentation fault...\n";
				scriptDebuggerLog.debugLog(className, "getOutPutStrForFrame ", "", "",
						"Test run is killed due to segmentation fault...");
				stopTestRun();
				return newResult;
			} else if (result[0].indexOf("received signal SIGTERM, Terminated.") != -1) {

				String newResult = "Test Executed SuccessFully...\n";
				scriptDebuggerLog.debugLog(className, "getOutPutStrForFrame ", "", "",
						"Test run  is executed successfully...");
				stopTestRun();
				return newResult;
			} else if (result[0].indexOf("Program terminated with signal SIGKILL, Killed.") != -1) {
				String newResult = "Parent or child is getting killed. See debug log for more details...\n";
				scriptDebuggerLog.debugLog(className, "getOutPutStrForFrame ", "", "",
						"Parent or child is getting killed...");
				stopTestRun();
				return newResult;
			} else if (result[0].indexOf("All NVMs got failed. Hence stopping the test.") != -1) {
				String newResult = "All NVMs got failed. Hence stopping the test...\n";
				scriptDebuggerLog.debugLog(className, "getOutPutStrForFrame ", "", "", "All NVMs got failed...");
				stopTestRun();
				return newResult;
			} else if (result[0].trim().startsWith("#0")) {
				scriptDebuggerLog.debugLog(className, "getOutPutStrForFrame ", "", "", "Frame output is  - "
						+ result[0]);
				String str = result[0];
				// A frame line that names runlogic but has no path gives no file location, so the
				// second line is used instead when there is one.
				if (str.indexOf("runlogic") != -1 && str.indexOf("/") == -1) {
					if (result.length > 1) {
						scriptDebuggerLog.debugLog(className, "getOutPutStrForFrame ", "", "",
								"Frame output line 1 is  - " + result[1]);
						str = result[1];
					}
				}
				// Keeps the text after the last slash, or the whole line when there is none
				// because lastIndexOf gives -1. The second-to-last reply line is appended; a
				// one-line reply makes that index -1, and the catch returns the whole input.
				String flowName = str.substring(str.lastIndexOf("/") + 1, str.length());
				String newResult = "Next step to be executed at " + flowName + "\n"
						+ result[result.length - 2];
				return newResult;
			} else if (result[0].startsWith("$")) {
				String str = result[0];
				if (str.contains("=")) {
					// The split is limited to two parts, so "$1 = {a = 2}" yields " {a = 2}",
					// leading space kept.
					str = str.split("=", 2)[1];
				}
				return str + "\n";
			}
			return result[0];
		} catch (Exception e) {
			scriptDebuggerLog.stackTraceLog(className, "getOutPutStrForFrame ", "", "",
					"Exception occurs in reading data for frmae 0 cmd. ", e);
		}
		return cmdOutput;
	}

	/**
	 * Walks every line. The first end-of-program message found stops the run and returns its fixed
	 * text. Otherwise, after the first line that holds both the debug file name checked below and
	 * "Breakpoint", the next line is returned as the flow location. With neither, or on a null
	 * input, which is caught, the success text is returned.
	 */
	public String getOutPutStrForContinue(String cmdOutput) {
		scriptDebuggerLog.debugLog(className, "getOutPutStrForContinue ", "", "", "Method called..." + cmdOutput);
		try {
			String[] result = cmdOutput.split("\n");
			boolean flag = false;
			for (int cnt = 0; cnt < result.length; cnt++) {
				if (result[cnt].indexOf("received signal SIGSEGV, Segmentation fault") != -1) {
					String newResult = "Test is aborted due to Segmentation fault...\n";
					scriptDebuggerLog.debugLog(className, "getOutPutStrForContinue ", "", "",
							"Test run is killed due to segmentation fault...");
					stopTestRun();
					return newResult;
				} else if (result[cnt].indexOf("received signal SIGTERM, Terminated.") != -1) {
					String newResult = "Test Executed SuccessFully...\n";
					scriptDebuggerLog.debugLog(className, "getOutPutStrForContinue ", "", "",
							"Test run  is executed successfully...");
					stopTestRun();
					return newResult;
				} else if (result[cnt].indexOf("Program terminated with signal SIGKILL, Killed.") != -1) {
					String newResult = "Parent or child is getting killed. See debug log for more details...\n";
					scriptDebuggerLog.debugLog(className, "getOutPutStrForContinue ", "", "",
							"Parent or child is getting killed...");
					stopTestRun();
					return newResult;
				} else if (result[cnt].indexOf("All NVMs got failed. Hence stopping the test.") != -1) {
					String newResult = "All NVMs got failed. Hence stopping the test...\n";
					scriptDebuggerLog.debugLog(className, "getOutPutStrForContinue ", "", "", "All NVMs got failed...");
					stopTestRun();
					return newResult;
				} else if (result[cnt].contains("netstorm.debug") && result[cnt].contains("Breakpoint")
						&& flag == false) {
					flag = true;
				} else if (flag != false) {
					String[] result1 = result[cnt].split("/");
					System.out.println(result1.length);
					// Keeps the last slash-separated piece of the line, so "at /a/.tmp/flow.c:17"
					// gives "Flow execution at:flow.c:17".
					return "Flow execution at:" + result1[result1.length - 1] + "\n";
				}

			}
			return "Test Executed SuccessFully...\n";
		} catch (Exception e) {
			scriptDebuggerLog.stackTraceLog(className, "sendData ", "", "", "Exception in fetching output str. ", e);
		}
		return "Test Executed SuccessFully...\n";
	}

	private String modifyStr(String cmdOutput) {
		try {
			String newResult = "";
			String[] result = cmdOutput.split("\n");
			for (int cnt = 0; cnt < result.length; cnt++) {
				String str = "";
				if (result[cnt].trim().equals(""))
					continue;
				String result1 = result[cnt];
				if (result[cnt].contains("gdb")) {
					int tmpIndex = result[cnt].indexOf("gdb");
					result1 = result[cnt].substring(tmpIndex + 5, result[cnt].length());
				}
				if (result1.indexOf("file .tmp") != -1) {
					int tmpStartIndex = result1.indexOf("file");
					int tmpLastIndex = result1.lastIndexOf(",");
					String tmp = result1.substring(tmpStartIndex, tmpLastIndex);
					String tmp1 = tmp.substring(tmp.lastIndexOf("/") + 1, tmp.length());
					result1 = result1.replace(tmp, tmp1);
				} else if (result1.indexOf(".tmp") != -1) {
					String tmp = result1.substring(result1.indexOf(".tmp"), result1.length());
					String tmp1 = tmp.substring(tmp.lastIndexOf("/") + 1, tmp.length());
					result1 = result1.replace(tmp, tmp1);
				}
				// Splitting on newlines means no line holds one, so every line not starting with
				// "Breakpoint" gets a newline while Breakpoint lines run straight into the next
				// line.
				if (result1.indexOf("\n") == -1) {
					if (result1.startsWith("Breakpoint") == false) {
						result1 = result1 + "\n";
					}
				}
				newResult = newResult + result1;
			}
			return newResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cmdOutput;
	}

	/**
	 * False when no channel was ever opened.
	 */
	public boolean isSocketConnected() {
		if (this.socketChannel != null)
			return this.socketChannel.isConnected();
		return false;
	}

	/**
	 * Does nothing and returns false unless the channel reports connected. Steps run in order:
	 * close the channel, append the trace end marker, then drop this run from the client map under
	 * testRun.
	 */
	public boolean stopTestRun() {
		try {
			if (!isSocketConnected()) {
				return false;
			}
			close();
			writeEndLineInTraceDebug();
			ScriptTestDebugger.getClientSocketMap().remove(testRun);
			scriptDebuggerLog.debugLog(className, "stopTestRun ", "", "", "object removed for TR - " + testRun);
			return true;
		} catch (Exception e) {
			scriptDebuggerLog.stackTraceLog(className, "stopTestRun ", "", "", "Exception in stopTestRun", e);
		}
		return false;
	}

	/**
	 * Must match one of the exact upper-case names readDataFromServer tests, such as "NEXT" or
	 * "FRAME".
	 */
	public void setCommandString(String command) {
		this.command = command;
	}

	public String getCommandString() {
		return this.command;
	}

	public void setTestRun(String testRun) {
		this.testRun = testRun;
	}

	/**
	 * Builds the path from the work path and testRun: testRun "12" gives a path ending in
	 * "/logs/TR12/debug_trace.log". A missing file is only logged.
	 */
	private void writeEndLineInTraceDebug() {
		try {
			String debugTracePath = Config.getWorkPath() + "/logs/TR" + testRun + "/debug_trace.log";

			scriptDebuggerLog.debugLog(className, "writeEndLineInTraceDebug ", "", "",
					"debug_trace.log file path - " + debugTracePath);
			String endLine = "\n*********************************END of Debug Trace****************************";
			File flLocPath = new File(debugTracePath);
			if (flLocPath.exists()) {
				scriptDebuggerLog.debugLog(className, "writeEndLineInTraceDebug ", "", "", "debug_trace.log exists");
				// Seeks to the last byte and reads it. If that byte is not "*", the end marker is
				// appended. Because the marker itself ends with "*", a repeated stop adds nothing.
				// On an empty file the seek to -1 throws, the file is closed and the error is only logged.
				long length = flLocPath.length() - 1;
				try (RandomAccessFile randomAccessFile = new RandomAccessFile(flLocPath, "rw")) {
					randomAccessFile.seek(length);
					// When the last byte is a newline, readLine returns an empty string, which
					// also counts as not "*". The read moves the pointer past the last byte, so
					// the write that follows appends at the end of the file.
					String line = randomAccessFile.readLine();
					if (line.startsWith("*") == false) {
						randomAccessFile.writeBytes(endLine);
					}
				}
			}			
			else {
				scriptDebuggerLog.debugLog(className, "writeEndLineInTraceDebug ", "", "", "debug_trace.log not exists");
			}
		} catch (Exception ex) {
			scriptDebuggerLog.stackTraceLog(className, "writeEndLineInTraceDebug", "", "",
					"Exception in adding last line in debug_trace.log on stop test", ex);
		}
	}

	/**
	 * Manual check: takes the port as its only argument, connects, adds and then clears a
	 * breakpoint while printing each reply, and finally sleeps ten seconds.
	 */
	public static void main(String args[]) throws InterruptedException {
		int port = Integer.parseInt(args[0]);
		CavScriptDebuggerSocket client = new CavScriptDebuggerSocket();
		// initScocketChannel reads the greeting up to the first prompt; reading it again would block.
		System.out.println(client.initScocketChannel("localhost", port) ? "Connection established successfully." : "Connection failed.");

		// Set before the read so the breakpoint reply passes through modifyStr.
		client.setCommandString("ADD BREAKPOINT");
		client.sendData("break flow.c:17\n");
		System.out.println(client.getDataFromNs());

		client.sendData("clear flow.c:17\n");

		// The clear command was already sent; setting the command only has to come before the
		// read, so this order still gives the raw REMOVE BREAKPOINT reply.
		client.setCommandString("REMOVE BREAKPOINT");
		System.out.println(client.getDataFromNs());

		System.out.println("Thread is going to sleep for 10 second");
		Thread.sleep(10000);
		System.out.println("sleep over");
	}
}
