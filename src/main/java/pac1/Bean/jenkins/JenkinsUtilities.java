package pac1.Bean.jenkins;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import prineRo.OperateServlet;

/** The work behind JenkinsServlet's JSON requests. */
public class JenkinsUtilities
{
  private static final String className = "JenkinsUtilities";

  public enum JSONKeys
  {
    OPERATION_TYPE("operationType"), STATUS("status"), USER_NAME("userName"), PASSWORD("password"),
    PROJECT("project"), SUB_PROJECT("subProject"), TEST_RUN("testRun");

    private final String value;

    JSONKeys(String value)
    {
      this.value = value;
    }

    public String getValue()
    {
      return value;
    }
  }

  private static String get(JSONObject json, JSONKeys key)
  {
    Object value = json.get(key.getValue());
    return value == null ? null : value.toString();
  }

  private static Vector<Object> request(Object... items)
  {
    Vector<Object> v = new Vector<Object>();
    for (Object item : items)
      v.add(item);
    return v;
  }

  // The user and password checked by nsu_authenticate_user, as NSTestMgmt checks them.
  public static boolean authenticateUser(JSONObject json, int debugLevel)
  {
    String user = get(json, JSONKeys.USER_NAME), password = get(json, JSONKeys.PASSWORD);
    if (user == null || user.length() == 0 || password == null || password.length() == 0)
      return false;
    Vector result = new CmdExec().getResultByCommand("nsu_authenticate_user", Arrays.asList("-u", user, "-p", password), 0, "root", "root");
    if (debugLevel > 0)
      Log.debugLogAlways(className, "authenticateUser", "", "", "user = " + user + ", result = " + result);
    if (result == null)
      return false;
    for (Object line : result)
      if (line.toString().trim().startsWith("ERROR"))
        return false;
    return true;
  }

  public JSONArray getProjectList(JSONObject json, int debugLevel)
  {
    HashMap<String, Vector<String>> projects = OperateServlet.getProjAndSubProj(request("GET_PROJ_SUB_PROJ"));
    return projects == null ? null : toArray(projects.keySet());
  }

  public JSONArray getSubProjectList(JSONObject json, int debugLevel)
  {
    HashMap<String, Vector<String>> projects = OperateServlet.getProjAndSubProj(request("GET_PROJ_SUB_PROJ"));
    return projects == null ? null : toArray(projects.get(get(json, JSONKeys.PROJECT)));
  }

  public JSONArray getScenariosList(JSONObject json, int debugLevel)
  {
    String dir = Config.getWorkPath() + "/scenarios/" + get(json, JSONKeys.PROJECT) + "/" + get(json, JSONKeys.SUB_PROJECT);
    Vector<String> files = OperateServlet.getListOfFiles(request("GET_SPECIFIC_FILE_LIST", dir, ".conf"));
    if (files == null)
      return null;
    files.replaceAll(name -> name.substring(0, name.length() - ".conf".length()));
    return toArray(files);
  }

  private static JSONArray toArray(java.util.Collection<?> items)
  {
    if (items == null)
      return null;
    JSONArray array = new JSONArray();
    array.addAll(items);
    return array;
  }

  // {"testRun": n, "graphs": {name: [values...]}} of the run's graphs.csv; with "status" false when it cannot be read.
  public String createJSONObjectForGraphs(JSONObject json, int debugLevel)
  {
    String testRun = get(json, JSONKeys.TEST_RUN);
    JSONObject result = new JSONObject();
    result.put(JSONKeys.TEST_RUN.getValue(), testRun);
    Vector<String> names = OperateServlet.getGraphName(request("GRAPH_NAMES", testRun));
    result.put(JSONKeys.STATUS.getValue(), names != null);
    if (names != null)
    {
      JSONObject graphs = new JSONObject();
      for (String name : names)
        graphs.put(name, toArray(OperateServlet.getAnalysisData(request("GET_ANALYSIS_DATA", testRun, name))));
      result.put("graphs", graphs);
    }
    return result.toJSONString();
  }
}
