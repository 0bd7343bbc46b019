/*
 * Drives profile, check-profile, report-template, alert-rule and schedule operations by passing an
 * operation name and its arguments to ns and asserting the value that comes back. setUp starts
 * WebAppServer once for the class and seeds the fixtures. There are two runs: TR9201 is stopped
 * and has Hits and Resp graphs plus alerts, while TR9202 is running and has Hits only. It also
 * seeds a graph profile, a monitor profile, a template, a check profile, two schedules and alert
 * history. Tests add and delete their own names on top of these fixtures. Many assertions depend
 * on calls made earlier in the same method, so the order inside each test matters.
 */
package prineRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prineRo.WebAppServer.file;
import static prineRo.WebAppServer.ns;
import static prineRo.WebAppServer.v;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

public class OperateProfilesTest
{
	/**
	 * Runs once before any test in the class, so every test sees the same seeded files plus
	 * whatever earlier tests left behind.
	 */
	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
		file("logs/TR9201/summary.top", "Status=Stopped");
		// Hits goes 10 then 30 and Resp goes 100 then 300; the check-profile, report and alert
		// figures below are computed from these values.
		file("logs/TR9201/graphs.csv", "Time,Hits,Resp", "0,10,100", "10000,30,300");
		file("logs/TR9201/alerts.dat", "0|HighHits|Hits|10|major", "10|HighHits|Hits|30|major", "10|SlowResp|Resp|300|critical");
		file("logs/TR9202/summary.top", "Status=Running");
		file("logs/TR9202/graphs.csv", "Time,Hits", "0,5");
		file("profiles/web.gprof", "Hits", "Resp");
		// The line without a ">" separator lets the GET_VECTOR_NAMES_FROM_MPROF check show that
		// such lines are skipped.
		file("profiles/servers.mprof", "Tier>AppServer1", "Tier>AppServer2", "noise");
		// Missing names a graph that neither run has, which the report and cross-compare checks
		// rely on.
		file("templates/daily.rtpl", "Load|Hits", "Speed|Resp,Missing");
		file("checkprofile/p/s/sla.cprof", "Hits|<|25", "Resp|<|100");
		file("webapps/sys/schedule/p/s/nightly.sch", "SCENARIO p/s/load", "STATUS Enabled");
		file("webapps/sys/schedule/p/s/weekly.sch", "STATUS Disabled");
		file("alerts/history.dat", "1700000000|HighHits|raised");
	}

	@Test
	public void keepsGraphProfiles() throws Exception
	{
		// Creating db a second time fails, and the GET_SELECTED_PROFILE_DATA check shows that
		// Queries is kept rather than replaced by Other.
		assertEquals(true, ns("CREATE_NEW_PROFILE", "db", v("Queries")));
		assertEquals(false, ns("CREATE_NEW_PROFILE", "db", v("Other")));
		assertEquals(true, ns("COPY_PROFILE", "db", "db2"));
		assertEquals(true, ns("REPLACE_PROFILE", "db2", v("Queries", "Locks")));
		assertEquals(v("Queries", "Locks"), ns("READ_PROFILE_DATA", "db2"));
		assertEquals(v("Queries"), ns("GET_SELECTED_PROFILE_DATA", "db"));
		assertEquals(v("Hits", "Resp"), ((HashMap) ns("GET_ALL_PROFILE_DATA")).get("web"));
		DefaultMutableTreeNode tree = (DefaultMutableTreeNode) ns("GET_PROFILE_TREE");
		// With profiles db, db2 and web, the child expected at index 1 is db2, which is consistent
		// with nodes kept in name order.
		assertEquals("db2", tree.getChildAt(1).toString());
		assertEquals("Locks", tree.getChildAt(1).getChildAt(1).toString());
		// GET_ACTIVE_PROFILE takes the profile name from this key, so the file must exist before
		// that call.
		file("webapps/sys/config.ini", "netstorm.activeProfile = web");
		assertEquals(Arrays.asList("web", v("Hits", "Resp")), ns("GET_ACTIVE_PROFILE", null));
		// The active profile web lists Hits and Resp, but the running fixture TR9202 has a Hits
		// column and no Resp column, and only Hits is expected back.
		assertEquals(v("Hits"), ns("GET_RTG_PROFILE_DATA"));
		assertEquals(v("AppServer1", "AppServer2"), ns("GET_VECTOR_NAMES_FROM_MPROF", "servers"));
		assertEquals(false, ns("REPLACE_PROFILE", "none", v("x")));
		assertNull(ns("READ_PROFILE_DATA", "none"));
	}

	@Test
	public void checksProfilesOfRuns() throws Exception
	{
		assertEquals(v("Hits|<|25", "Resp|<|100"), ns("CHECK_PROFILE_DATA", "p", "s", "sla"));
		// Each rule line gains the run's average and a verdict. Hits averages (10+30)/2 = 20.0,
		// which is below 25, so PASS. Resp averages (100+300)/2 = 200.0, which is not below 100,
		// so FAIL.
		assertEquals(v("Hits|<|25|20.0|PASS", "Resp|<|100|200.0|FAIL"), ns("GET_CHECK_PROFILE_RESULT_DTO", "9201", "p/s/sla"));
		assertEquals(true, ns("COPY_CHECK_PROFILE", "p", "s", "sla", "sla2"));
		// A copy onto a name that already exists is refused, so this second copy returns false.
		assertEquals(false, ns("COPY_CHECK_PROFILE", "p", "s", "sla", "sla2"));
		assertEquals(true, ns("SAVE_CHECK_PROFILE", "p", "s", "sla2", v("Hits|>=|30")));
		// After the save, the rule Hits >= 30 meets the same 20.0 average and fails.
		assertEquals(v("Hits|>=|30|20.0|FAIL"), ns("GET_CHECK_PROFILE_RESULT_DTO", "9201", "p/s/sla2"));
		assertEquals(v("s"), ((HashMap) ns("CHECK_PROFILE_PROJECT_SUBPROJECT")).get("p"));
		assertEquals(v("sla", "sla2"), ((HashMap) ns("ALL_CHECK_PROFILE_PROJECT_SUBPROJECT_PROFILES")).get("p/s"));
		assertEquals(true, ns("DELETE_CHECK_PROFILE", "p", "s", "sla2"));
		assertEquals(false, ns("DELETE_CHECK_PROFILE", "p", "s", "sla2"));
	}

	@Test
	public void keepsTemplatesAndReports() throws Exception
	{
		assertEquals(true, ns("CREATE_TEMPLATE", "weekly", v("Load|Hits")));
		assertEquals(true, ns("ADD_REPORT_TEMPLATE", "weekly", "Speed|Resp"));
		// Index "0" picks the first template line, which is replaced whole by the new text.
		assertEquals(true, ns("EDIT_REPORT_TEMPLATE", "weekly", "0", "Load|Hits,Resp"));
		assertEquals(v("Load|Hits,Resp", "Speed|Resp"), ns("GET_TEMPLATE_LINES", "weekly"));
		assertEquals(v("Load", "Speed"), ns("GET_TEMPLATE_DETAILS", "weekly"));
		assertEquals(v("Hits", "Resp"), ns("GET_TEMPLATE_REPORT_DETAILS", "weekly", "Load"));
		// Written directly with no trailing newline, so the next assertion shows that an appended
		// line does not run into the existing one.
		java.nio.file.Files.write(new java.io.File(WebAppServer.path("templates/t4.rtpl")).toPath(), "A|Hits".getBytes());
		assertEquals(true, ns("ADD_REPORT_TEMPLATE", "t4", "B|CPU"));
		assertEquals(v("A", "B"), ns("GET_TEMPLATE_DETAILS", "t4"));
		assertTrue(((Vector) ns("GET_ALL_TEMPLATES")).containsAll(v("daily", "weekly")));
		HashMap<String, HashMap<String, Vector<Double>>> report = (HashMap) ns("GENERATE_REPORT", "9201", "daily");
		// For Load/Hits on TR9201 the figures are 10.0, 30.0 and 20.0, which are the minimum,
		// maximum and mean of 10 and 30.
		assertEquals(Arrays.asList(10.0, 30.0, 20.0), report.get("Load").get("Hits"));
		// Speed lists Resp and Missing, but only Resp exists in the graphs, so the map holds one
		// entry.
		assertEquals(1, report.get("Speed").size());
		HashMap<String, HashMap> cmp = (HashMap) ns("GENERATE_CMP_REPORT", v("9201", "9202"), "daily");
		// TR9202 has a single Hits value, 5, so all three figures are 5.0.
		assertEquals(Arrays.asList(5.0, 5.0, 5.0), ((HashMap) cmp.get("9202").get("Load")).get("Hits"));
		// Returns the template graphs that are absent from a run: Missing from both runs, and Resp
		// from TR9202.
		assertEquals(v("Missing", "Resp"), ns("VERIFY_TEMPLATE_TESTRUN_CROSSCOMPARE", "daily", v("9201", "9202")));
		assertEquals(true, ns("DELETE_TEMPLATE", "weekly"));
		// Once weekly is deleted, adding to it fails instead of recreating it.
		assertEquals(false, ns("ADD_REPORT_TEMPLATE", "weekly", "X|Y"));
		assertNull(ns("GENERATE_REPORT", "9299", "daily"));
	}

	@Test
	public void keepsAlertRules() throws Exception
	{
		assertEquals(v("0|HighHits|Hits|10|major", "10|HighHits|Hits|30|major", "10|SlowResp|Resp|300|critical"), ns("READ_ALERT_FILE", "9201"));
		HashMap<String, Integer> bySeverity = (HashMap<String, Integer>) ns("GET_ALERT_INFO", "9201");
		// Two of the three alert lines carry severity major.
		assertEquals(2, (int) bySeverity.get("major"));
		assertEquals(v("1700000000|HighHits|raised"), ns("GET_ALERT_HISTORY_ICON", null));
		// Rule lines read name|graph|operator|threshold|severity|active; the update, status and
		// delete calls below pick rules by name.
		assertEquals(true, ns("SAVE_ALERT_PROFILE", v("A|Hits|>|20|major|true", "B|Resp|>|50|minor|true")));
		assertEquals(true, ns("ADD_RULE", "C|Hits|<|0|minor|true"));
		// A second rule named C is refused even though its threshold differs.
		assertEquals(false, ns("ADD_RULE", "C|Hits|<|1|minor|true"));
		assertEquals(true, ns("UPDATE_RULE", "B", "B|Resp|>|250|minor|true"));
		assertEquals(true, ns("UPDATE_ACTIVE_STATUS", "A", false));
		// Setting the status that rule A already has returns false.
		assertEquals(false, ns("UPDATE_ACTIVE_STATUS", "A", false));
		assertEquals(true, ns("DELETE_RULES", v("C")));
		assertEquals(v("A|Hits|>|20|major|false", "B|Resp|>|250|minor|true"), ns("GET_ADVISORY_RULE", null));
		// Only active rule B (Resp > 250) fires. Resp is 100 at time 0 and 300 at 10000, which
		// gives one event. A is inactive, so its Hits reaching 30 is not reported.
		assertEquals(v("10000|B|Resp|300"), ns("GET_ANALYSIS_ALERT", "9201"));
		assertEquals(true, ns("DELETE_ACTIVE_ALERTS", "9201"));
		// After the delete, TR9201's alert file reads as an empty vector rather than null.
		assertEquals(v(), ns("READ_ALERT_FILE", "9201"));
		assertEquals(false, ns("DELETE_ACTIVE_ALERTS", "9299"));
		assertEquals(true, ns("ALERT_SCHEDULE_TIME", "300"));
		assertEquals("300", pac1.Bean.Config.getValue("netstorm.alert.scheduleInterval"));
		// A non-numeric interval is rejected.
		assertEquals(false, ns("ALERT_SCHEDULE_TIME", "soon"));
	}

	@Test
	public void readsSchedulesAndStartsTests() throws Exception
	{
		assertEquals(v("SCENARIO p/s/load", "STATUS Enabled"), ns("GET_SCHEDULE_PROFILE_OBJ", "p", "s", "nightly", "admin"));
		HashMap<String, String> status = (HashMap<String, String>) ns("GET_SCHEDULE_PROFILE_STATUS_OBJ");
		assertEquals("Disabled", status.get("p/s/weekly"));
		// An empty file name is refused.
		assertEquals(false, ns("DELETE_FILE_OF_SCH_PROF", "p/s", ""));
		assertEquals(true, ns("DELETE_FILE_OF_SCH_PROF", "p/s", "weekly.sch"));
		assertEquals(false, ns("DELETE_FILE_OF_SCH_PROF", "p/s", "weekly.sch"));
		// The scenario file must exist before START_TEST_ON_CONTROLLER; the first element of the
		// reply is the new test run number.
		file("scenarios/p/s/load.conf", "NUM_USERS 1");
		String testRun = ((Vector<String>) ns("START_TEST_ON_CONTROLLER", "p/s/load", "admin")).get(0);
		assertEquals("Running", ((HashMap) ns("TEST_RUN_DATA", testRun)).get("Status"));
		// Ends the run started above.
		ns("RUN_CMD", "nsu_stop_test", testRun);
		// An unknown scenario is reported as a reply whose first element starts with ERROR.
		assertTrue(((Vector<String>) ns("START_TEST_ON_CONTROLLER", "p/s/none", "admin")).get(0).startsWith("ERROR"));
	}
}
