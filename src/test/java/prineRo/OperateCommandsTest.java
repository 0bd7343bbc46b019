/*
 * Calls the command operations through WebAppServer.ns and checks the results. The operations
 * cover shell commands and a saved command list, git work on local repositories, permission
 * lookups, and thread dumps, heap rows and system properties read from a child JVM. The child JVM
 * runs Sleeper; it is started once for the class and destroyed after it, so the dump and heap
 * tests share one process id. The git test builds its own origin and clone step by step, so each
 * of its steps relies on the ones before.
 */
package prineRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prineRo.WebAppServer.file;
import static prineRo.WebAppServer.ns;
import static prineRo.WebAppServer.path;
import static prineRo.WebAppServer.v;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class OperateCommandsTest
{
	private static Process jvm;

	// The JVM whose threads and heap the tests look at.
	public static class Sleeper
	{
		public static void main(String[] args) throws Exception
		{
			// Sleeping with a timeout puts the main thread in the TIMED_WAITING state that the
			// dump test counts.
			Thread.sleep(120000);
		}
	}

	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
		// The class path is relative to the working directory, and the properties test expects
		// this exact string back.
		jvm = new ProcessBuilder("java", "-cp", "target/test-classes", Sleeper.class.getName()).start();
		// The pause gives the child JVM time to start before tools reach it by pid.
		Thread.sleep(1500);
	}

	@AfterClass
	public static void tearDown()
	{
		jvm.destroy();
	}

	@Test
	public void runsCommands() throws Exception
	{
		// "a b" is passed as one argument, so echo prints it as one line.
		assertEquals(v("a b"), ns("RUN_CMD", "echo", "a b"));
		assertEquals(v("x"), ns("get_CMD_OutPut", "echo", "x"));
		assertEquals(v("y"), ns("RUN_COMMAND_ON_SERVER", "echo", "y"));
		assertNull(ns("RUN_CMD", "no_such_command_here", ""));
		// Each saved entry is name|command|arguments. GET_RUN_COMMAND_INFO splits one entry on the
		// bars, and an entry with an empty argument part comes back as written.
		assertEquals(true, ns("SAVE_RUN_COMMAND_LIST", v("disk|df|-h", "date|date|")));
		assertEquals(v("disk|df|-h", "date|date|"), ns("GET_RUN_COMMAND_LIST", null));
		assertEquals(v("disk", "df", "-h"), ns("GET_RUN_COMMAND_INFO", "disk"));
		assertNull(ns("GET_RUN_COMMAND_INFO", "none"));
		file("webapps/sys/config.ini", "netstorm.controller.type = master", "netstorm.controller.external = c1, c2");
		// The value "c1, c2" comes back split on the comma, with the space dropped.
		assertEquals(Arrays.asList("master", v("c1", "c2")), ns("GET_CONTROLLER_TYPE_AND_EXT_CONTROLLER_INFO"));
	}

	private static void git(File dir, String... args) throws Exception
	{
		// The identity is passed with -c on every call, so commits work without any git
		// configuration on the machine.
		Vector<String> cmd = v("git", "-C", dir.getPath(), "-c", "user.name=t", "-c", "user.email=t@t");
		cmd.addAll(Arrays.asList(args));
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
	}

	@Test
	public void runsGit() throws Exception
	{
		File origin = file("git/origin/a.txt", "first").getParentFile();
		git(origin, "init", "-q");
		git(origin, "add", "-A");
		git(origin, "commit", "-qm", "initial");
		String clone = path("git/clone");
		ns("GIT Clone", clone, origin.getPath());
		assertEquals(v("first"), ns("READ_FILE", clone + "/a.txt"));
		// Cloning into a folder that already exists answers null and logs git's error text.
		assertNull(ns("GIT Clone", clone, origin.getPath()));
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(path("webapps/netstorm/logs/error.log")).toPath())).contains("already exists"));
		file("git/origin/b.txt", "new");
		git(origin, "add", "-A");
		git(origin, "commit", "-qm", "add b");
		ns("GIT Refresh", clone);
		assertEquals(v("new"), ns("READ_FILE", clone + "/b.txt"));
		git(new File(clone), "config", "user.name", "tester");
		git(new File(clone), "config", "user.email", "tester@example.com");
		assertEquals("tester", ((HashMap) ns("GET_GIT_CONFIG", clone)).get("user.name"));
		file("git/clone/a.txt", "second");
		assertTrue(((List<String>) ns("GIT DIFF", clone, "a.txt")).contains("+second"));
		ns("GIT Commit", clone, "changed a");
		assertTrue(((List<String>) ns("GIT LOG", clone)).stream().anyMatch(l -> l.contains("changed a")));
		// HEAD~1 is the "add b" commit, where a.txt still held "first"; the local commit changed
		// it to "second".
		assertEquals(v("first"), ns("GIT FILE", clone, "HEAD~1", "a.txt"));
		assertNull(ns("GIT FILE", clone, "nosuchrev", "a.txt"));
		file("git/clone/a.txt", "local edit");
		// Revert drops the uncommitted "local edit" and restores the committed text.
		ns("GIT REVERT", clone, "a.txt");
		assertEquals(v("second"), ns("READ_FILE", clone + "/a.txt"));
		assertNull(ns("GIT REVERT", clone, "none.txt"));
		File script = file("scripts/p/s/sc/runlogic.c", "int runlogic(){}").getParentFile();
		git(script, "init", "-q");
		git(script, "config", "user.name", "tester");
		git(script, "config", "user.email", "tester@example.com");
		// The script is named by its path relative to the scripts folder, where the repository was
		// just made.
		ns("RUN_CMD_CVS_SCRIPT", "p/s/sc", "add", "");
		ns("RUN_CMD_CVS_SCRIPT", "p/s/sc", "commit", "script saved");
		assertTrue(((List<String>) ns("GIT LOG", script.getPath())).stream().anyMatch(l -> l.contains("script saved")));
		// That repository was only initialised locally, and a push on it is expected to answer
		// null.
		assertNull(ns("RUN_CMD_CVS_SCRIPT", "p/s/sc", "push", ""));
	}

	@Test
	public void readsPermissions() throws Exception
	{
		// Each row is user|target|level. The git row gives the git permission, and the user's
		// other rows map a project path to its level.
		file("webapps/sys/permissions.dat", "ann|git|write", "ann|p/s|read", "bob|p/s|write");
		assertEquals("write", ns("GET_GIT_PERMISSION", "ann"));
		HashMap<String, String> expected = new HashMap<String, String>();
		expected.put("p/s", "read");
		assertEquals(expected, ns("GET_PROJ_SUBPROJ_PERMISSION", "ann"));
		assertNull(ns("GET_GIT_PERMISSION", "bob"));
	}

	@Test
	public void takesAndSearchesThreadDumps() throws Exception
	{
		String pid = Long.toString(jvm.pid());
		Vector<String> dumps = (Vector<String>) ns("TAKE_MULTIPLE_THREAD_DUMP", pid, "2", "100", path("dumps"));
		assertEquals(2, dumps.size());
		HashMap<String, Integer> states = (HashMap<String, Integer>) ns("GET_THREAD_DUMP_OBJ", dumps.get(0));
		assertTrue(states.toString(), states.get("TIMED_WAITING") >= 1);
		// With the last argument "true" the search is case sensitive: "Sleeper.main" matches only
		// the main thread's block, and the lower-case form matches nothing.
		Vector<String> blocks = (Vector<String>) ns("DUMP_CONTENTS_BY_SEARCHING_TEXT_BY_DUMP_PATH", dumps.get(0), "Sleeper.main", "true");
		assertEquals(1, blocks.size());
		assertTrue(blocks.get(0).startsWith("\"main\""));
		assertEquals(0, ((Vector) ns("DUMP_CONTENTS_BY_SEARCHING_TEXT_BY_DUMP_PATH", dumps.get(0), "sleeper.main", "true")).size());
		File dump = new File(dumps.get(0));
		assertEquals(blocks, ns("DUMP_CONTENTS_BY_SEARCHING_TEXT", dump.getParent(), dump.getName(), "sleeper.main", "false"));
		assertEquals(v("main"), ns("DUMP_INFO_OBJECT_BY_SEARCHING_TEXT", dump.getParent(), dump.getName(), "sleeper.main", "false"));
		assertNull(ns("TAKE_MULTIPLE_THREAD_DUMP", "999999999", "1", "0", path("dumps")));
	}

	@Test
	public void readsHeapAndProperties() throws Exception
	{
		String pid = Long.toString(jvm.pid());
		Vector<Vector<String>> rows = (Vector<Vector<String>>) ns("RUN_COMMAND_MEM_LEAKAGE", pid);
		// Each row is a class name followed by two numeric columns, and both must be above zero
		// for String.
		assertTrue(rows.stream().anyMatch(r -> r.get(0).startsWith("java.lang.String") && Long.parseLong(r.get(1)) > 0 && Long.parseLong(r.get(2)) > 0));
		assertNull(ns("RUN_COMMAND_MEM_LEAKAGE", "999999999"));
		HashMap<String, String> props = (HashMap<String, String>) ns("AUTO_SENSOR_DATA", pid);
		assertEquals("target/test-classes", props.get("java.class.path"));
		assertNull(ns("AUTO_SENSOR_DATA", "999999999"));
	}
}
