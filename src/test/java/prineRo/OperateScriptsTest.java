/*
 * Drives scenario, running-test, script-tree, runlogic, auto-correlation and script rename/delete
 * operations through ns, checking both the replies and the files they leave behind. setUp seeds
 * three scenarios under shop and a script directory, store. Its runlogic.c calls Home, Pay and a
 * function with no file of its own. setUp also adds an uncalled flow, a nested group/inner script
 * and an empty directory. The runlogic tests write their changes into a copy under shop/lab, so
 * the seeded store script keeps its set-up content for the other checks.
 */
package prineRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prineRo.WebAppServer.file;
import static prineRo.WebAppServer.ns;
import static prineRo.WebAppServer.path;
import static prineRo.WebAppServer.v;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import pac1.Bean.ScriptFlowUtils;

public class OperateScriptsTest
{
	/**
	 * Absolute directory of the seeded store script, taken from the parent of its runlogic.c.
	 */
	private static String script;

	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
		file("scenarios/shop/web/browse.conf", "NUM_USERS 10", "DURATION 60");
		file("scenarios/shop/web/buy.conf", "NUM_USERS 20", "DURATION 60");
		file("scenarios/shop/api/calls.conf", "NUM_USERS 1");
		// missing() has no matching .c file, which the runlogic tree check relies on.
		script = file("scripts/shop/web/store/runlogic.c", "int runlogic()", "{", "  Home();", "  Pay();", "  missing();", "  return 0;", "}").getParent();
		file("scripts/shop/web/store/Home.c", "int Home() {", "  ns_start_transaction(\"Open\");", "  ns_web_url (\"Index\", \"URL=http://shop.test/\");",
				"  ns_web_url (\"Logo\", \"URL=http://shop.test/logo.png\");", "  ns_end_transaction(\"Open\");", "}");
		file("scripts/shop/web/store/Pay.c", "int Pay() {", "  ns_web_url (\"Checkout\", \"URL=http://pay.test/\");", "}");
		// Unused defines a page but is never called from runlogic, so its page must stay out of
		// the flow-based lists.
		file("scripts/shop/web/store/Unused.c", "int Unused() {", "  ns_web_url (\"Never\", \"URL=http://other.test/\");", "}");
		file("scripts/shop/web/group/inner/runlogic.c", "int runlogic() {", "}");
		// Created with no files, giving the tree and flow checks a directory that holds nothing.
		new File(path("scripts/shop/web/empty")).mkdirs();
	}

	@Test
	public void readsAndSavesScenarios() throws Exception
	{
		HashMap<String, Vector<String>> projects = (HashMap<String, Vector<String>>) ns("GET_PROJ_SUB_PROJ");
		// Subprojects come back in name order, api before web.
		assertEquals(v("api", "web"), projects.get("shop"));
		assertEquals(v("NUM_USERS 10", "DURATION 60"), ns("READ_SCEN", "shop", "web", "browse"));
		assertEquals(true, ns("SAVE_SCEN", "shop", "web", "browse", v("NUM_USERS 15", "DURATION 60")));
		assertEquals(v("NUM_USERS 15", "DURATION 60"), ns("READ_SCEN", "shop", "web", "browse"));
		// Lines that match in both files, such as DURATION 60, are left out; "<" marks the first
		// file's line and ">" the second's.
		assertEquals(v("< NUM_USERS 15", "> NUM_USERS 20"), ns("CREATE_SCE_SS_DIFF", path("scenarios/shop/web/browse.conf"), path("scenarios/shop/web/buy.conf")));
		assertNull(ns("READ_SCEN", "shop", "web", "none"));
	}

	@Test
	public void changesARunningTest() throws Exception
	{
		file("logs/TR9101/scenario.conf", "NUM_USERS 10", "G_THINK_PROGRAM g1 2", "G_THINK_PROGRAM g2 4", "SESSION_RATE 5");
		// Each change replaces the line with the same key. NUM_USERS 10 goes. For G_THINK_PROGRAM
		// the group name is part of the key, so g2 4 goes while g1 2 stays.
		assertEquals(true, ns("APPLY_RUNTIME_CHANGES", "9101", v("NUM_USERS 30", "G_THINK_PROGRAM g2 6")));
		// Kept lines stay in their original order, and the changed lines are appended in the order
		// given.
		assertEquals(v("G_THINK_PROGRAM g1 2", "SESSION_RATE 5", "NUM_USERS 30", "G_THINK_PROGRAM g2 6"), ns("READ_FILE", path("logs/TR9101/scenario.conf")));
		// The applied lines are also recorded on their own in runtime_changes.conf.
		assertEquals(v("NUM_USERS 30", "G_THINK_PROGRAM g2 6"), ns("READ_FILE", path("logs/TR9101/runtime_changes.conf")));
		// Returns the text after the keyword for each matching line.
		assertEquals(v("g1 2", "g2 6"), ns("GET_KEYWORD_VALUES_FOR_TEST_CORRELATION", "9101", "G_THINK_PROGRAM"));
		// TR9199 has no scenario.conf, so the change is refused.
		assertEquals(false, ns("APPLY_RUNTIME_CHANGES", "9199", v("NUM_USERS 1")));
	}

	@Test
	public void showsScriptTree() throws Exception
	{
		// The root is labelled shop/web, and its children are script directories in name order,
		// with inner nested under group.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) ns("GET_SCRIPT_TREE", "admin", "false", "", "false", new ArrayList<String>(), "shop", "web");
		assertEquals("shop/web", root.getUserObject());
		assertEquals(Arrays.asList("group", "store"), Arrays.asList(root.getChildAt(0).toString(), root.getChildAt(1).toString()));
		assertEquals("inner", root.getChildAt(0).getChildAt(0).toString());
		// With the second argument "true" a third child appears; of the directories under
		// shop/web, empty is the one missing from the default tree.
		assertEquals(3, ((DefaultMutableTreeNode) ns("GET_SCRIPT_TREE", "admin", "true", "", "false", new ArrayList<String>(), "shop", "web")).getChildCount());
		// With the fourth argument "true" and the term pay.test, only store is kept; its Pay.c is
		// the one file that uses that host.
		DefaultMutableTreeNode filtered = (DefaultMutableTreeNode) ns("GET_SCRIPT_TREE", "admin", "false", "", "true", new ArrayList<String>(Arrays.asList("pay.test")), "shop", "web");
		assertEquals(1, filtered.getChildCount());
		assertEquals("store", filtered.getChildAt(0).toString());
		// Names come back in String order, so capitalised names come before runlogic.c.
		assertEquals(v("Home.c", "Pay.c", "Unused.c", "runlogic.c"), ns("GET_SCRIPT_FOR_SELECTED_NODE", "admin", "false", "", "false", new ArrayList<String>(), v("shop/web", "store"), "shop/web"));
		// group holds no files of its own, only the inner subdirectory, so the reply is null.
		assertNull(ns("GET_SCRIPT_FOR_SELECTED_NODE", "admin", "false", "", "false", new ArrayList<String>(), v("group"), "shop/web"));
	}

	@Test
	public void readsAndWritesRunlogic() throws Exception
	{
		DefaultMutableTreeNode runlogic = (DefaultMutableTreeNode) ns("GET_RUNLOGIC_TREE_ROOT", script);
		// The tree keeps Home and Pay in call order and drops missing(), which has no flow file.
		assertEquals(Arrays.asList("Home", "Pay"), Collections.list(runlogic.children()).stream().map(Object::toString).collect(java.util.stream.Collectors.toList()));
		// Pages are gathered from used flows only, in flow order: Index and Logo from Home, then
		// Checkout from Pay. Never, from the uncalled Unused, is excluded.
		assertEquals(v("Index", "Logo", "Checkout"), ns("GET_PAGES_LIST_BASED_ON_USED_FLOW", script));
		// Returns the pages and then the transactions of a single flow file.
		assertEquals(Arrays.asList(v("Index", "Logo"), v("Open")), ns("GET_FLOW_PAGES_TRANSACTIONS", script + "/Home.c"));
		ScriptFlowUtils flows = (ScriptFlowUtils) ns("GET_SCRIPT_FLOW_UTILS", script);
		assertEquals(v("Home", "Pay"), flows.getScriptFlowData().getUsedFlowNames());
		String copy = path("scripts/shop/lab/copy");
		assertEquals(true, ns("COPY_DIR_FILES", script, copy, "true"));
		assertEquals(true, ns("SAVE_RULOGIC_TREE_DATA", copy, v("Pay", "Home")));
		assertEquals(v("Pay", "Home"), ((ScriptFlowUtils) ns("GET_SCRIPT_FLOW_UTILS", copy)).getScriptFlowData().getUsedFlowNames());
		// A flow name with no file is refused.
		assertEquals(false, ns("SAVE_RULOGIC_TREE_DATA", copy, v("Nowhere")));
		assertEquals(true, ns("SET_DEFAULT_RUNLOGIC", copy));
		// Resetting the runlogic makes every flow file a used flow, in name order, so Unused joins
		// Home and Pay.
		assertEquals(v("Home", "Pay", "Unused"), ((ScriptFlowUtils) ns("GET_SCRIPT_FLOW_UTILS", copy)).getScriptFlowData().getUsedFlowNames());
		assertEquals(true, ns("SAVE_BREAKPOINT_DATA", copy, v("Home.c:3", "Pay.c:2")));
		// Breakpoints are stored one per line in breakpoints.dat beside the script.
		assertEquals(v("Home.c:3", "Pay.c:2"), ns("READ_FILE", copy + "/breakpoints.dat"));
		// A directory with no files yields null.
		assertNull(ns("GET_SCRIPT_FLOW_UTILS", path("scripts/shop/web/empty")));
	}

	@Test
	public void keepsAndRevertsAutoCorrelation() throws Exception
	{
		String flow = file("scripts/shop/lab/ac/Flow.c", "original").getPath();
		// Saves the current content so that a later revert can restore it.
		assertEquals(true, ns("SAVE_AUTOCORRELATE_DATA", flow));
		file("scripts/shop/lab/ac/Flow.c", "correlated");
		// The revert returns the saved text with its line ending and writes it back over the
		// correlated version.
		assertEquals("original\n", ns("REVERT_AUTOCORRELATE_DATA", flow));
		assertEquals(v("original"), ns("READ_FILE", flow));
		// Without a saved copy, reverting yields null.
		assertNull(ns("REVERT_AUTOCORRELATE_DATA", path("scripts/shop/lab/ac/None.c")));
	}

	@Test
	public void renamesAndDeletesScripts() throws Exception
	{
		file("scripts/shop/api/old/runlogic.c", "int runlogic() {}");
		file("scripts/shop/api/taken/runlogic.c", "int runlogic() {}");
		assertEquals(true, ns("RENAME_SCRIPT", "shop/api", "old", "renamed"));
		assertTrue(new File(path("scripts/shop/api/renamed/runlogic.c")).exists());
		// Renaming onto a script name that already exists is refused.
		assertEquals(false, ns("RENAME_SCRIPT", "shop/api", "renamed", "taken"));
		assertEquals(true, ns("DELETE_SCRIPT", "shop/api", "renamed"));
		assertFalse(new File(path("scripts/shop/api/renamed")).exists());
		// Deleting a second time returns false, and an empty script name is refused as well.
		assertEquals(false, ns("DELETE_SCRIPT", "shop/api", "renamed"));
		assertEquals(false, ns("DELETE_SCRIPT", "shop/api", ""));
	}
}
