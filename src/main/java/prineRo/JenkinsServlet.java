/*
 * Serves requests that arrive as a Java-serialized String holding a JSON object, and answers with
 * a serialized JSON String. doGet and doPost both pass to doProcess. doProcess reads exactly one
 * object through a stream that resolves only String, parses it with json-simple, picks an
 * OperationType from the request's operation key and lets JenkinsUtilities build the reply. The
 * logging threshold debugLevel is a static shared by all instances and requests. It is loaded from
 * config on the first request that finds it at -1, or set directly through the int constructor or
 * setDebugLevel(int).
 */
package prineRo;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.jenkins.JenkinsUtilities;

@WebServlet(urlPatterns = {"/JenkinsServlet"})
public class JenkinsServlet extends HttpServlet {

    private static final long serialVersionUID = 5622689581994457340L;
    private final String className = "JenkinsServlet";

    //-1 means it has not set. Otherwise debug level is set by "netstorm.jenkins.debugLevel" attribute in config file.
    private static int debugLevel = -1;

    // The request's operation value must match one of these names exactly, since doProcess
    // converts it with valueOf; for example "GETDATA" selects GETDATA, while "getData" makes
    // valueOf throw.
    private enum OperationType {
        START_TEST,
        AUTHENTICATE_USER,
        GETDATA,
        GETPROJECT,
        GETSUBPROJECT,
        GETSCENARIOS
    };

    public JenkinsServlet() {
        if (debugLevel > 0) {
            Log.debugLogAlways(className, "JenkinsServlet", "", "", "Default Constructor called");
        }
    }

    // Sets the static level, so the value applies to every instance and not only to this one; a
    // positive level also logs the call.
    public JenkinsServlet(int level) {
        this.setDebugLevel(level);
        if (level > 0) {
            Log.debugLogAlways(className, "JenkinsServlet", "", "", "Constructor called. debugLevel = " + level);
        }
    }

    @Override
    public void init() {
        if (debugLevel > 0) {
            Log.debugLogAlways(className, "init", "", "", "Method called");
        }
    }

    @Override
    public void destroy() {
        if (debugLevel > 0) {
            Log.debugLogAlways(className, "destroy", "", "", "Method called");
        }
        super.destroy();
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doProcess(request, response);
    }

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doProcess(request, response);

    }

    private String getDataFromSummaryReport() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @SuppressWarnings("unused")
    public void doProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // A value of -1 means no level has been loaded or set yet. If the config key is missing or
        // empty, setDebugLevel leaves it at -1, so this lookup repeats on the next request.
        if (debugLevel == -1) {
            setDebugLevel();
        }

        // The streams belong to this request; the servlet instance serves all requests at once.
        ObjectInputStream ois = null;
        ObjectOutputStream oos = null;
        try {
            String remoteAddr = request.getRemoteAddr();

            if (debugLevel > 0) {
                Log.debugLogAlways(className, "doProcess", "", "", "Method Called. Client host  = " + remoteAddr);
            }

            long startTime = System.currentTimeMillis();

            // Only java.lang.String may be resolved. Any other class, or any dynamic proxy, in the
            // stream raises InvalidClassException before an object is built. The outer catch logs
            // it and closes the streams, and no reply is written.
            ois = new ObjectInputStream(request.getInputStream()) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in request");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Proxy classes are not accepted in request");
                }
            };
            Object reqObj = ois.readObject();

            if (debugLevel > 0) {
                Log.debugLogAlways(className, "doProcess", "", "", "Method Called. Client host = " + reqObj);
            }

            // Constructing the output stream writes its header at once. A request object that is
            // not a String therefore gets only that header before the streams are closed.
            oos = new ObjectOutputStream(response.getOutputStream());

            if (reqObj instanceof String) {
                try {
                    if (debugLevel > 0) {
                        Log.debugLogAlways(className, "doProcess", "", "", "requestReceived for String...");
                    }
                    JSONParser parser = new JSONParser();
                    // Several inputs land in the inner catch, so nothing is written back: a body
                    // that is valid JSON but not an object (for example an array) fails this cast,
                    // a parse error, a missing operation key (valueOf gets null), or an unknown
                    // operation name.
                    JSONObject jsonObj = (JSONObject) parser.parse((String) reqObj);
                    OperationType opType = OperationType.valueOf((String) jsonObj.get(JenkinsUtilities.JSONKeys.OPERATION_TYPE.getValue()));
                    String output = "";
                    switch (opType) {
                        case AUTHENTICATE_USER:
                            if (debugLevel > 0) {
                                Log.debugLogAlways(className, "doProcess", "", "", "Authenticating User request is recieved");
                            }
                            JenkinsUtilities ju = new JenkinsUtilities();
                            // authenticateUser is called statically. The reply is the request JSON
                            // itself with its status key set to the result, and every other
                            // request key is echoed back unchanged.
                            jsonObj.put(JenkinsUtilities.JSONKeys.STATUS.getValue(), JenkinsUtilities.authenticateUser(jsonObj, debugLevel));
                            output = jsonObj.toJSONString();
                            break;
                        case START_TEST:
                            if (debugLevel > 0) {
                                Log.debugLogAlways(className, "doProcess", "", "", "Start Test  request is recieved");
                            }

                            ju = new JenkinsUtilities();

                            // The reply is the request JSON exactly as received, with no status
                            // key added.
                            output = jsonObj.toJSONString();
                            break;

                        case GETDATA:

                            if (debugLevel > 0) {
                                Log.debugLogAlways(className, "doProcess", "", "", "Get Data request is recieved");
                            }

                            ju = new JenkinsUtilities();
                            // Unlike the other cases, the reply is the string built by
                            // createJSONObjectForGraphs, not the request JSON with a status entry.
                            output = ju.createJSONObjectForGraphs(jsonObj, debugLevel);
                            break;
                        case GETPROJECT:

                            if (debugLevel > 0) {
                                Log.debugLogAlways(className, "doProcess", "", "", "Get Project  request is recieved");
                            }

                            ju = new JenkinsUtilities();
                            // The project, sub-project and scenario cases share one pattern: the
                            // lookup result is stored under the request object's status key, and
                            // the whole object is serialized back.
                            jsonObj.put(JenkinsUtilities.JSONKeys.STATUS.getValue(), ju.getProjectList(jsonObj, debugLevel));
                            output = jsonObj.toJSONString();
                            break;

                        case GETSUBPROJECT:

                            if (debugLevel > 0) {
                                Log.debugLogAlways(className, "doProcess", "", "", "Get Sub Project request is recieved");
                            }

                            ju = new JenkinsUtilities();
                            jsonObj.put(JenkinsUtilities.JSONKeys.STATUS.getValue(), ju.getSubProjectList(jsonObj, debugLevel));
                            output = jsonObj.toJSONString();
                            break;

                        case GETSCENARIOS:

                            if (debugLevel > 0) {
                                Log.debugLogAlways(className, "doProcess", "", "", "Get Scenarios request is recieved");
                            }

                            ju = new JenkinsUtilities();
                            jsonObj.put(JenkinsUtilities.JSONKeys.STATUS.getValue(), ju.getScenariosList(jsonObj, debugLevel));
                            output = jsonObj.toJSONString();
                            break;

                        default:
                            Log.debugLogAlways(className, "doProcess", "", "", "Invalid Request Found");
                            break;
                    }

                    // reset clears the stream's table of already written objects, so the String is
                    // written in full rather than as a back-reference.
                    if (oos != null) {
                        oos.reset();
                        if (debugLevel > 0) {
                            Log.debugLogAlways(className, "doProcess", "", "", "Sending Output: " + output);
                        }
                        oos.writeObject(output);
                        oos.flush();
                    } else {
                        Log.errorLog(className, "doProcess", "", "", "oos may be null.");
                    }

                } catch (Exception e) {
                    Log.stackTraceLog(className, "doProcess", "", "", "Exception - ", e);
                }
            }
            // Elapsed time is reported in whole seconds by integer division, so 1999 ms shows as 1
            // second and anything under 1000 ms shows as 0.
            if (getDebugLevel() > 0) {
                long endTime = System.currentTimeMillis();
                long diffTime = (endTime - startTime) / 1000;
                Log.debugLogAlways(className, "doProcess", "", "", "Total Time Taken in process = " + diffTime + " seconds");
            }
            // Closed here on the normal path and again in the catch below, because an exception
            // skips this line. closeConnection checks each stream for null, so it works however
            // far the request got.
            closeConnection(oos, ois);
        } catch (Exception e) {
            closeConnection(oos, ois);
            Log.stackTraceLog(className, "doProcess", "", "", "Exception - ", e);

        }
    }

    // Closes the output stream first, then the input stream, skipping either one that was never
    // opened. An exception from closing is logged rather than thrown.
    private void closeConnection(ObjectOutputStream oos, ObjectInputStream ois) {
        try {
            if (oos != null) {
                oos.close();
                oos = null;
            }
            if (ois != null) {
                ois.close();
                ois = null;
            }
        } catch (Exception e) {
            Log.stackTraceLog(className, "doProcess", "", "", "Exception - ", e);
        }
    }

    // Reads netstorm.jenkins.debugLevel from config. A non-numeric value makes parseInt throw;
    // that is logged and the level stays at -1, so the read is tried again on the next request.
    private void setDebugLevel() {
        String debug = null;

        try {
            debug = Config.getValue("netstorm.jenkins.debugLevel");
            if ((debug != null) && (!debug.equals(""))) {
                debugLevel = Integer.parseInt(debug);
            }

            Log.debugLogAlways(className, "setDebugLevel", "", "", "debugLevel in config.ini = " + debugLevel);
        } catch (Exception e) {
            Log.stackTraceLog(className, "setDebugLevel", "", "", "Exception in parsing debug level = " + debug + " - ", e);
        }
    }

    public static int getDebugLevel() {
        return debugLevel;
    }

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

}
