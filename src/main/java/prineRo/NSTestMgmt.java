/*
 * Runs test-run commands on behalf of HTTP clients and writes a plain-text report back on the
 * response. GET and POST both go to handleRequest. It reads the operation, login, Base64-encoded
 * password and operation arguments. It then checks the user by running an authentication command,
 * and dispatches to start, stop or show. Each of those runs an external command through CmdExec as
 * the requesting user and formats its output lines as "Status / Test Run Number / Output". A
 * failure writes the per-request errMsg in the same format instead. The stream fields are
 * servlet-instance state that closeConnection closes at the end of every request.
 */
package prineRo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

import pac1.Bean.CmdExec;
import pac1.Bean.Log;

public class NSTestMgmt extends HttpServlet {
	private static final long serialVersionUID = -8130799416993677763L;
	private String className = "NSTestMgmt";
	private ObjectInputStream ois = null;
	private ObjectOutputStream oos = null;

	/**
	 * Codec used only to decode the password parameter in handleRequest.
	 */
	Base64 base = new Base64();

	/**
	 * Values above 0 turn on the constructor, destroy and sendRequest trace logs; calls to
	 * debugLogAlways elsewhere log regardless.
	 */
	private static int debugLevel = 1;

	public NSTestMgmt() {
		if (debugLevel > 0)
			Log.debugLogAlways(className, "NSTestMgmt", "", "", "Default Constructor called");
	}

	public void destroy() {

		if (debugLevel > 0)
			Log.debugLogAlways(className, "destroy", "", "", "Method called");

		super.destroy();

	}

	/**
	 * POST and GET share one path, so the parameters may come from a form body or from the query
	 * string.
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

		handleRequest(req, res);

	}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

		handleRequest(req, res);

	}

	/**
	 * Validates, dispatches on the operation and writes exactly one report. A handler that
	 * succeeds writes its own report, and any failure is written at the end from errMsg.
	 */
	public void handleRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// Error text, writer and status belong to this request; the servlet instance serves all requests at once.
		StringBuffer errMsg = new StringBuffer();
		boolean isOperationSuccess = true;
		try {

			PrintWriter printWriter = response.getWriter();

			long startTime = System.currentTimeMillis();
			// This is the client's IP address, and it is used only in the log line below.
			String hostName = request.getRemoteAddr();

			String operationName = request.getParameter("operation");
			String userName = request.getParameter("login");
			String password = request.getParameter("password");
			
			// password is sent Base64 encoded
			if (password != null)
				password = new String(base.decodeBase64(password));
			String scenarioName = request.getParameter("scenario");
			String invoker = request.getParameter("invoker");
			String testRunNumber = request.getParameter("testRun");
			String stopMode = request.getParameter("stopMode");

			// The decoded password is masked here; the other parameters are logged as received.
			Log.debugLogAlways(className, "handleRequest", "", "", "Method Called. Client host = "
					+ hostName + ", operationName = " + operationName + ", loginName = " + userName + ", password = "
					+ "****" + ", scenarioName = " + scenarioName + ", invoker = " + invoker + ", testRun = "
					+ testRunNumber + ", stopMode = " + stopMode);

			// A missing or empty operation fails before any user check, so no authentication
			// command runs.
			if (operationName == null || operationName.length() == 0) {

				Log.errorLog(className, "handleRequest", "", "", "Request is not valid. Operation is Invalid.");
				isOperationSuccess = false;
				errMsg.append("Unknown Operation name = " + operationName
						+ "received please provide operation name as(start/stop/show)");
			} else {
				// On rejection, validateUser has already put its reason into errMsg, which becomes
				// the error report.
				if (!validateUser(userName, password, errMsg)) {

					Log.errorLog(className, "handleRequest", "", "", "User Name OR Password is not valid.");
					isOperationSuccess = false;

				} else {

					// Matching trims spaces but is case-sensitive: " start " is accepted, while
					// "Start" falls through to the unknown-operation branch.
					if (operationName.trim().equals("start")) {

						Log.debugLogAlways(className, "handleRequest", "", "",
								"Request For Starting Test Run. Operation Name = " + operationName);

						isOperationSuccess = startNetstormTest(scenarioName, invoker, userName, password, errMsg, printWriter);

					} else if (operationName.trim().equals("stop")) {

						Log.debugLogAlways(className, "handleRequest", "", "",
								"Request For Stopping Test Run. Operation Name = " + operationName);

						isOperationSuccess = stopNetstormTest(testRunNumber, stopMode, userName, password, errMsg, printWriter);

					} else if (operationName.trim().equals("show")) {

						Log.debugLogAlways(className, "handleRequest", "", "",
								"Request For Show Test Run. Operation Name = " + operationName);
						isOperationSuccess = showNetstormTest(userName, password, errMsg, printWriter);

					} else {

						isOperationSuccess = false;
						errMsg.append("Unknown Operation name = " + operationName
								+ "received please provide operation name as(start/stop/show)");
					}
				}
			}
			// For example, an unknown operation writes "Status: Fail\nOutput:\n\tUnknown Operation
			// name = ...". No test run number line appears because null is passed.
			if (!isOperationSuccess)
				sendRequest(printWriter, getFormattedText(errMsg.toString(), null, isOperationSuccess));

			long endTime = System.currentTimeMillis();

			// Integer division truncates the time, so 1999 ms is logged as 1 sec.
			Log.debugLogAlways(className, "handleRequest", "", "", "Total Time Taken for processing request = "
					+ ((endTime - startTime) / 1000) + " secs.");
			errMsg.setLength(0);
			closeConnection();
		} catch (Exception ex) {

			// An exception here is logged only, and the client gets no error report from this
			// path.
			errMsg.setLength(0);
			closeConnection();
			Log.stackTraceLog(className, "handleRequest", "", "", "Exception - ", ex);
			ex.printStackTrace();

		}
	}

	/**
	 * Writes the object's toString text to the response writer. When there is no writer, it
	 * serializes the object to the oos stream instead. Returns false only if an exception is
	 * caught.
	 */
	private boolean sendRequest(PrintWriter printWriter, Object requestObj) {

		try {

			if (debugLevel > 0)
				Log.debugLogAlways(className, "sendRequest", "", "", "Method Starts.");

			if (printWriter != null) {

				printWriter.write(requestObj.toString());
				return true;

			} else {

				// reset clears the stream's record of objects already written, so an object sent
				// again is written in full rather than as a back-reference.
				oos.reset();

				oos.writeObject(requestObj);
				oos.flush();
			}
			if (debugLevel > 0)
				Log.debugLogAlways(className, "sendRequest", "", "", "Method End.");

			return true;
		} catch (Exception ex) {

			Log.stackTraceLog(className, "", "sendRequest", "", "Exception in sending Request. ", ex);
			return false;
		}
	}

	/**
	 * Stops a test run by passing the stop option and then the trimmed run number to the stop
	 * command. "normal" maps to a blank, "forcefully" to -f and "gracefully" to -s, and any other
	 * mode leaves the option string empty.
	 */
	private boolean stopNetstormTest(String testRunNumber, String stopMode, String userName, String password,

			StringBuffer errMsg, PrintWriter printWriter) {

		try {

			String strCmdName = "nsu_stop_test";
			List<String> strCmdArgs = null;
			String strOptionNotation = "";
			if (stopMode.equals("normal")) {

				strOptionNotation = " ";

			} else if (stopMode.equals("forcefully")) {

				strOptionNotation = " -f";
			} else if (stopMode.equals("gracefully")) {

				strOptionNotation = " -s";
			}

			strCmdArgs = CmdExec.splitArgs(strOptionNotation);
			// The list returned by splitArgs must accept additions, because the run number is
			// appended as the last argument.
			strCmdArgs.add(testRunNumber.trim());
			Log.debugLogAlways(className, "startNetstormTest", "", "",
					"strCmdName = " + strCmdName + ", strCmdArgs = " + strCmdArgs);

			Vector resultVector = new CmdExec().getResultByCommand(strCmdName, strCmdArgs, 0, null, userName, password);

			// A null result is treated as a failed command. Empty output is replaced by one
			// success line, so the report has text and checkVectorData yields Pass for it.
			if (resultVector == null) {

				errMsg.append("Problem in starting test run for testRun = " + testRunNumber + " , stopMode = " + stopMode
						+ ", userName = " + userName + ", password = " + password);
				return false;
			} else if (resultVector.size() == 0) {
				resultVector.add("TestRun Stopped Sucessfully.");
			}

			// The stop report is the only one that carries the test run number line.
			sendRequest(printWriter, getFormattedText(resultVector, testRunNumber, checkVectorData(resultVector)));

			return true;
		} catch (Exception ex) {

			errMsg.append("Problem in stopping test run for testRun = " + testRunNumber + " , stopMode = " + stopMode);
			ex.printStackTrace();
			return false;
		}

	}

	/**
	 * Runs the show command with no arguments and reports its output lines; a null result counts
	 * as failure.
	 */
	private boolean showNetstormTest(String userName, String password, StringBuffer errMsg, PrintWriter printWriter) {
		try {

			String strCmdName = "nsu_show_netstorm";
			List<String> strCmdArgs = Arrays.asList();

			Log.debugLogAlways(className, "startNetstormTest", "", "",
					"strCmdName = " + strCmdName + ", strCmdArgs = " + strCmdArgs);

			Vector resultVector = new CmdExec().getResultByCommand(strCmdName, strCmdArgs, 0, null, userName, password);

			if (resultVector == null) {

				errMsg.append("Problem in getting resulst for show operation with  userName = " + userName
						+ ", password = " + password);
				return false;
			}

			// Empty output gives Fail here, because checkVectorData returns false when it has no
			// lines to scan.
			sendRequest(printWriter, getFormattedText(resultVector, null, checkVectorData(resultVector)));

			return true;
		} catch (Exception ex) {

			ex.printStackTrace();
			return false;
		}

	}

	/**
	 * Starts a scenario. For scenario "s1" and invoker "gui" the arguments are [-n, s1, -S, gui];
	 * any other invoker, or none, gives [-n, s1].
	 */
	private boolean startNetstormTest(String scenarioName, String invoker, String userName, String password,

			StringBuffer errMsg, PrintWriter printWriter) {

		try {

			String strCmdName = "nsu_start_test";
			List<String> strCmdArgs = null;
			String testRunNumberFile = null;

			if (invoker != null && invoker.trim().equals("gui")) {

				strCmdArgs = Arrays.asList("-n", scenarioName, "-S", "gui");
			} else {

				strCmdArgs = Arrays.asList("-n", scenarioName);
			}

			Log.debugLogAlways(className, "startNetstormTest", "", "",
					"strCmdName = " + strCmdName + ", strCmdArgs = " + strCmdArgs);

			Vector resultVector = new CmdExec().getResultByCommand(strCmdName, strCmdArgs, 0, null, userName, password);

			if (resultVector == null) {

				errMsg.append("Problem in starting test run for scenarioName = " + scenarioName + " , invoker = "
						+ invoker + ", userName = " + userName + ", password = " + password);
				return false;
			}
			Log.debugLogAlways(className, "startNetstormTest ", " Method called.", " ",
					" ,And the contents of vector is = " + resultVector);
			// No run number is passed, so the report shows whatever the command printed.
			sendRequest(printWriter, getFormattedText(resultVector, null, checkVectorData(resultVector)));
			return true;

		} catch (Exception ex) {

			errMsg.append("Problem in starting test run for scenarioName = " + scenarioName + " , invoker = " + invoker
					+ ", userName = " + userName + ", password = " + password);
			ex.printStackTrace();

			return false;
		}

	}

	// The status is decided by the last line of the command output
	private boolean checkVectorData(Vector resultVector) {
		boolean isStart = false;
		try {

			// Each line overwrites the flag, so ["ERROR a", "done"] yields true while ["ok",
			// "ERROR b"] yields false.
			for (int i = 0; i < resultVector.size(); i++) {

				if (resultVector.get(i).toString().trim().startsWith("ERROR")) {

					isStart = false;
				} else {

					isStart = true;
				}

			}

		} catch (Exception ex) {
		}

		return isStart;
	}

	/**
	 * Runs the authentication command with the supplied login and password, then rejects empty
	 * input. Any output line starting with ERROR rejects the user. It returns true only when the
	 * command produced a result with no such line.
	 */
	private boolean validateUser(String userName, String password, StringBuffer errMsg) {

		try {

			Log.debugLogAlways(className, "validateUser", "", "",
					"Method Called userName = " + userName + ", password = ****");

			String strCmdName = "nsu_authenticate_user";

			List<String> strCmdArgs = Arrays.asList("-u", userName, "-p", password);
			Vector resultVector = new CmdExec().getResultByCommand(strCmdName, strCmdArgs, 0, "root", "root");

			if (userName == null || userName.length() == 0) {

				errMsg.append("User Name should not be empty");
				return false;

			} else if (password == null || password.length() == 0) {

				errMsg.append("Password should not be empty");
				return false;
			}

			// A null command result, or a caught exception, falls through to false without a
			// message, which gives an error report with empty output.
			if (resultVector != null) {

				boolean isStart = true;

				for (int i = 0; i < resultVector.size(); i++) {

					Log.debugLogAlways(className, "validateUser", "", "",
							"i = " + i + ", isStart = " + ((String) resultVector.get(i)).trim().startsWith("ERROR"));

					// The output entries are cast to String, so CmdExec must return String lines
					// here.
					if (((String) resultVector.get(i)).trim().startsWith("ERROR")) {

						errMsg.append("Invalid login  user !");
						isStart = false;
						break;
					}

				}

				if (!isStart) {

					return isStart;
				}

				return true;
			}

		} catch (Exception ex) {

			ex.printStackTrace();
			}
		return false;
	}

	/**
	 * Builds the report text. For example, ("done", "12", true) gives "Status: Pass\nTest Run
	 * Number: 12\nOutput:\n\tdone". A Vector argument prints in list form, such as "[a, b]".
	 */
	private String getFormattedText(Object text, String testRunNumber, boolean isStart) {

		try {

			String result = "Status: " + (isStart ? "Pass" : "Fail");

			// Any non-null run number, even an empty one, adds the line.
			if (testRunNumber != null && testRunNumber.length() >= 0)
				result += "\nTest Run Number: " + testRunNumber;

			result += "\nOutput:" + "\n\t" + text.toString();

			return result;

		} catch (Exception ex) {

			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Closes and nulls both streams, so a second call does nothing. Closing errors are only
	 * printed.
	 */
	private void closeConnection() {
		try {

			if (oos != null) {
				oos.close();
				oos = null;
			}

			if (ois != null) {
				ois.close();
				ois = null;
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}
}
