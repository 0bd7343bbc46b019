/*
 * Drives the servlet's script-debugger requests and CavScriptDebuggerSocket's main against a gdb
 * served per test run by serve_debugger.sh. Each test first writes C sources under
 * logs/TR<run>/scripts/<script>/ in the shared work directory, then serves them, then sends
 * requests through ns. Debugger requests must come in session order: connect, then print, next and
 * continue, and stop last. Every served process is kept in one list and ended, with its children,
 * once all tests have run.
 */
package prineRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static prineRo.WebAppServer.file;
import static prineRo.WebAppServer.ns;
import static prineRo.WebAppServer.path;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The engine's debugger is stood in by real gdb behind socat: stubs/debugger/serve_debugger.sh.
public class ScriptDebuggerTest
{
	/**
	 * Filled by serve so that tearDown can end every served process.
	 */
	private static final ArrayList<Process> served = new ArrayList<Process>();

	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
	}

	@AfterClass
	public static void tearDown()
	{
		for (Process p : served)
		{
			// Ending a process does not end the processes it started, so gdb and socat are ended
			// first and the script itself after them.
			p.descendants().forEach(ProcessHandle::destroy);
			p.destroy();
		}
	}

	// Serves gdb on the run's copy of script; answers the port.
	private static int serve(String testRun, String script) throws Exception
	{
		// The port is chosen here and handed to the script as its third argument, and the same
		// number is returned to the caller.
		int port = WebAppServer.freePort();
		ProcessBuilder pb = new ProcessBuilder("stubs/debugger/serve_debugger.sh", testRun, script, Integer.toString(port)).inheritIO();
		// The script gets the server's own work directory, so it finds the logs/TR<run> files
		// written with file().
		pb.environment().put("NS_WDIR", WebAppServer.workDir.getPath());
		served.add(pb.start());
		return port;
	}

	private static ArrayList<String> list(String... items)
	{
		return new ArrayList<String>(Arrays.asList(items));
	}

	@Test
	public void debugsAScriptThroughNetstormServlet() throws Exception
	{
		String dir = "logs/TR9501/scripts/store/";
		file(dir + "runlogic.c", "int runlogic()", "{", "  int step = 0;", "  Home();", "  step++;", "  Pay();", "  return step;", "}");
		file(dir + "Home.c", "int Home()", "{", "  int count = 2;", "  ns_start_transaction(\"Open\");", "  ns_web_url (\"Index\", \"URL=http://shop.test/\");",
				"  ns_end_transaction(\"Open\");", "  return count;", "}");
		file(dir + "Pay.c", "int Pay()", "{", "  ns_web_url (\"Checkout\", \"URL=http://pay.test/\");", "  return 0;", "}");
		serve("9501", "store");

		// The arguments are an empty string, the run number, the breakpoints to set, an output
		// buffer and the script name. The reply is a Vector holding a success flag and the
		// debugger's text.
		Vector<Object> connected = (Vector<Object>) ns("CONNECT_TO_NETSTORM_DEBUGGER", "", "9501", list("break Home.c:4"), new StringBuffer(), "store");
		String text = connected.get(1).toString();
		assertEquals(text, true, connected.get(0));
		assertTrue(text, text.contains("Breakpoint 2 at ") && text.contains(": Home.c, line 4."));
		assertTrue(text, text.contains("Breakpoint 2, Home () at Home.c:4"));
		assertTrue(text, text.contains("Next step to be executed at Home.c:5\n5\t  ns_web_url (\"Index\""));
		// A second connect for a run that is already connected answers false with a message, even
		// with no breakpoints given.
		Vector<Object> again = (Vector<Object>) ns("CONNECT_TO_NETSTORM_DEBUGGER", "", "9501", list(), new StringBuffer(), "store");
		assertEquals(Arrays.asList(false, "Connection is already established for test run - 9501"), Arrays.asList(again.get(0), again.get(1).toString()));

		assertEquals("count =  2\n", ns("DEBUGGER_PRINT_CMD", "9501", "count").toString());
		// An expression containing a newline is refused with a message rather than being sent on.
		assertEquals("Expression must be a single line.\n", ns("DEBUGGER_PRINT_CMD", "9501", "count\n+ 1").toString());

		// Four next requests walk from Home.c:5 out of Home and into Pay. The last one stops at
		// Pay.c:3, the first statement of Pay.
		assertTrue(ns("DEBUGGER_NEXT_CMD", "9501", "store").toString().startsWith("Next step to be executed at Home.c:6"));
		ns("DEBUGGER_NEXT_CMD", "9501", "store");
		ns("DEBUGGER_NEXT_CMD", "9501", "store");
		assertEquals("Next step to be executed at Pay.c:3", ns("DEBUGGER_NEXT_CMD", "9501", "store").toString().trim());

		// Continue takes a list of breakpoints to add and a list to clear. The run then goes on
		// until the program receives SIGTERM.
		String continued = ns("DEBUGGER_CONTINUE_CMD", "9501", list("break Home.c:7"), list("clear Pay.c:3"), new StringBuffer()).toString();
		assertTrue(continued, continued.contains(": Home.c, line 7.") && continued.contains("Deleted breakpoint 3"));
		assertTrue(continued, continued.contains("Program received signal SIGTERM, Terminated."));

		// A stop ends the trace log with its end marker. A second stop for the same run answers
		// the already-stopped message.
		assertEquals("TestRun 9501 stopped successfully. \n", ns("DEBUGGER_STOP_TEST", "9501").toString());
		assertTrue(new String(Files.readAllBytes(Paths.get(path("logs/TR9501/debug_trace.log")))).contains("END of Debug Trace"));
		assertEquals("Test is already stopped OR There is an error in stopping test. \n", ns("DEBUGGER_STOP_TEST", "9501").toString());
	}

	@Test(timeout = 60000)
	public void connectAnswersWhenTheDebuggerIsAbsentOrSilent() throws Exception
	{
		// Nothing listens on this freshly freed port, so a connect for run 9503 must answer false.
		file("logs/TR9503/cavdebug.properties", "NS_DEBUG_PORT=" + WebAppServer.freePort());
		assertEquals(false, ((Vector<Object>) ns("CONNECT_TO_NETSTORM_DEBUGGER", "", "9503", list(), new StringBuffer(), "demo")).get(0));
		file("logs/TR9504/scripts/demo/runlogic.c", "int runlogic()", "{", "  flow();", "}");
		file("logs/TR9504/scripts/demo/flow.c", "int flow() { return 0; }");
		// Port 0 lets the system pick a free port, and the socket is closed when the try block
		// ends.
		try (ServerSocket gdb = new ServerSocket(0))
		{
			file("logs/TR9504/cavdebug.properties", "NS_DEBUG_PORT=" + gdb.getLocalPort());
			// Greets, then closes: every reply after the greeting is empty.
			new Thread(() -> {
				// Accepts one connection, writes only the prompt and closes, so every later read
				// sees end of stream. Errors are ignored because closing the socket at the end of
				// the test aborts accept.
				try (Socket s = gdb.accept())
				{
					s.getOutputStream().write("(gdb) ".getBytes());
				}
				catch (Exception ex)
				{
				}
			}).start();
			// The timeout on the test fails it if this connect waits forever on the silent
			// debugger instead of answering.
			assertEquals(true, ((Vector<Object>) ns("CONNECT_TO_NETSTORM_DEBUGGER", "", "9504", list(), new StringBuffer(), "demo")).get(0));
		}
	}

	@Test
	public void socketMainAddsAndRemovesABreakpoint() throws Exception
	{
		String[] flow = new String[20];
		Arrays.fill(flow, "  ns_web_url (\"Page\", \"URL=http://demo.test/\");");
		flow[0] = "int flow()";
		flow[1] = "{";
		flow[18] = "  return 0;";
		flow[19] = "}";
		file("logs/TR9502/scripts/demo/flow.c", flow);
		file("logs/TR9502/scripts/demo/runlogic.c", "int runlogic()", "{", "  flow();", "  return 0;", "}");
		int port = serve("9502", "demo");
		// Polls up to 100 times at 100 ms, about 10 s in all, for the served script to write
		// cavdebug.properties. After that it goes on regardless.
		for (int i = 0; i < 100 && !new java.io.File(path("logs/TR9502/cavdebug.properties")).exists(); i++)
			Thread.sleep(100);
		String printed = WebAppServer.printedBy(() -> CavScriptDebuggerSocket.main(new String[] { Integer.toString(port) }));
		String[] lines = printed.split("\n");
		assertEquals(printed, "Connection established successfully.", lines[0]);
		assertTrue(printed, lines[1].startsWith("Breakpoint 2 at ") && lines[1].endsWith(": flow.c, line 17."));
		assertTrue(printed, printed.contains("Deleted breakpoint 2"));
	}
}
