/*
 * Exercises the test-management servlet through GET queries that carry a login and a Base64
 * password. Each stop mode runs one start, show and stop cycle. Bad logins, operations, scenarios
 * and run numbers are answered with failure text. The user file lists two passwords for admin, and
 * the tests use both.
 */
package prineRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

public class NSTestMgmtTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
		WebAppServer.file("webapps/sys/users.dat", "admin|secret", "admin|two words");
		WebAppServer.file("scenarios/proj/sub/my load.conf", "NUM_USERS 10");
	}

	private static String call(String query, String password) throws Exception
	{
		return WebAppServer.get("NSTestMgmt?login=admin&password=" + Base64.getEncoder().encodeToString(password.getBytes()) + query);
	}

	@Test
	public void startShowAndStopInEachMode() throws Exception
	{
		for (String mode : new String[] { "normal", "forcefully", "gracefully" })
		{
			// A scenario or password with a space is one argument of the engine's command.
			String started = call("&operation=start&scenario=proj/sub/my%20load", "secret");
			assertTrue(started, started.startsWith("Status: Pass"));
			// The run number is the run of digits inside square brackets in the start reply.
			String testRun = started.replaceAll("(?s).*\\[(\\d+)\\].*", "$1");
			assertTrue(call("&operation=show", "two words").contains(testRun));
			String stopped = call("&operation=stop&stopMode=" + mode + "&testRun=" + testRun, "secret");
			assertTrue(stopped, stopped.startsWith("Status: Pass\nTest Run Number: " + testRun));
			// This query is written out whole, with its password already encoded, and must no
			// longer list the stopped run.
			assertTrue(WebAppServer.get("NSTestMgmt?operation=show&login=admin&password=c2VjcmV0").indexOf(testRun) < 0);
		}
	}

	@Test
	public void refusesWhatItCannotDo() throws Exception
	{
		assertEquals("Status: Fail\nOutput:\n\tInvalid login  user !", call("&operation=show", "wrong"));
		// With no operation parameter, the reply names the operation as null.
		assertTrue(call("", "secret").startsWith("Status: Fail\nOutput:\n\tUnknown Operation name = null"));
		assertTrue(call("&operation=start&scenario=proj/sub/none", "secret").startsWith("Status: Fail"));
		assertTrue(call("&operation=stop&stopMode=normal&testRun=999", "secret").startsWith("Status: Fail\nTest Run Number: 999"));
		// Eight parallel bad logins must each get the same refusal text.
		for (String reply : WebAppServer.concurrently(8, () -> call("&operation=show", "wrong")))
			assertEquals("Status: Fail\nOutput:\n\tInvalid login  user !", reply);
	}
}
