/*
 * Accepts one serialized java.util.Vector in the body of a GET or POST request, picks an operation
 * by the string in its first element, and writes back at most one serialized object produced by a
 * helper. The helper is mostly a static method on OperateServlet, and in a few branches
 * ScriptTree, ProfileTree, ScriptTestDebugger or PercentileDataProcessor. doPost forwards to
 * doGet, so both HTTP methods run the same handler. Within doGet the order is fixed: open the
 * response ObjectOutputStream, open the request ObjectInputStream, install a class filter, read
 * the vector, run the matching branch, then close both streams and log the elapsed time. The class
 * keeps no per-request state in fields.
 */
package prineRo;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.Percentile.PercentileDataDTO;
import pac1.Bean.Percentile.PercentileDataProcessor;
import pac1.Bean.ProfileTree;
import pac1.Bean.ScriptTree;

/**
 * The request contract is positional: element 0 of the received vector names the operation, and
 * the meaning of elements 1 onward depends on that name. Client and server must therefore agree on
 * the index layout of every request type, because nothing here checks the vector's length or
 * element types before a branch reads them.
 */
public class NetstormServlet extends HttpServlet
{
	/**
	 * Source tag passed as the first argument of every Log call in this class, so all of its log
	 * lines can be found by this one string. It is the only instance field and is never
	 * reassigned, so concurrent requests handled by the same servlet instance share nothing
	 * through it.
	 */
	private String className = "NetstormServlet";
	/**
	 * The container creates the instance; the constructor only logs, and all per-request work
	 * happens in doGet.
	 */
	public NetstormServlet()
	{
		Log.debugLog(className , "NetstormServlet", "", "", "Method called");
	}
	/**
	 * The no-argument init is what GenericServlet.init(ServletConfig) calls after storing the
	 * config, so this runs once before the first request. It only logs and prepares nothing that
	 * doGet relies on.
	 */
	public void init()
	{
		Log.debugLog(className , "init", "", "", "Method called");
	}
	/**
	 * Logs the shutdown and then defers to HttpServlet.destroy; this class holds no streams or
	 * other resources between requests, so there is nothing else to release.
	 */
	public void destroy()
	{
		Log.debugLog(className , "destroy", "", "", "Method called");
		super.destroy();
	}
	/**
	 * Handles one request end to end. The body must be a Java serialization stream whose first
	 * object is a Vector with a request-type value at index 0, and each branch reads the remaining
	 * elements by position. Any Exception is caught at the bottom and only logged: a malformed
	 * body, an index past the end, a failed cast or a failure inside a helper. This method sets no
	 * error status, and a failure before the write leaves the client without a reply object.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		try{
			Log.debugLog(className , "doGet", "", "", "Method Started");
			// Built first: the ObjectOutputStream constructor writes the serialization header into
			// the response stream. On normal completion, even a branch that writes no object
			// therefore leaves a valid, empty serialization stream in the response for the client
			// to open.
			ObjectOutputStream out = new ObjectOutputStream(res.getOutputStream());
			// The ObjectInputStream constructor reads and checks the stream header from the
			// request body, and a body that does not start with one throws into the catch. The
			// filter must be installed before the first readObject, because ObjectInputStream
			// rejects a new filter once reading has begun. In the pattern, java.lang.* and
			// java.util.* cover only classes directly in those packages, while pac1.Bean.** also
			// covers subpackages such as pac1.Bean.Percentile. For arrays the element type is
			// matched, so a String[] passes.
			ObjectInputStream in = new ObjectInputStream(req.getInputStream());
			// A request holds JDK values and the project's own DTOs; any other class is refused.
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;pac1.Bean.**;!*"));
	
			if(in == null){
				Log.errorLog(className , "doGet", "", "", "The Stream are null");
				return;
			}

			// Scheme, host and port are taken as the client addressed this server. They are only
			// passed on by the script-tree, project permission and git permission branches; for
			// example, port 8080 becomes the string "8080" in the ScriptTree branches through
			// portNumber+"".
			String scheme = req.getScheme();
			String serverName = req.getServerName();
			int portNumber = req.getServerPort();

			// The cast to the raw Vector is unchecked. A body whose first object is another
			// admitted type, such as an ArrayList, fails here with ClassCastException and is only
			// logged. Element types are not checked either, so each branch's own casts decide what
			// the client must send at each index.
			Vector<Object> vObj = (Vector)in.readObject();
			// toString is used rather than a cast, so the type tag may be any object whose string
			// form matches. An empty vector throws ArrayIndexOutOfBoundsException here and a null
			// first element throws NullPointerException; both end in the catch with nothing
			// written.
			String reqType = vObj.get(0).toString();
			Log.debugLogAlways(className , "doGet", "", "", "reqType - " + reqType);
		
			// Timing starts only after the vector has been read. The logged duration covers the
			// helper call plus serializing and flushing the reply, but not reading the request.
			long executionStartTime = System.currentTimeMillis();
			// The chain compares with case-sensitive String.equals and stops at the first match.
			// The request-type strings mix styles, including spaces and lower case such as "Delete
			// Collection" or "get_Server_Names", and must be sent exactly. A type that matches no
			// branch writes nothing, and control falls through to the timing log and the stream
			// close.
			if(reqType.equals("GRAPH_NAMES")){
				// Every writing branch follows the same reset, writeObject, flush pattern. reset
				// puts a reset marker into the stream and clears the back-reference table; the
				// client's readObject consumes that marker on its own, so the reply reads back as
				// one self-contained object graph.
				out.reset();
				// Most branches pass the whole vector, tag included, and let the helper read its
				// own positional arguments. Whatever the helper returns, null included, is
				// serialized as the reply, so the client must cast to that helper's return type.
				out.writeObject(OperateServlet.getGraphName(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GRAPH_NAMES");
				out.flush();
			}else if(reqType.equals("IS_TEST_RUNNING")){
				out.reset();
				out.writeObject(OperateServlet.isTestRunning(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = IS_TEST_RUNNING");
				out.flush();
			}else if(reqType.equals("WRITE_RENAME_TIER")){
				out.reset();
				out.writeObject(OperateServlet.writeRenameTierinMappingFile(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = RENAME_TIER");
				out.flush();
			}else if(reqType.equals("READ_RENAME_TIER")){
				out.reset();
				out.writeObject(OperateServlet.getPropertiesOfRenameTierMappingFile(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = READ_RENAME_TIER");
				out.flush();
			}else if(reqType.equals("READ_ALERT_FILE")){
				out.reset();
				// Here and in the other single-argument branches, only element 1 is used,
				// converted with toString. A vector without element 1 throws
				// ArrayIndexOutOfBoundsException and a null element 1 throws NullPointerException
				// before the helper is reached.
				out.writeObject(OperateServlet.readAlertFile(vObj.elementAt(1).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = READ_ALERT_FILE");
				out.flush();
			} else if(reqType.equals("BASELINE_TEST_RUN_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getBaselineTestRunData( vObj ));
				Log.debugLog(className , "doGet", "", "", "Request type = BASELINE_TEST_RUN_DATA");
				out.flush();
			} else if(reqType.equals("REQ_TIME_BASED_TEST_RUN_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getRequestedTimeBasedTestRunData( vObj ));
				Log.debugLog(className , "doGet", "", "", "Request type = REQ_TIME_BASED_TEST_RUN_DATA");
				out.flush();
			}else if(reqType.equals("GET_DATA_FROM_RTG")){
				// This type only logs and writes no object, so on normal completion the client
				// receives a stream holding just the serialization header.
				Log.debugLogAlways(className , "doGet", "", "", "Method Called for request type = " + reqType);
			}else if(reqType.equals("GET_ANALYSIS_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getAnalysisData( vObj ));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_ANALYSIS_DATA");
				out.flush();
			}else if(reqType.equals("USER_NOTE_TIME")){
				out.reset();
				// The helper here takes no arguments, so anything after index 0 in the vector is
				// ignored.
				out.writeObject(OperateServlet.getUserNoteTime());
				Log.debugLog(className , "doGet", "", "", "Request type = USER_NOTE_TIME");
				out.flush();
			}else if(reqType.equals("GET_CHECK_PROFILE_RESULT_DTO")){
				out.reset();
				out.writeObject(OperateServlet.getCheckRulesResultDTO(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GRAPH_NAMES");
				out.flush();
			}else if(reqType.equals("GET_TESTRUN_GDF_AND_PDF")){
				out.reset();
				out.writeObject(OperateServlet.getTestRunGDFAndPDF(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_TESTRUN_GDF_AND_PDF");
				out.flush();
			}else if(reqType.equals("CHECK_PROFILE_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getCheckProfileData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = CHECK_PROFILE_DATA");
				out.flush();
			}else if(reqType.equals("GET_FILEDATA_FROM_FILE")){
				out.reset();
				out.writeObject(OperateServlet.getFileDataFromFile(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_FILEDATA_FROM_FILE");
				out.flush();
			}else if(reqType.equals("COPY_CHECK_PROFILE")){
				out.reset();
				out.writeObject(OperateServlet.copyCheckProfile(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = COPY_CHECK_PROFILE");
				out.flush();
			}else if(reqType.equals("DELETE_CHECK_PROFILE")){
				out.reset();
				out.writeObject(OperateServlet.deleteCheckProfile(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = COPY_CHECK_PROFILE");
				out.flush();
			}else if(reqType.equals("SAVE_CHECK_PROFILE")){
				out.reset();
				out.writeObject(OperateServlet.saveCheckProfile(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = COPY_CHECK_PROFILE");
				out.flush();
			}else if(reqType.equals("CHECK_PROFILE_PROJECT_SUBPROJECT")){
				out.reset();
				out.writeObject(OperateServlet.getCheckProfileProjectSubProject(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = CHECK_PROFILE_PROJECT_SUBPROJECT");
				out.flush();
			}else if(reqType.equals("ALL_CHECK_PROFILE_PROJECT_SUBPROJECT_PROFILES")){
				out.reset();
				out.writeObject(OperateServlet.getAllCheckProfileProjectSubProjectWithProfiles(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = ALL_CHECK_PROFILE_PROJECT_SUBPROJECT_PROFILES");
				out.flush();
			}else if(reqType.equals("CONVERT_STRING_TIME_TO_MS")){
				out.reset();
				out.writeObject(OperateServlet.convertStringTimeToMiliseconds(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = IMPORT_CSV_DATA");
				out.flush();
			}else if(reqType.equals("IMPORT_CSV_DATA")){
				out.reset();
				out.writeObject(OperateServlet.ImportCSVData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = IMPORT_CSV_DATA");
				out.flush();
			}else if(reqType.equals("GET_GDF_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getGDFData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_GDF_DATA");
				out.flush();
			}else if(reqType.equals("READ_FILE_CONTENT_BY_OFFSET_LINENUM")){
				out.reset();
				out.writeObject(OperateServlet.readFileContentByOffsetOrLineNum(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = READ_FILE_CONTENT_BY_OFFSET_LINENUM");
				out.flush();
			}else if(reqType.equals("GET_FILE_INFO")){
				out.reset();
				out.writeObject(OperateServlet.getFileInfo(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = " + reqType);
				out.flush();
			}else if(reqType.equals("CREATE_EXTERNAL_MONITOR_GDF")){
				out.reset();
				out.writeObject(OperateServlet.createExternalMonitorGDF(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = CREATE_EXTERNAL_MONITOR_GDF");
				out.flush();
			}else if(reqType.equals("IMPORT_APACHE_ACCESS_LOG_DATA")){
				out.reset();
				out.writeObject(OperateServlet.ImportApacheLogData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = IMPORT_APACHE_ACCESS_LOG_DATA");
				out.flush();
			}else if(reqType.equals("TEST_RUN_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getTestRunData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = TEST_RUN_DATA");
				out.flush();
			}else if(reqType.equals("TIME_ZONE")){
				out.reset();
				out.writeObject(OperateServlet.getTimeZone(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = TIME_ZONE");
				out.flush();
			}else if(reqType.equals("APACHE_ACCESS_PROCESS_ON_SERVER")){
				out.reset();
				out.writeObject(OperateServlet.ApacheLogProcessOnServer(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = APACHE_ACCESS_PROCESS_ON_SERVER");
				out.flush();
			}else if(reqType.equals("CREATE_TEMPLATE")){
				out.reset();
				out.writeObject(OperateServlet.getTemplate(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = CREATE_TEMPLATE");
				out.flush();
			}else if(reqType.equals("GET_TEMPLATE_REPORT_DETAILS")){
				out.reset();
				out.writeObject(OperateServlet.getRptDetailFromTemplate(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_TEMPLATE_REPORT_DETAILS");
				out.flush();
			}else if(reqType.equals("GET_TEMPLATE_DETAILS")){
				out.reset();
				out.writeObject(OperateServlet.getTemplateDetail(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_TEMPLATE_DETAILS");
				out.flush();
			}else if(reqType.equals("GENERATE_REPORT")){
				out.reset();
				out.writeObject(OperateServlet.getReport(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GENERATE_REPORT");
				out.flush();
			}else if(reqType.equals("GET_ANALYSIS_RAW_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getAnalysisRawData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_ANALYSIS_RAW_DATA");
				out.flush();
			}else if(reqType.equals("GENERATE_CMP_REPORT")){
				out.reset();
				out.writeObject(OperateServlet.genCmpReportData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GENERATE_CMP_REPORT");
				out.flush();
			}else if(reqType.equals("GET_TEMPLATE_LINES")){
				out.reset();
				out.writeObject(OperateServlet.getTemplateLines(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_TEMPLATE_LINES");
				out.flush();
			}else if(reqType.equals("GET_SELECTED_DATA_OBJ")){
				// Like GET_DATA_FROM_RTG, this type and the next one only log and write no object.
				Log.debugLogAlways(className , "doGet", "", "", "Request type = GET_SELECTED_DATA_OBJ");
			}else if(reqType.equals("GET_CHANGED_GRANULARITY_DATA_OBJ")){
				Log.debugLogAlways(className , "doGet", "", "", "Request type = GET_CHANGED_GRANULARITY_DATA_OBJ");
			}else if(reqType.equals("GET_KEYWORD_VALUES_FOR_TEST_CORRELATION")){
				out.reset();
				out.writeObject(OperateServlet.getDataForAutoCorrelationTest(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_KEYWORD_VALUES_FOR_TEST_CORRELATION");
				out.flush();
			}else if(reqType.equals("CORRELATE_GRAPHS")){
				out.reset();
				out.writeObject(OperateServlet.correlationOfGraphsWithBaselineGraph(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = CORRELATE_GRAPHS");
				out.flush();
			}else if(reqType.equals("APPLY_RUNTIME_CHANGES")){
				out.reset();
				out.writeObject(OperateServlet.applyRunTimeChanges(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = APPLY_RUNTIME_CHANGES");
				out.flush();
			}else if(reqType.equals("CREATE_NEW_PROFILE")){
				out.reset();
				out.writeObject(OperateServlet.createNewProfile(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = CREATE_NEW_PROFILE");
				out.flush();
			}else if(reqType.equals("ADD_TIER_INFO")){
				out.reset();
				out.writeObject(OperateServlet.addTierInfo(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = ADD_TIER_INFO");
				out.flush();
			}else if(reqType.equals("ADD_SERVER_INFO")){
				out.reset();
				out.writeObject(OperateServlet.addServerInfo(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = ADD_SERVER_INFO");
				out.flush();
			}else if(reqType.equals("ADD_APP_INSTANCE_INFO")){
				out.reset();
				out.writeObject(OperateServlet.addAppInstanceInfo(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = ADD_APP_INSTANCE_INFO");
				out.flush();
			}else if(reqType.equals("COPY_DIR_FILES")){
				out.reset();
				out.writeObject(OperateServlet.copyDirAndFiles(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = COPY_DIR_FILES");
				out.flush();
			}else if(reqType.equals("TRANS_SUMMARY_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getTransDataFromServer(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = TRANS_SUMMARY_DATA");
				out.flush();
			}else if(reqType.equals("TRANS_COMPARE_REPORT")){
				out.reset();
				out.writeObject(OperateServlet.getTransactionCompareReport(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = TRANS_COMPARE_REPORT");
				out.flush();
			}else if(reqType.equals("TRANS_SPECIFIC_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getSpecificTransData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = TRANS_SPECIFIC_DATA");
				out.flush();
			}else if(reqType.equals("FILE_UPLOAD")){
				Log.debugLog(className , "doGet", "", "", "Request type = FILE_UPLOAD");
				// Upload-style branches give the helper the request's ServletInputStream along
				// with the vector. This is the same request body the ObjectInputStream was built
				// on, so the helper reads from wherever that body has been consumed to, not from
				// its start.
				ServletInputStream sin = req.getInputStream();
				out.reset();
				out.writeObject(OperateServlet.fileUpload(sin, vObj));
				out.flush();
			}else if(reqType.equals("RENAME_FILE_ON_SERVER")){
				Log.debugLog(className , "doGet", "", "", "Request type = RENAME_FILE_ON_SERVER");
				req.getInputStream();
				out.reset();
				out.writeObject(OperateServlet.renameFileOnServer(vObj));
				out.flush();
			}else if(reqType.equals("CREATE_ZIP_AND_UPLOAD")){
				ServletInputStream sin = req.getInputStream();
				out.reset();
				out.writeObject(OperateServlet.createZipFileAndUpload(sin, vObj));
				out.flush();
			}else if(reqType.equals("FILE_UPLOAD_AND_UNZIP")){
				Log.debugLog(className , "doGet", "", "", "reqType = " + vObj.toString());
				ServletInputStream sin = req.getInputStream();
				out.reset();
				out.writeObject(OperateServlet.fileUploadAndUnzip(sin, vObj));
				out.flush();
			}else if(reqType.equals("UPLOAD_TAR_FILE_FROM_LOCAL")){
				Log.debugLog(className , "doGet", "", "", "Request type = "+ reqType);
				ServletInputStream sin = req.getInputStream();
				out.reset();
				// Both tar upload branches log the request type and then hand over the body
				// stream, the same way as FILE_UPLOAD.
				out.writeObject(OperateServlet.uploadTarFile(sin, vObj));
				out.flush();
			}else if(reqType.equals("TAR_FILE_UPLOAD_PROJ_SUBPROJ")){
				Log.debugLog(className , "doGet", "", "", "Request type = "+ reqType);
				ServletInputStream sin = req.getInputStream();
				out.reset();
				out.writeObject(OperateServlet.uploadTarFileForProjSubProj(sin, vObj));
				out.flush();
			}else if(reqType.equals("GET_CONTROLLER_TYPE_AND_EXT_CONTROLLER_INFO")){
				out.reset();
				// This helper takes no arguments, so the type needs nothing past index 0.
				// START_TEST_ON_CONTROLLER below passes the body stream and the vector instead.
				out.writeObject(OperateServlet.getControllerTypeAndExternalControllerInfo());
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("START_TEST_ON_CONTROLLER")){
				ServletInputStream sin = req.getInputStream();
				out.reset();
				out.writeObject(OperateServlet.startTestOnController(sin, vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("READ_TAR_FILE")){
				ServletInputStream sin = req.getInputStream();
				out.reset();
				out.writeObject(OperateServlet.readTarFile(sin, vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = READ_TAR_FILE");
				out.flush();
			}else if(reqType.equals("VERIFY_TEMPLATE_TESTRUN_CROSSCOMPARE")){
				ServletInputStream sin = req.getInputStream();
				out.reset();
				out.writeObject(OperateServlet.verifyTemplatePdfTestRunForCrossCompare(sin, vObj));
				out.flush();
			}else if(reqType.equals("IS_FILE_AVAL")){
				out.reset();
				out.writeObject(OperateServlet.isFileAvailOnServer(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = IS_FILE_AVAL");
				out.flush();
			}else if(reqType.equals("GET_VUSER_TRACE_DATA")){
				out.reset();
				// This branch has no flush of its own. The reply is still sent because out.close
				// after the chain flushes the stream before closing it.
				out.writeObject(OperateServlet.getAllVUserTraceData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = USER_TRACE_DATA");
			}else if(reqType.equals("GET_FILE_SIZE")){
				out.reset();
				out.writeObject(OperateServlet.getFileSize(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_FILE_SIZE");
				out.flush();
			}else if(reqType.equals("CREATE_ZIP_FILE_ON_SERVER")){
				// Element 1 is joined to the work path by plain concatenation with no separator
				// added, so whichever side supplies the slash decides the path. With a work path
				// of /opt/work, "/logs" gives /opt/work/logs, while "logs" gives /opt/worklogs.
				String baseDir = Config.getWorkPath() + vObj.elementAt(1).toString();
				String srcDirName = vObj.elementAt(2).toString();
				// Element 3 must be a Vector for this cast to pass. The generic element type is
				// not enforced at run time, so a non-string entry only fails where the helper uses
				// it.
				Vector<String> vTemp = (Vector)vObj.get(3);
				out.reset();
				out.writeObject(OperateServlet.createZipFileOnServer(baseDir, srcDirName, vTemp ));
				Log.debugLog(className , "doGet", "", "", "Request type = CREATE_ZIP_FILE_ON_SERVER");
				out.flush();
			}else if(reqType.equals("CREATE_ZIP_FILE_ON_SERVER_FOR_MULTIPLE_THREADDUMPS")){
				// Unlike CREATE_ZIP_FILE_ON_SERVER, element 1 is used as given, without the work
				// path in front. Element 3 must be an ArrayList rather than a Vector, or the cast
				// throws ClassCastException.
				String baseDir 			= vObj.elementAt(1).toString();
				String srcDirName 		= vObj.get(2).toString();
				ArrayList<String> list 	= (ArrayList<String>)vObj.get(3);
				Log.debugLog(className , "doGet", "", "", "Request type----before = "+ reqType);
				out.reset();
				out.writeObject(OperateServlet.createZipFileForMultipleThreadDump(baseDir, srcDirName, list));
				out.flush();
			}else if(reqType.equals("GET_LIST")){
				out.reset();
				out.writeObject(OperateServlet.getListOfDir(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_LIST");
				out.flush();
			}else if(reqType.equals("GET_SPECIFIC_FILE_LIST")){
				out.reset();
				out.writeObject(OperateServlet.getListOfFiles(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_SPECIFIC_FILE_LIST");
				out.flush();
			}else if(reqType.equals("IS_DIR")){
				out.reset();
				out.writeObject(OperateServlet.isDir(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = IS_DIR");
				out.flush();
			}else if(reqType.equals("RUN_CMD")){
				out.reset();
				out.writeObject(OperateServlet.runCmd(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("GET_RUN_COMMAND_LIST")){
				out.reset();
				out.writeObject(OperateServlet.getRunCmdList(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_RUN_COMMAND_LIST");
				out.flush();
			}else if(reqType.equals("SAVE_RUN_COMMAND_LIST")){
				out.reset();
				out.writeObject(OperateServlet.saveRunCmdList(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = SAVE_RUN_COMMAND_LIST");
				out.flush();
			}else if(reqType.equals("AUTO_SENSOR_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getAutoSensorData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = AUTO_SENSOR_DATA");
				out.flush();
			}else if(reqType.equals("RUN_CMD_CVS_SCRIPT")){
				out.reset();
				out.writeObject(OperateServlet.runCmdForCVSScript(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD_CVS_SCRIPT");
				out.flush();
			}else if(reqType.equals("SAVE_RULOGIC_TREE_DATA")){
				out.reset();
				out.writeObject(OperateServlet.saveRunlogicDataToFile(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = SAVE_RULOGIC_TREE_OBJ");
				out.flush();
			}else if(reqType.equals("GET_RUNLOGIC_TREE_ROOT")){
				out.reset();
				out.writeObject(OperateServlet.getRunlogicTreeRoot(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_RUNLOGIC_TREE_ROOT");
				out.flush();
			}else if(reqType.equals("GET_FLOW_PAGES_TRANSACTIONS")){
				out.reset();
				out.writeObject(OperateServlet.getPagesAndTransactionsForFlow(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_FLOW_PAGES_TRANSACTIONS");
				out.flush();
			}else if(reqType.equals("GET_PAGES_LIST_BASED_ON_USED_FLOW")){
				out.reset();
				out.writeObject(OperateServlet.getPageslistBasedOnFlow(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_PAGES_LIST_BASED_ON_USED_FLOW");
				out.flush();
			}else if(reqType.equals("GET_SCRIPT_TREE")){
				// Script-tree layout: element 1 is passed first to getScriptTreeRootNode, element
				// 2 is the show-all flag, 3 the root directory, 4 the filter-by-URL flag, 5 an
				// ArrayList of filter strings, 6 the project and 7 the subproject.
				Log.debugLog(className , "doGet", "", "", "scheme, serverName, portNumber = " + scheme +", " + serverName +", " + portNumber);
				String projectName = vObj.get(6).toString();
				String subProjectName = vObj.get(7).toString();
				// A new ScriptTree is built for each request from the request's own scheme, host
				// and port plus the project pair, so no tree is kept between calls.
				ScriptTree st = new ScriptTree(scheme, serverName, portNumber+"", projectName, subProjectName);
				// new Boolean(String) is true only for the text "true", ignoring case. So "TRUE"
				// gives true, while "yes", "1" or an empty string give false rather than failing.
				boolean showAll 				= new Boolean( vObj.get(2).toString() ).booleanValue();
				String rootDir 					= vObj.get(3).toString();
				boolean filterByUrl 			= new Boolean( vObj.get(4).toString() ).booleanValue();
				// Element 5 must be an ArrayList; a Vector sent here fails the cast. Its String
				// element type is not checked, so a wrong entry only surfaces inside the helper.
				ArrayList<String> filterString 	= (ArrayList<String>)vObj.get(5);
				out.reset();
				out.writeObject(st.getScriptTreeRootNode( vObj.elementAt(1).toString(), showAll, rootDir, filterByUrl, filterString ));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_SCRIPT_TREE");
				out.flush();
			}else if(reqType.equals("GET_SCRIPT_FOR_SELECTED_NODE")){
				Log.debugLog(className , "doGet", "", "", "scheme, serverName, portNumber = " + scheme +", " + serverName +", " + portNumber);
				// This layout differs from GET_SCRIPT_TREE. Element 6 is the selected-node Vector,
				// and the project and subproject arrive together in element 7 as one
				// slash-separated path.
				String projPath			= vObj.get(7).toString();
				// split("/") keeps the first two segments. "proj/sub" gives proj and sub, and
				// "proj/sub/x" ignores x. "/proj/sub" gives an empty project name and proj as the
				// subproject. A value with no slash throws ArrayIndexOutOfBoundsException on index
				// 1.
				String scriptProjName 	= projPath.split("/")[0];
				String scriptSubProjName= projPath.split("/")[1];
				ScriptTree st 			= new ScriptTree(scheme, serverName, portNumber+"", scriptProjName, scriptSubProjName);
				boolean showAll 				= new Boolean( vObj.get(2).toString() ).booleanValue();
				String rootDir 					= vObj.get(3).toString();
				boolean filterByUrl 			= new Boolean( vObj.get(4).toString() ).booleanValue();
				ArrayList<String> filterString 	= (ArrayList<String>)vObj.get(5);
				Vector<String> selectedNode 	= (Vector<String>)vObj.get(6);
				out.reset();
				out.writeObject(st.getScriptforSelectedNode( vObj.elementAt(1).toString(), showAll, rootDir, filterByUrl, filterString, selectedNode ));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_SCRIPT_FOR_SELECTED_NODE");
				out.flush();
			}else if(reqType.equals("GET_PROJ_SUBPROJ_PERMISSION")){
				Log.debugLog(className , "doGet", "", "", "scheme, serverName, portNumber = " + scheme +", " + serverName +", " + portNumber);
				out.reset();
				// The port is passed as an int here, whereas the ScriptTree branches pass it as a
				// string. Element 1 is the only vector value used.
				out.writeObject(OperateServlet.getProjSubProjPermissionMap(scheme,serverName, portNumber, vObj.get(1).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_PROJ_SUBPROJ_PERMISSION");
				out.flush();
			//gitOperation	
			}else if(reqType.equals("GET_GIT_PERMISSION")){
				Log.debugLog(className , "doGet", "", "", "scheme, serverName, portNumber = " + scheme +", " + serverName +", " + portNumber);
				out.reset();
				out.writeObject(OperateServlet.getGitPermission(scheme,serverName, portNumber, vObj.get(1).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_GIT_PERMISSION");
				out.flush();
			}else if(reqType.equals("CREATE_JMX_ZIP_FILE_ON_SERVER")){
				// Same work-path concatenation as CREATE_ZIP_FILE_ON_SERVER, but only elements 1
				// and 2 are read and no file list is passed.
				String baseDir = Config.getWorkPath() + vObj.elementAt(1).toString();
				String srcDirName = vObj.elementAt(2).toString();
				Log.debugLog(className , "doGet", "", "", "baseDir - "+baseDir+", srcDirName - "+srcDirName);
				out.reset();
				out.writeObject(OperateServlet.createZipDirOnServer(baseDir, srcDirName));
				Log.debugLog(className , "doGet", "", "", "Request type = CREATE_ZIP_FILE_ON_SERVER");
				out.flush();
			}else if(reqType.equals("GET_PROFILE_TREE")){
				// Nothing from the request is used here. A new ProfileTree is created for each
				// call and only its root node is serialized back.
				ProfileTree pt = new ProfileTree();
				out.reset();
				out.writeObject(pt.getProfileTreeRootNode());
				Log.debugLog(className , "doGet", "", "", "Request type = GET_PROFILE_TREE");
				out.flush();
			}else if(reqType.equals("GET_ALERT_HISTORY_ICON")){
				out.reset();
				out.writeObject(OperateServlet.getHistoryIcons(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_ALERT_HISTORY_ICON");
				out.flush();
			}else if(reqType.equals("GET_PROJ_SUB_PROJ")){
				out.reset();
				out.writeObject(OperateServlet.getProjAndSubProj(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("DELETE_FILE")){
				out.reset();
				out.writeObject(OperateServlet.deleteFile(vObj.elementAt(1).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("DELETE_MULTIPLE_FILES")){
				out.reset();
				out.writeObject(OperateServlet.deleteMultipleFiles(vObj.elementAt(1).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("DELETE_FILE_OF_SCH_PROF")){
				out.reset();
				// Two strings, elements 1 and 2, passed in that order.
				out.writeObject(OperateServlet.deleteFileOfSchProfile(vObj.elementAt(1).toString(), vObj.elementAt(2).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("RENAME_SCRIPT")){
				out.reset();
				out.writeObject(OperateServlet.renameScript(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("DELETE_SCRIPT")){
				out.reset();
				out.writeObject(OperateServlet.deleteScript(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = DELETE_SCRIPT");
				out.flush();
			}else if(reqType.equals("GETDATAFORFILEWITHLOCK")){
				out.reset();
				out.writeObject(OperateServlet.getFileDataWithLock(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GETDATAFORFILEWITHLOCK");
				out.flush();
			}else if(reqType.equals("DELETE_DIRECTORY")){
				out.reset();
				out.writeObject(OperateServlet.deleteDirectory(vObj.elementAt(1).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("READ_FILE")){
				out.reset();
				out.writeObject(OperateServlet.readFile(vObj.elementAt(1).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = READ_FILE");
				out.flush();
			}else if(reqType.equals("READ_COMPRESSED_FILE")){
				out.reset();
				out.writeObject(OperateServlet.readCompressedFile(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = READ_COMPRESSED_FILE");
				out.flush();
			}else if(reqType.equals("READ_FILE_GZ")){
				out.reset();
				out.writeObject(OperateServlet.readFileAndGzFile(vObj.elementAt(1).toString()));
				Log.debugLogAlways(className , "doGet", "", "", "Request type = READ_FILE_GZ");
				out.flush();
			}else if(reqType.equals("GET_ALERT_INFO")){
				out.reset();
				out.writeObject(OperateServlet.getAlertInfo(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_ALERT_INFO");
				out.flush();
			}else if(reqType.equals("PDF_VALIDATION")){
				out.reset();
				out.writeObject(OperateServlet.checkPDFAssociated(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = PDF_VALIDATION");
				out.flush();
			}else if(reqType.equals("CREATE_DIRS")){
				out.reset();
				out.writeObject(OperateServlet.createDirs(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = CREATE_DIRS");
				out.flush();
			}else if(reqType.equals("VALIDATE_PERCENTILE_BY_MODE")){
				out.reset();
				out.writeObject(OperateServlet.validatePercentileReportByModeType(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = VALIDATE_PERCENTILE_BY_MODE");
				out.flush();
			}else if(reqType.equals("DELETE_TEMPLATE")){
				out.reset();
				out.writeObject(OperateServlet.deleteTemplate(vObj.elementAt(1).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("EDIT_REPORT_TEMPLATE")){
				out.reset();
				// Element 2 goes through Integer.parseInt, so it must be a decimal integer string
				// such as "3". Text like "3.0" throws NumberFormatException, which ends in the
				// catch with nothing written.
				out.writeObject(OperateServlet.editReportToTemplate(vObj.elementAt(1).toString()
									,Integer.parseInt(vObj.elementAt(2).toString()),vObj.elementAt(3).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("ADD_REPORT_TEMPLATE")){
				out.reset();
				// Two strings in order, elements 1 and 2, with no numeric value between them as
				// EDIT_REPORT_TEMPLATE has.
				out.writeObject(OperateServlet.addReportToTemplate(vObj.elementAt(1).toString(),vObj.elementAt(2).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = RUN_CMD");
				out.flush();
			}else if(reqType.equals("SAVE_SCEN")){
				out.reset();
				out.writeObject(OperateServlet.saveScenario(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = SAVE_SCEN");
				out.flush();
			}else if(reqType.equals("READ_SCEN")){
				out.reset();
				out.writeObject(OperateServlet.readScenario(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = READ_SCEN");
				out.flush();
			}else if(reqType.equals("REQ_TEST_RUN_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getRequestedTestRunData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = REQ_TEST_RUN_DATA");
				out.flush();
			}else if(reqType.equals("REQ_TEST_RUN_DATA_LIST")){
				out.reset();
				out.writeObject(OperateServlet.getRequestedTestRunDataList(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = REQ_TEST_RUN_DATA_LIST");
				out.flush();
			}else if(reqType.equals("CREATE_SCE_SS_DIFF")){
				out.reset();
				out.writeObject(OperateServlet.createSceSSDiff(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = CREATE_SCE_SS_DIFF");
				out.flush();
			}else if(reqType.equals("GET_VECTOR_NAMES_FROM_MPROF")){
				out.reset();
				out.writeObject(OperateServlet.getVetorsNameFromMprof(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_VECTOR_NAMES_FROM_MPROF");
				out.flush();
			}else if(reqType.equals("GET_TESTRUN_DURATIONS")){
				out.reset();
				out.writeObject(OperateServlet.getTestDurations(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_TESTRUN_DURATIONS");
				out.flush();
			}else if(reqType.equals("GET_ALL_TEMPLATES")){
				out.reset();
				out.writeObject(OperateServlet.getAllTemplates());
				Log.debugLog(className , "doGet", "", "", "Request type = GET_ALL_TEMPLATES");
				out.flush();
			}else if(reqType.equals("GET_ALL_TEST_RUNS")){
				out.reset();
				out.writeObject(OperateServlet.getAllFilterTestRuns());
				Log.debugLog(className , "doGet", "", "", "Request type = GET_ALL_TEST_RUNS");
				out.flush();
			}else if(reqType.equals("GET_ALL_PROFILE_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getAllProfileData());
				Log.debugLog(className , "doGet", "", "", "Request type = GET_ALL_PROFILE_DATA");
				out.flush();
			}else if(reqType.equals("GET_SELECTED_PROFILE_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getSelectedProfileData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_SELECTED_PROFILE_DATA");
				out.flush();
			}else if(reqType.equals("GET_RTG_PROFILE_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getRTGProfileDataObj());
				Log.debugLog(className , "doGet", "", "", "Request type = GET_RTG_PROFILE_DATA");
				out.flush();
			}else if(reqType.equals("READ_PROFILE_DATA")){
				out.reset();
				// get and elementAt behave the same on a Vector: both throw
				// ArrayIndexOutOfBoundsException past the end.
				out.writeObject(OperateServlet.readProfile(vObj.get(1).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = READ_PROFILE_DATA");
				out.flush();
			}else if( reqType.equals( "TRANS_FAILURE_ERROR_DATA" ) ){
				out.reset();
				out.writeObject( OperateServlet.getTransactionFailureErrorDataObj( vObj ) );
				Log.debugLog(className , "doGet", "", "", "Request type = TRANS_FAILURE_ERROR_DETAIL");
				out.flush();
			}else if( reqType.equals( "DATE_FROM_SERVER" ) ){
				out.reset();
				out.writeObject( OperateServlet.getServerDate() );
				Log.debugLog(className , "doGet", "", "", "Request type = DATE_FROM_SERVER");
				out.flush();
			}else if( reqType.equals( "GET_ALL_TEST" ) ){
				out.reset();
				out.writeObject( OperateServlet.getAllTestRuns() );
				Log.debugLog(className , "doGet", "", "", "Request type = GET_ALL_TEST");
				out.flush();
			}else if( reqType.equals( "UNZIP_DIR_AND_FILES" ) ){
				out.reset();
				// Elements 1, 2, 4 and 5 are cast to String, so a value of any other type throws
				// ClassCastException rather than being converted.
				String srcFileName = (String)vObj.get( 1 );
				String destDirName = (String)vObj.get( 2 );
				// Element 3 must be a Boolean object because it is auto-unboxed. A null throws
				// NullPointerException, and the text "true" fails the cast.
				boolean unZipJar = (Boolean)vObj.get( 3 );
				// The fifth argument is always the literal true; only the sixth, the unzip-jar
				// flag, comes from the client.
				out.writeObject( OperateServlet.unzipFile( srcFileName, destDirName, (String)vObj.get( 4 ), (String)vObj.get( 5 ), true, unZipJar ) );
				Log.debugLog(className , "doGet", "", "", "Request type = UNZIP_DIR_AND_FILES");
				out.flush();
			}else if( reqType.equals( "GET_KEYWORD_VALUES" ) ){
				out.reset();
				out.writeObject( OperateServlet.getKeywordValues( vObj ) );
				Log.debugLog(className , "doGet", "", "", "Request type = GET_KEYWORD_VALUES");
				out.flush();
			}else if( reqType.equals( "GET_KEYWORD_VALUES_FOR_MORE_THAN_ONE" ) ){
				out.reset();
				out.writeObject(OperateServlet.getKeywordValuesForMoreThanOneExist(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_KEYWORD_VALUES");
				out.flush();
			}else if( reqType.equals( "GET_FILE_OBJ_COPY" ) ){
				out.reset();
				out.writeObject( OperateServlet.getCopiedObject(vObj) );
				Log.debugLog(className , "doGet", "", "", "Request type = GET_KEYWORD_VALUES");
				out.flush();
			}else if(reqType.equals("READ_LOG_FILE")){
				Log.debugLog(className , "doGet", "", "", "Request type = READ_LOG_FILE");
				out.reset();
				
				// Elements 1 to 6 are all cast to String, and the numeric ones are parsed: element
				// 2 as a long, elements 3 to 5 as ints. A Long or Integer object sent in place of
				// its text fails the cast, and text such as "12abc" throws NumberFormatException.
				// Either way the catch logs it and nothing is written.
				out.writeObject( OperateServlet.readLogFile( (String)vObj.get(1), Long.parseLong((String)vObj.get(2)),
						Integer.parseInt( (String)vObj.get(3)), Integer.parseInt((String)vObj.get(4)), Integer.parseInt((String)vObj.get(5)), (String) vObj.get(6)));
				out.flush();
			}else if(reqType.equals("READ_SYNCPOINT_SUMMARY_FILE")){
				Log.debugLog(className , "doGet", "", "", "Request type = READ_SYNCPOINT_SUMMARY_FILE");
				out.reset();
				// Same cast and parse rules as READ_LOG_FILE for elements 1 to 4. The last
				// argument is fixed at 0 and is not taken from the request.
				out.writeObject( OperateServlet.readSyncPointFile( (String)vObj.get(1), Long.parseLong((String)vObj.get(2)),Integer.parseInt( (String)vObj.get(3)), (String) vObj.get(4), 0));
				out.flush();
			}else if(reqType.equals("UPDATE_PROPERTY_FILES")){
				out.reset();
				out.writeObject(OperateServlet.updatePropFiles(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = UPDATE_PROPERTY_FILES");
				out.flush();
			}else if(reqType.equals("REPLACE_PROFILE")){
				out.reset();
				out.writeObject(OperateServlet.replaceProfile(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = REPLACE_PROFILE");
				out.flush();
			}else if(reqType.equals("COPY_PROFILE")){
				out.reset();
				out.writeObject(OperateServlet.copyProfile(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = COPY_PROFILE");
				out.flush();
			}else if(reqType.equals("GET_ERROR_CODE")){
				out.reset();
				// Element 1 is converted with toString before parseInt, so both an Integer object
				// and the text "5" work here.
				out.writeObject(OperateServlet.getErrorsCode(Integer.parseInt(vObj.get(1).toString())));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_ERROR_CODE");
				out.flush();
			}else if(reqType.equals("GET_ANALYSIS_ALERT")){
				out.reset();
				out.writeObject(OperateServlet.getAnalysisAlertList(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_ANALYSIS_ALERT");
				out.flush();
			}else if(reqType.equals("GET_ADVISORY_RULE")){
				out.reset();
				out.writeObject(OperateServlet.getAdvisoryRuleData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_ADVISORY_RULE");
				out.flush();
			}else if(reqType.equals("GET_TRANSACTIONS")){
				out.reset();
				out.writeObject(OperateServlet.getTransactionList());
				Log.debugLog(className , "doGet", "", "", "Request type = GET_TRANSACTIONS");
				out.flush();
			}else if(reqType.equals("GET_OFFLINE_PHASE_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getOfflinePhaseData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_OFFLINE_PHASE_DATA");
				out.flush();
			}else if(reqType.equals("GET_SCRIPT_FLOW_UTILS")){
				out.reset();
				// The result is kept in a local so it can be logged, together with whether it is
				// null, before it is serialized. A null result is written as a null reply.
				Object fileObj = OperateServlet.getScriptFlowUtils(vObj);
				Log.debugLogAlways(className , "getScriptFlowUtils", "", "", "scriptFlowUtils = "+fileObj + ", = " + (fileObj == null));
				out.writeObject(fileObj);
				Log.debugLog(className , "doGet", "", "", "Request type = GET_SCRIPT_FLOW_UTILS");
				out.flush();
			}else if(reqType.equals("GET_LIST_OF_DIRS")){
				out.reset();
				out.writeObject(OperateServlet.getListOfDirs(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_LIST_OF_DIRS");
				out.flush();
			}else if(reqType.equals("SAVE_ALERT_PROFILE")){
				out.reset();
				out.writeObject(OperateServlet.saveAlertProfileData(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = SAVE_ALERT_PROFILE");
				out.flush();
			}else if(reqType.equals("GENERATE_EVENTS")){
				out.reset();
				out.writeObject(OperateServlet.generateEvents(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GENERATE_EVENTS");
				out.flush();
			}else if(reqType.equals("GENERATE_EVENTS_FOR_COMPARE")){
				out.reset();
				out.writeObject(OperateServlet.generateEventsForCompare(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GENERATE_EVENTS_FOR_COMPARE");
				out.flush();
			}else if(reqType.equals("GENERATE_EVENTS_FOR_ALL")){
				out.reset();
				out.writeObject(OperateServlet.generateEventsForAll(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GENERATE_EVENTS_FOR_COMPARE");
				out.flush();
			}else if(reqType.equals("DELETE_RULES")){
				out.reset();
				out.writeObject(OperateServlet.deleteRules(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = DELETE_RULES");
				out.flush();
			}else if(reqType.equals("DELETE_ACTIVE_ALERTS")){
				out.reset();
				out.writeObject(OperateServlet.deleteActiveAlerts(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = DELETE_ACTIVE_ALERTS");
				out.flush();
			}else if(reqType.equals("ADD_RULE")){
				out.reset();
				out.writeObject(OperateServlet.addRule(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = ADD_RULE");
				out.flush();
			}else if(reqType.equals("UPDATE_RULE")){
				out.reset();
				out.writeObject(OperateServlet.updateRule(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = UPDATE_RULE");
				out.flush();
			}else if(reqType.equals("UPDATE_ACTIVE_STATUS")){
				out.reset();
				out.writeObject(OperateServlet.updateActiveStatus(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = UPDATE_ACTIVE_STATUS");
				out.flush();
			}else if(reqType.equals("GET_LIST_OF_FILE_AND_DIR")){
				out.reset();
				out.writeObject(OperateServlet.getListOfFileAndDirOfGivenPath(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_LIST_OF_FILE_AND_DIR");
				out.flush();
			}else if(reqType.equals("GET_LIST_OF_FILE_AND_DIR_FROM_SERVER")){
				out.reset();
				out.writeObject(OperateServlet.getListOfFileAndDirFromServer(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_LIST_OF_FILE_AND_DIR_FROM_SERVER");
				out.flush();
			}else if(reqType.equals("DUMP_CONTENTS_BY_SEARCHING_TEXT_BY_DUMP_PATH")){
				out.reset();
				// Three positional strings from elements 1 to 3. The next two dump branches read
				// four, elements 1 to 4.
				out.writeObject(OperateServlet.getDumpFileContentsBySearchingTextByDumpPath(vObj.elementAt(1).toString(), vObj.elementAt(2).toString(), vObj.elementAt(3).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = DUMP_CONTENTS_BY_SEARCHING_TEXT_BY_DUMP_PATH");
				out.flush();
			}else if(reqType.equals("DUMP_CONTENTS_BY_SEARCHING_TEXT")){
				out.reset();
				out.writeObject(OperateServlet.getDumpFileContentsBySearchingText(vObj.elementAt(1).toString(), vObj.elementAt(2).toString(), vObj.elementAt(3).toString(), vObj.elementAt(4).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = DUMP_CONTENTS_BY_SEARCHING_TEXT");
				out.flush();
			}else if(reqType.equals("DUMP_INFO_OBJECT_BY_SEARCHING_TEXT")){
				out.reset();
				out.writeObject(OperateServlet.getDumpFileInfoBySearchingText(vObj.elementAt(1).toString(), vObj.elementAt(2).toString(), vObj.elementAt(3).toString(), vObj.elementAt(4).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = DUMP_INFO_OBJECT_BY_SEARCHING_TEXT");
				out.flush();
			}else if(reqType.equals("GET_SCHEDULE_PROFILE_OBJ")){
				out.reset();
				// Four strings from elements 1 to 4. The status branch that follows takes no
				// arguments.
				out.writeObject(OperateServlet.getScheduleProfileObj(vObj.elementAt(1).toString(), vObj.elementAt(2).toString(), vObj.elementAt(3).toString(), vObj.elementAt(4).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = GET_SCHEDULE_PROFILE_OBJ");
				out.flush();
			}else if(reqType.equals("GET_SCHEDULE_PROFILE_STATUS_OBJ")){
				out.reset();
				out.writeObject(OperateServlet.getScheduleProfileStatusObj());
				Log.debugLog(className , "doGet", "", "", "Request type = GET_SCHEDULE_PROFILE_STATUS_OBJ");
				out.flush();
			}else if (reqType.equals("get_Server_Names"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling getServerNames");
				out.reset();
				out.writeObject(OperateServlet.getServerNames());
				Log.debugLog(className , "doGet", "", "", "Request type = get_Server_Names");
				out.flush();
			}else if (reqType.equals("get_CMD_OutPut"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling getCmdOutput");
				out.reset();
				out.writeObject(OperateServlet.getCmdOutput(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = get_CMD_OutPut");
				out.flush();
			}else if (reqType.equals("get_Vallues_In_Vector_By_readin_File"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling getreadFileInVector");
				out.reset();
				out.writeObject(OperateServlet.getreadFileInVector());
				Log.debugLog(className , "doGet", "", "", "Request type = get_Vallues_In_Vector_By_readin_File");
				out.flush();
			}else if (reqType.equals("get_Config_Work_Path"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling getConfigWorkPath");
				out.reset();
				out.writeObject(OperateServlet.getConfigWorkPath());
				Log.debugLog(className , "doGet", "", "", "Request type = get_Config_Work_Path");
				out.flush();
			}else if (reqType.equals("get_List_Of_XML_File_Discover_Instrumentation_Data"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling getListOfXMLFileDiscoverInstrumentationData");
				out.reset();
				out.writeObject(OperateServlet.getListOfXMLFileDiscoverInstrumentationData());
				Log.debugLog(className , "doGet", "", "", "Request type = Add_Discover_Instrumentation_Data");
				out.flush();
			}else if (reqType.equals("get_Added_BrowsePath_To_Table_Discover_Instrumentation_Data"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling getAddedBrowsePathToTable");
				out.reset();
				out.writeObject(OperateServlet.getAddedBrowsePathToTableDiscoverInstrumentationData());
				Log.debugLog(className , "doGet", "", "", "Request type = Add_Discover_Instrumentation_Data");
				out.flush();
			}else if (reqType.equals("Add_Discover_Instrumentation_Profile_To_server"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling addDiscoverInstrumentationProfileToServer");
				out.reset();
				out.writeObject(OperateServlet.addDiscoverInstrumentationProfileToServer(vObj.elementAt(1).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = Add_Discover_Instrumentation_Data");
				out.flush();
			}else if (reqType.equals("Delete_Discover_Instrumentation_From_Server"))
			{
				out.reset();
				// Element 1 must already be a String[]; the cast does not convert a Vector or a
				// List. A String[] passes the input filter because the filter matches an array by
				// its element type.
				out.writeObject(OperateServlet.DeleteDiscoverInstrumentationDataFromServer((String[])vObj.elementAt(1)));
				Log.debugLog(className, "doGet", "", "", "Request type = Delete_Discover_Instrumentation_Data");
				out.flush();
			}else if (reqType.equals("Create_Default_Profile"))
			{
				out.reset();
				out.writeObject(OperateServlet.getCreateDefaultProfile(vObj.elementAt(1).toString()));
				Log.debugLog(className, "doGet", "", "", "Request type = Create_Default_Profile");
				out.flush();
			}else if (reqType.equals("save_FunctionalGroup_To_Server"))
			{
				out.reset();
				out.writeObject(OperateServlet.saveFunctionalGroupToServer(vObj.elementAt(1).toString()));
				Log.debugLog(className, "doGet", "", "", "Request type = save_FunctionalGroup_To_Server");
				out.flush();
			}else if (reqType.equals("delete_FunctionalGroup_From_Server"))
			{
				out.reset();
				out.writeObject(OperateServlet.deleteFunctionalGroupFromServer(vObj.elementAt(1).toString()));
				Log.debugLog(className, "doGet", "", "", "Request type = delete_FunctionalGroup_From_Server");
				out.flush();
			}else if (reqType.equals("update_FunctionalGroup_From_Server"))
			{
				out.reset();
				// Element 1 must be a Vector. It is handed on whole, and its contents are not
				// checked here.
				out.writeObject(OperateServlet.updateFunctionalGroupInServer((Vector) vObj.get(1)));
				Log.debugLog(className, "doGet", "", "", "Request type = update_FunctionalGroup_From_Server");
				out.flush();
			}else if (reqType.equals("get_data_For_Provided_Manage_Instrumentation_Profile"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling getInstrumentationprofileData");
				out.reset();
				// Same String[] requirement on element 1 as
				// Delete_Discover_Instrumentation_From_Server.
				out.writeObject(OperateServlet.getInstrumentationprofileData((String[])vObj.elementAt(1)));
				Log.debugLog(className , "doGet", "", "", "Request type = get_data_For_Provided_Manage_Instrumentation_Profile");
				out.flush();
			}else if (reqType.equals("get_data_For_Functional_group"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling getfunctionalGroup");
				out.reset();
				out.writeObject(OperateServlet.getfunctionalGroup());
				Log.debugLog(className , "doGet", "", "", "Request type = get_data_For_Functional_group");
				out.flush();
			}else if(reqType.equals("get_List_Of_XML_File_Manage_Instrumentation_Profile"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling getListOfXMLFileManageInstrumentationProfile");
				out.reset();
				out.writeObject(OperateServlet.getListOfXMLFileManageInstrumentationProfile());
				Log.debugLog(className , "doGet", "", "", "Request type = get_List_Of_XML_File_Manage_Instrumentation_Profile");
				out.flush();
			}
			else if(reqType.equals("get_Added_Server_List_Manage_Instrumentation_Profile"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling get_Added_Server_List_Diploy_Instrumentation_Profile");
				out.reset();
				out.writeObject(OperateServlet.getAddedServerListManageInstrumentationProfile());
				Log.debugLog(className , "doGet", "", "", "Request type = get_Added_Server_List_Manage_Instrumentation_Profile");
				out.flush();
			}
			else if (reqType.equals("delete_Managed_Instrumentation_Profile_To_Server"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling deletemanagedinstrumentationprofiletoServer");
				out.reset();
				out.writeObject(OperateServlet.deletemanagedinstrumentationprofiletoServer(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = delete_Managed_Instrumentation_Profile_To_Server");
				out.flush();
			}
			else if (reqType.equals("Save_Managed_Instrumentation_Profile_To_Server"))
			{
				out.reset();
				out.writeObject(OperateServlet.savemanagedinstrumentationprofiletoServer(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = Save_Managed_Instrumentation_Profile_To_Server");
				out.flush();
			}
			else if (reqType.equals("Save_As_Managed_Instrumentation_Profile_To_Server"))
			{
				out.reset();
				out.writeObject(OperateServlet.saveAsmanagedinstrumentationprofiletoServer(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = Save_As_Managed_Instrumentation_Profile_To_Server");
				out.flush();
			}
			else if (reqType.equals("Reset_To_Default_Manage_Instrumentation"))
			{
				out.reset();
				out.writeObject(OperateServlet.resetToDefaultManageInstrumentationprofiletoServer(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = Reset_To_Default_Manage_Instrumentation");
				out.flush();
			}

			else if (reqType.equals("get_List_Of_XML_File_Diploy_Instrumentation_Profile"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling getListOfXMLFileDiployInstrumentationProfile");
				out.reset();
				out.writeObject(OperateServlet.getListOfXMLFileDiployInstrumentationProfile());
				Log.debugLog(className , "doGet", "", "", "Request type = Add_Discover_Instrumentation_Data");
				out.flush();
			}else if (reqType.equals("get_Added_Server_List_Diploy_Instrumentation_Profile"))
			{
				Log.debugLog(className , "doGet", "", "", "Request type = calling get_Added_Server_List_Diploy_Instrumentation_Profile");
				out.reset();
				out.writeObject(OperateServlet.getAddedServerListDiployInstrumentationProfile());
				Log.debugLog(className , "doGet", "", "", "Request type = Add_Discover_Instrumentation_Data");
				out.flush();
			}else if (reqType.equals("Add_Deploy_Instrumentation_Profile_To_Server"))
			{
				out.reset();
				// Four strings from elements 1 to 4, passed in order. The update branch that
				// follows takes no arguments at all.
				out.writeObject(OperateServlet.addDeployinstrumentationprofiletoServer(vObj.elementAt(1).toString(),vObj.elementAt(2).toString(),vObj.elementAt(3).toString(),vObj.elementAt(4).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = Add_Deploy_Instrumentation_Profile_To_Server");
				out.flush();
			}else if (reqType.equals("Update_Deploy_Instrumentation_Profile_To_Server"))
			{
				out.reset();
				out.writeObject(OperateServlet.updateDeployinstrumentationprofiletoServer());
				Log.debugLog(className , "doGet", "", "", "Request type = Update_Deploy_Instrumentation_Profile_To_Server");
				out.flush();
			}
			else if (reqType.equals("Delete_Deploy_Instrumentation_Profile_To_Server"))
			{
				out.reset();
				out.writeObject(OperateServlet.deleteDeployinstrumentationprofiletoServer(vObj));
				Log.debugLog(className , "doGet", "", "", "Request type = Delete_Deploy_Instrumentation_Profile_To_Server");
				out.flush();
			}
			else if(reqType.equals("Apply_Profile_To_JVM")){
				out.reset();
				// Four strings from elements 1 to 4, in the same positional form as
				// Add_Deploy_Instrumentation_Profile_To_Server.
				out.writeObject(OperateServlet.applyProfileToJVM(vObj.elementAt(1).toString(), vObj.elementAt(2).toString(), vObj.elementAt(3).toString(), vObj.elementAt(4).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = Apply_Profile_To_JVM");
				out.flush();
			}
			else if (reqType.equals("GeoMap_Data"))
			{
				out.reset();
				out.writeObject(OperateServlet.getGeoMapData(vObj.elementAt(1).toString()));
				Log.debugLog(className , "doGet", "", "", "Request type = GeoMap_Data");
				out.flush();
			}else if(reqType.equals("GET_THREAD_DUMP_OBJ")){
				out.reset();
				out.writeObject(OperateServlet.getThreadDumpSummaryObj(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = GET_THREAD_DUMP_OBJ");
				out.flush();
			}else if(reqType.equals("TAKE_MULTIPLE_THREAD_DUMP")){
				out.reset();
				out.writeObject(OperateServlet.takeMultipleThreadDump(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = TAKE_MULTIPLE_THREAD_DUMP");
				out.flush();
			}else if(reqType.equals("CREATE_FILE_AND_CONTENTS")){
				out.reset();
				out.writeObject(OperateServlet.createFileAndUpdateContents(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = CREATE_FILE_AND_CONTENTS");
				out.flush();
			}else if(reqType.equals("ALERT_SCHEDULE_TIME")){
				out.reset();
				out.writeObject(OperateServlet.upadteAlertScheduleInterval(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = ALERT_SCHEDULE_TIME");
				out.flush();
			}else if(reqType.equals("GET_KEYWORD_VALUE")){
				out.reset();
				out.writeObject(OperateServlet.getKeyWordValue(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = GET_KEYWORD_VALUE");
				out.flush();
			}else if(reqType.equals("SERVER_DATE_TIME")){
				out.reset();
				out.writeObject(OperateServlet.getServerDateTime());
				Log.debugLog(className, "doGet", "", "", "Request type = SERVER_DATE_TIME");
				out.flush();
			}else if(reqType.equals("RUN_COMMAND_ON_SERVER")){
				out.reset();
				out.writeObject(OperateServlet.runCommandOnServer(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = RUN_COMMAND_ON_SERVER");
				out.flush();
			}else if(reqType.equals("RUN_COMMAND_MEM_LEAKAGE")){
				out.reset();
				out.writeObject(OperateServlet.getMemLeakageData(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = RUN_COMMAND_MEM_LEAKAGE");
				out.flush();
			}else if(reqType.equals("GET_RUN_COMMAND_INFO")){
				out.reset();
				// Prints a fixed marker to standard output before the call; this is separate from
				// the Log output.
				System.out.println("get_run_command");
				out.writeObject(OperateServlet.getRunCommandInfo(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = GET_RUN_COMMAND_INFO");
				out.flush();
			}else if(reqType.equals("COLLECTION_DATA_FILE")){
				out.reset();
				out.writeObject(OperateServlet.collectionDataFile(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = COLLECTION_DATA_FILE");
				out.flush();
			}else if(reqType.equals("COLLECTION_LIST")){
				out.reset();
				out.writeObject(OperateServlet.getListOfCollection());
				Log.debugLog(className, "doGet", "", "", "Request type = COLLECTION_LIST");
				out.flush();
			}else if(reqType.equals("COLLECTION_GRAPH_DATA")){
				out.reset();
				out.writeObject(OperateServlet.getCollectionGraphData(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = COLLECTION_GRAPH_DATA");
				out.flush();
			}else if(reqType.equals("Delete Collection")){
				out.reset();
				// Element 1 is converted with toString, so the name is the string form of whatever
				// object the client sent.
				String collectionName = vObj.get(1).toString();
				if (collectionName != null) {
					out.writeObject(OperateServlet.deleteCollection(collectionName));
				}
				Log.debugLog(className, "doGet", "", "", "Request type = deleteCollection");
				out.flush();
			}else if(reqType.equals("TRANS_PCT_DATA")){
				out.reset();
				// Element 1 must be a PercentileDataDTO; its package is admitted by the
				// pac1.Bean.** filter pattern.
				PercentileDataDTO dto = (PercentileDataDTO) vObj.get(1);
				// The processor is constructed with a one-element array holding the received DTO
				// and is not kept afterwards. The reply is that same DTO instance, so the client
				// gets back the state of the object it sent as it stands after the constructor has
				// run.
				new PercentileDataProcessor(new PercentileDataDTO[]{dto});
				out.writeObject(dto);
				Log.debugLog(className, "doGet", "", "", "Request type = COLLECTION_GRAPH_DATA");
				out.flush();
			}else if(reqType.equals("GIT Commit")){
				out.reset();
				// The git branches differ only in the literal passed as the second argument, which
				// equals the request-type string. A single helper receives every git operation
				// together with that literal.
				out.writeObject(OperateServlet.runCmdForGitOpertation(vObj,"GIT Commit"));
				Log.debugLog(className , "doGet", "", "", "Request type = GIT Commit");
				out.flush();
			}else if(reqType.equals("GIT Refresh")){
				out.reset();
				out.writeObject(OperateServlet.runCmdForGitOpertation(vObj,"GIT Refresh"));
				Log.debugLog(className , "doGet", "", "", "Request type = GIT Refresh");
				out.flush();
			}else if(reqType.equals("GIT Clone")){
				out.reset();
				out.writeObject(OperateServlet.runCmdForGitOpertation(vObj,"GIT Clone"));
				Log.debugLog(className , "doGet", "", "", "Request type = GIT Clone");
				out.flush();
			
			}else if(reqType.equals("GIT LOG")){
				out.reset();
				out.writeObject(OperateServlet.runCmdForGitOpertation(vObj,"GIT LOG"));
				Log.debugLog(className , "doGet", "", "", "Request type = GIT LOG");
				out.flush();
			}else if(reqType.equals("GIT DIFF")){
				out.reset();
				out.writeObject(OperateServlet.runCmdForGitOpertation(vObj,"GIT DIFF"));
				Log.debugLog(className , "doGet", "", "", "Request type = GIT DIFF");
				out.flush();
			}else if(reqType.equals("GIT FILE")){
				out.reset();
				out.writeObject(OperateServlet.runCmdForGitOpertation(vObj,"GIT FILE"));
				Log.debugLog(className , "doGet", "", "", "Request type = GIT FILE");
				out.flush();
			}else if(reqType.equals("GIT REVERT")){
				out.reset();
				out.writeObject(OperateServlet.runCmdForGitOpertation(vObj,"GIT REVERT"));
				Log.debugLog(className , "doGet", "", "", "Request type = GIT REVERT");
				out.flush();
			}else if(reqType.equals("GET ESCAPE NAME VALUE")){
				out.reset();
				out.writeObject(OperateServlet.getNameEscapeValue(vObj));
				out.flush();
			}else if(reqType.equals("CREATE ENCODE FILE")){
				out.reset();
				out.writeObject(OperateServlet.getEncodeFileForActionMenu(vObj));
				out.flush();
			}else if(reqType.equals("CHECK COL_DELIMITER")){
				out.reset();
				out.writeObject(OperateServlet.isColDelimiterAvailable(vObj));
				out.flush();
			}else if(reqType.equals("SAVE_BREAKPOINT_DATA")){
				out.reset();
				out.writeObject(OperateServlet.saveAllBreakPoints(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = SAVE_BREAKPOINT_DATA");
				out.flush();
			}else if(reqType.equals("CONNECT_TO_NETSTORM_DEBUGGER")){
				out.reset();
				System.out.println("CONNECT_TO_NETSTORM_DEBUGGER request getting called");
				// The debugger branches call ScriptTestDebugger instead of OperateServlet and pass
				// the whole vector. Each also prints a line to standard output in addition to the
				// Log call.
				out.writeObject(ScriptTestDebugger.createSocketObj(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = CONNECT_TO_NETSTORM_DEBUGGER");
				out.flush();
			}else if(reqType.equals("DEBUGGER_CONTINUE_CMD")){
					out.reset();
					System.out.println("DEBUGGER_CONTINUE_CMD requesting for continue command");
					out.writeObject(ScriptTestDebugger.executeContinueCmd(vObj));
					Log.debugLog(className, "doGet", "", "", "Request type = DEBUGGER_CONTINUE_CMD");
					out.flush();
			}else if(reqType.equals("DEBUGGER_NEXT_CMD")){
					out.reset();
					System.out.println("DEBUGGER_ requesting for next command");
					out.writeObject(ScriptTestDebugger.executeNextCmd(vObj));
					Log.debugLog(className, "doGet", "", "", "Request type = DEBUGGER_NEXT_CMD");
					out.flush();
			}else if(reqType.equals("DEBUGGER_PRINT_CMD")){
				out.reset();
				System.out.println("DEBUGGER_ requesting for print command");
				out.writeObject(ScriptTestDebugger.getVariableValue(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = DEBUGGER_PRINT_CMD");
				out.flush();
			}else if(reqType.equals("DEBUGGER_STOP_TEST")){
				out.reset();
				System.out.println("DEBUGGER_ requesting for stop test.");
				out.writeObject(ScriptTestDebugger.stopDebuggerTest(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = DEBUGGER_STOP_TEST");
				out.flush();
			
			}else if(reqType.equals("SAVE_AUTOCORRELATE_DATA")){
				out.reset();
				System.out.println("SAVE_AUTOCORRELATE_DATA");
				Log.debugLog(className, "doGet", "", "", "Request type = SAVE_AUTOCORRELATE_DATA");
				out.writeObject(OperateServlet.writeAutoCorrelateFileForRevertOperation(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = SAVE_AUTOCORRELATE_DATA");
				out.flush();
			
			}else if(reqType.equals("REVERT_AUTOCORRELATE_DATA")){
				out.reset();
				// getAutoCorrelatedString is called twice in this branch, once for the reply and
				// again for the console print. The printed value therefore comes from a separate
				// call, and any work the helper does runs again.
				out.writeObject(OperateServlet.getAutoCorrelatedString(vObj));
				System.out.println("value in netstorm servlet:" + OperateServlet.getAutoCorrelatedString(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = REVERT_AUTOCORRELATE_DATA");
				out.flush();
			
			}else if(reqType.equals("AUTH_LOGIN")){
				out.reset();				
				// Elements 1 to 3 are cast directly to String, so each must be sent as a String.
				// The helper's return value is serialized back as is.
				out.writeObject(OperateServlet.getParamArr((String) vObj.get(1),(String) vObj.get(2),(String)vObj.get(3)));
				Log.debugLog(className, "doGet", "", "", "Request type = AUTH_LOGIN");
				out.flush();
			
			}else if(reqType.equals("SET_DEFAULT_RUNLOGIC")){
				
				out.reset();				
				out.writeObject(OperateServlet.setDefaultRunLogic(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = SET_DEFAULT_RUNLOGIC");
				out.flush();
			}else if(reqType.equals("GET_ACTIVE_PROFILE")){
				out.reset();
				out.writeObject(OperateServlet.getActiveProfile(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = GET_ACTIVE_PROFILE");
				out.flush();				
			}else if(reqType.equals("GET_GIT_CONFIG")){
				out.reset();
				out.writeObject(OperateServlet.getGitConfig(vObj));
				Log.debugLog(className, "doGet", "", "", "Request type = GET_GIT_CONFIG");
				out.flush();
			}			                             
			// Elapsed milliseconds are divided by a double to give fractional seconds; for
			// example, 1534 ms is logged as 1.534 seconds.
			double timeTaken =  (System.currentTimeMillis() - executionStartTime)/1000D;
			Log.debugLogProfile(className , "doGet", "", "", "Total time including procssing time to send the response for request type " + reqType + 
					" = " + timeTaken + " seconds.");
			// Reached only when nothing threw, because the catch below closes neither stream.
			// Closing out flushes it first, which is what delivers the reply from a branch that
			// did not flush.
			if (out != null) {
				out.close(); out = null;
			}
			// Closing the ObjectInputStream also closes the request input stream it wraps.
			if (in != null) {
				in.close(); in = null;
			}
		}catch( Exception ex ){
			// Exceptions stop here: they are logged with their stack trace and not rethrown.
			// Because the whole body sits in this try, the ServletException and IOException in the
			// signature are not raised by it.
			Log.stackTraceLog(className, "doGet", "", "", "Exception in the doGet -", ex);
		}
	}
/**
 * Handles POST requests the same way as GET requests.
 * @param req
 * @param res
 * @throws ServletException
 * @throws IOException
 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException{
		// POST bodies take exactly the same route, so a client may send its serialized vector with
		// either HTTP method.
		Log.debugLog(className , "doPost", "", "", "Method Started");
		doGet(req, res);
	}

}
