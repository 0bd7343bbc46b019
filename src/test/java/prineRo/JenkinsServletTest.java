/*
 * Checks the JSON servlet against a work folder seeded once: a user file, two subproject folders
 * under one project, and a graph CSV for test run 9401. Each call sends a JSON request as text and
 * parses the text answer. One test covers each known operation, and the other covers requests that
 * get no answer or no status.
 */
package prineRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static prineRo.WebAppServer.file;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.BeforeClass;
import org.junit.Test;

public class JenkinsServletTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
		file("webapps/sys/users.dat", "admin|secret");
		file("scenarios/jproj/jsub/smoke.conf", "NUM_USERS 1");
		file("scenarios/jproj/jsub/soak.conf", "NUM_USERS 2");
		file("scenarios/jproj/other/x.conf");
		file("logs/TR9401/graphs.csv", "Time,Hits,Resp", "0,1,100", "10000,2,");
	}

	private static JSONObject call(String json) throws Exception
	{
		Object answer = WebAppServer.send("JenkinsServlet", json, null);
		// A missing answer stays null, so a test can expect no reply at all.
		return answer == null ? null : (JSONObject) new JSONParser().parse((String) answer);
	}

	@Test
	public void answersEachOperation() throws Exception
	{
		assertEquals(true, call("{\"operationType\":\"AUTHENTICATE_USER\",\"userName\":\"admin\",\"password\":\"secret\"}").get("status"));
		assertEquals(false, call("{\"operationType\":\"AUTHENTICATE_USER\",\"userName\":\"admin\",\"password\":\"wrong\"}").get("status"));
		// START_TEST is answered with only its operationType echoed back.
		assertEquals("{\"operationType\":\"START_TEST\"}", call("{\"operationType\":\"START_TEST\"}").toJSONString());
		assertEquals(true, ((java.util.List) call("{\"operationType\":\"GETPROJECT\"}").get("status")).contains("jproj"));
		assertEquals("[\"jsub\",\"other\"]", call("{\"operationType\":\"GETSUBPROJECT\",\"project\":\"jproj\"}").get("status").toString());
		// Scenario names come from the .conf files, without the extension.
		assertEquals("[\"smoke\",\"soak\"]", call("{\"operationType\":\"GETSCENARIOS\",\"project\":\"jproj\",\"subProject\":\"jsub\"}").get("status").toString());
		JSONObject data = call("{\"operationType\":\"GETDATA\",\"testRun\":\"9401\"}");
		// Each CSV column after Time becomes a series of doubles. The empty Resp cell in the
		// second row is skipped, so Resp holds only 100.0.
		assertEquals("[1.0,2.0]", ((JSONObject) data.get("graphs")).get("Hits").toString());
		assertEquals("[100.0]", ((JSONObject) data.get("graphs")).get("Resp").toString());
		assertEquals(false, call("{\"operationType\":\"GETDATA\",\"testRun\":\"9499\"}").get("status"));
		// Eight parallel logins must each get a true status.
		for (JSONObject answer : WebAppServer.concurrently(8, () -> call("{\"operationType\":\"AUTHENTICATE_USER\",\"userName\":\"admin\",\"password\":\"secret\"}")))
			assertEquals(true, answer.get("status"));
	}

	@Test
	public void answersNothingToUnknownOperations() throws Exception
	{
		assertNull(call("{\"operationType\":\"REBOOT\"}"));
		// An unknown project still gets an answer, but with no status key.
		assertNull(call("{\"operationType\":\"GETSCENARIOS\",\"project\":\"none\",\"subProject\":\"none\"}").get("status"));
	}
}
