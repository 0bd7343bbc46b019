/*
 * Drives read and analysis operations on test runs through ns: summaries, graphs, imports into
 * graphs, transactions, rule-based events and percentiles. setUp seeds TR9001, a stopped run with
 * three graph rows, two transactions, errors, phases and two vuser traces. It also seeds TR9002, a
 * running run with a shorter Hits series and different transactions, plus the alert rules that
 * event generation evaluates. Every expected number below is computed from these fixture values.
 * importsIntoGraphs works on its own run, TR9003, so the columns it appends do not reach the other
 * tests.
 */
package prineRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prineRo.WebAppServer.file;
import static prineRo.WebAppServer.ns;
import static prineRo.WebAppServer.path;
import static prineRo.WebAppServer.v;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import pac1.Bean.Percentile.PercentileDataDTO;

public class OperateTestRunsTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
		file("logs/TR9001/summary.top", "Scenario=p/s/load", "Project=p", "SubProject=s", "StartTime=1700000000000", "Duration=60", "Status=Stopped");
		// Hits (10, 20, 30) rises in step with RespPct (100, 200, 300), while Errors (1, 3, 2)
		// does not; the correlation checks use this.
		file("logs/TR9001/graphs.csv", "Time,Hits,RespPct,Errors", "0,10,100,1", "10000,20,200,3", "20000,30,300,2");
		file("logs/TR9001/transactions.csv", "Name,Count,Fail,Min,Max,Avg", "Login,10,1,5,50,20", "Search,5,0,1,9,4");
		file("logs/TR9001/errors.csv", "Transaction,Error,Count", "Login,Timeout,1", "Search,Reset,2");
		file("logs/TR9001/phases.dat", "RampUp|0|10000", "Stable|10000|60000");
		file("logs/TR9001/vusers/1.trace", "start", "end");
		file("logs/TR9001/vusers/2.trace", "start");
		file("logs/TR9002/summary.top", "Scenario=p/s/load", "StartTime=1700000100000", "Duration=90", "Status=Running");
		file("logs/TR9002/graphs.csv", "Time,Hits", "0,5", "10000,50");
		file("logs/TR9002/transactions.csv", "Name,Count,Fail,Min,Max,Avg", "Login,8,0,5,60,30", "Checkout,2,0,3,3,3");
		// Rule lines read name|graph|operator|threshold|severity|active; Off is inactive.
		file("alerts/rules.dat", "HighHits|Hits|>|15|major|true", "Off|Hits|>|0|minor|false", "FewErrors|Errors|<=|1|minor|true");
	}

	@Test
	public void readsRunSummaries() throws Exception
	{
		HashMap<String, String> summary = (HashMap<String, String>) ns("TEST_RUN_DATA", "9001");
		assertEquals("Stopped", summary.get("Status"));
		assertEquals("60", summary.get("Duration"));
		// REQ_TEST_RUN_DATA returns the same map as TEST_RUN_DATA, and the list form returns one
		// map per run in the order requested.
		assertEquals(summary, ns("REQ_TEST_RUN_DATA", "9001"));
		assertEquals(Arrays.asList(summary, ns("TEST_RUN_DATA", "9002")), ns("REQ_TEST_RUN_DATA_LIST", v("9001", "9002")));
		HashMap<String, String> durations = (HashMap<String, String>) ns("GET_TESTRUN_DURATIONS", v("9001", "9002"));
		assertEquals("90", durations.get("9002"));
		assertTrue(((Vector) ns("GET_ALL_TEST")).containsAll(v("9001", "9002")));
		// Only stopped runs are listed, so the running TR9002 is left out.
		Vector<String> stopped = (Vector<String>) ns("GET_ALL_TEST_RUNS");
		assertTrue(stopped.contains("9001") && !stopped.contains("9002"));
		assertEquals(v("RampUp|0|10000", "Stable|10000|60000"), ns("GET_OFFLINE_PHASE_DATA", "9001"));
		// Keys are the trace file names without the .trace suffix, one key per file.
		HashMap<String, Vector<String>> traces = (HashMap<String, Vector<String>>) ns("GET_VUSER_TRACE_DATA", "9001");
		assertEquals(v("start", "end"), traces.get("1"));
		assertEquals(2, traces.size());
		assertNull(ns("TEST_RUN_DATA", "9999"));
	}

	@Test
	public void readsGraphs() throws Exception
	{
		// Time is the x axis and is not listed as a graph.
		assertEquals(v("Hits", "RespPct", "Errors"), ns("GRAPH_NAMES", "9001"));
		assertEquals(Arrays.asList(10.0, 20.0, 30.0), ns("GET_ANALYSIS_DATA", "9001", "Hits"));
		assertEquals(Arrays.asList(v("Hits", "RespPct", "Errors"), v("RespPct")), ns("GET_TESTRUN_GDF_AND_PDF", "9001"));
		// The baseline for Hits is the mean, (10+20+30)/3 = 20.0.
		assertEquals(20.0, ((HashMap<String, Double>) ns("BASELINE_TEST_RUN_DATA", "9001")).get("Hits"), 1e-9);
		assertEquals(3, (int) ((HashMap<String, Integer>) ns("GET_GDF_DATA", "9001")).get("Errors"));
		// The window 5000 to 20000 keeps the rows at 10000 and 20000, since the end bound is
		// inclusive; the row at 0 falls outside.
		assertEquals(v("10000,20,200,3", "20000,30,300,2"), ns("REQ_TIME_BASED_TEST_RUN_DATA", "9001", "5000", "20000"));
		assertEquals(3, ((Vector) ns("GET_ANALYSIS_RAW_DATA", "9001")).size());
		HashMap<String, Double> corr = (HashMap<String, Double>) ns("CORRELATE_GRAPHS", "9001", "Hits");
		// RespPct is Hits times 10, so the correlation is 1.0.
		assertEquals(1.0, corr.get("RespPct"), 1e-9);
		// For Errors the means are 20 and 2. The deviations (-10, 0, 10) and (-1, 1, 0) give a
		// product sum of 10 and squared sums of 200 and 2. That makes r = 10 / sqrt(400) = 0.5.
		assertEquals(0.5, corr.get("Errors"), 1e-9);
		assertEquals(true, ns("PDF_VALIDATION", "9001"));
		// TR9002 has no RespPct column, and its validation fails.
		assertEquals(false, ns("PDF_VALIDATION", "9002"));
		assertEquals(true, ns("VALIDATE_PERCENTILE_BY_MODE", "9001", "interval"));
		assertEquals(false, ns("VALIDATE_PERCENTILE_BY_MODE", "9001", "other"));
		// An unknown graph yields null, and so does an unknown run.
		assertNull(ns("GET_ANALYSIS_DATA", "9001", "NoSuchGraph"));
		assertNull(ns("GRAPH_NAMES", "9999"));
	}

	@Test
	public void importsIntoGraphs() throws Exception
	{
		file("logs/TR9003/summary.top", "StartTime=1700000000000", "Status=Stopped");
		file("logs/TR9003/graphs.csv", "Time,Hits", "0,1");
		// Hits already exists, so CPU is the only new column.
		assertEquals(true, ns("CREATE_EXTERNAL_MONITOR_GDF", "9003", v("CPU", "Hits")));
		// Columns are matched by header name, not by position: Time and CPU are taken, Other is
		// dropped, and the reply counts the two rows.
		assertEquals(2, ns("IMPORT_CSV_DATA", "9003", file("imp/cpu.csv", "CPU,Time,Other", "55,10000,x", "60,20000,y").getPath()));
		// New times become new rows with empty cells for the other graphs, and the existing row at
		// 0 gets an empty CPU cell.
		assertEquals(v("Time,Hits,CPU", "0,1,", "10000,,55", "20000,,60"), ns("READ_FILE", path("logs/TR9003/graphs.csv")));
		// 1700000000000 ms is 14/Nov/2023:22:13:20 +0000
		String log = file("imp/access.log",
				"127.0.0.1 - - [14/Nov/2023:22:13:21 +0000] \"GET / HTTP/1.1\" 200 100",
				"127.0.0.1 - - [14/Nov/2023:22:13:29 +0000] \"GET /a HTTP/1.1\" 404 -",
				"127.0.0.1 - - [14/Nov/2023:22:13:45 +0000] \"GET /b HTTP/1.1\" 200 50",
				"not a log line").getPath();
		// With a 10 second interval, the three parsed lines fall 1, 9 and 25 seconds after
		// StartTime. The first two land in bucket 0 as 2 hits and 100 bytes, since a "-" size adds
		// nothing. The third lands in bucket 20000 as 1 hit and 50 bytes. The last line does not
		// parse.
		assertEquals(3, ns("IMPORT_APACHE_ACCESS_LOG_DATA", "9003", log, "10"));
		assertEquals(v("Time,Hits,CPU,Hits/Interval,Bytes/Interval", "0,1,,2,100", "10000,,55,,", "20000,,60,1,50"), ns("READ_FILE", path("logs/TR9003/graphs.csv")));
		assertEquals(3, ns("APACHE_ACCESS_PROCESS_ON_SERVER", "9003", log, "10"));
		// The empty cell at 10000 is skipped, which leaves 2.0 and 1.0.
		assertEquals(Arrays.asList(2.0, 1.0), ns("GET_ANALYSIS_DATA", "9003", "Hits/Interval"));
		assertNull(ns("IMPORT_CSV_DATA", "9003", path("imp/none.csv")));
	}

	@Test
	public void readsTransactions() throws Exception
	{
		assertEquals(v("Login,10,1,5,50,20", "Search,5,0,1,9,4"), ns("TRANS_SUMMARY_DATA", "9001"));
		// Only lines of the named transactions are returned.
		assertEquals(v("Search,5,0,1,9,4"), ns("TRANS_SPECIFIC_DATA", "9001", v("Search")));
		HashMap<String, Vector<Double>> cmp = (HashMap<String, Vector<Double>>) ns("TRANS_COMPARE_REPORT", "9001", "9002");
		// For Login the figures are the average in each run, 20 and 30, followed by the change (30
		// - 20) / 20 = 50 percent.
		assertEquals(Arrays.asList(20.0, 30.0, 50.0), cmp.get("Login"));
		// Only transactions present in both runs are compared, so Search and Checkout are absent.
		assertEquals(1, cmp.size());
		assertEquals(v("Login,Timeout,1"), ns("TRANS_FAILURE_ERROR_DATA", "9001", "Login"));
		// Names are gathered across runs, so Checkout from TR9002 appears beside Login and Search.
		assertTrue(((Vector) ns("GET_TRANSACTIONS")).containsAll(v("Login", "Search", "Checkout")));
		assertNull(ns("TRANS_SUMMARY_DATA", "9002x"));
	}

	@Test
	public void generatesEvents() throws Exception
	{
		// HighHits (Hits > 15) fires at 10000 with 20 and at 20000 with 30. FewErrors (Errors <=
		// 1) fires only at 0 with 1. Events are grouped by rule, in rule-file order.
		Vector<String> events = v("10000|HighHits|Hits|20", "20000|HighHits|Hits|30", "0|FewErrors|Errors|1");
		assertEquals(events, ns("GENERATE_EVENTS", "9001"));
		HashMap<String, Vector<String>> both = (HashMap<String, Vector<String>>) ns("GENERATE_EVENTS_FOR_COMPARE", "9001", "9002");
		assertEquals(events, both.get("9001"));
		// TR9002's Hits of 5 then 50 gives one HighHits event; it has no Errors column, so
		// FewErrors cannot fire.
		assertEquals(v("10000|HighHits|Hits|50"), both.get("9002"));
		assertEquals(both.get("9002"), ((HashMap) ns("GENERATE_EVENTS_FOR_ALL")).get("9002"));
		assertNull(ns("GENERATE_EVENTS", "9999"));
	}

	@Test
	public void computesPercentiles() throws Exception
	{
		PercentileDataDTO dto = new PercentileDataDTO(new double[] { 15, 20, 35, 40, 50 }, new double[] { 5, 30, 40, 50, 100 });
		// Results follow nearest rank. rank = ceil(p/100 × 5) gives ranks 1, 2, 2, 3 and 5 for 5,
		// 30, 40, 50 and 100, so the results are 15, 20, 20, 35 and 50.
		PercentileDataDTO answer = (PercentileDataDTO) ns("TRANS_PCT_DATA", dto);
		assertArrayEquals(new double[] { 15, 20, 20, 35, 50 }, answer.getResults(), 0);
		dto = new PercentileDataDTO(java.util.stream.IntStream.rangeClosed(1, 25).asDoubleStream().toArray(), new double[] { 28, 56 });
		// For the values 1 to 25, ceil(0.28 × 25) = 7 and ceil(0.56 × 25) = 14, so each result
		// equals its rank.
		assertArrayEquals(new double[] { 7, 14 }, ((PercentileDataDTO) ns("TRANS_PCT_DATA", dto)).getResults(), 0);
		// With no samples the results stay null.
		assertNull(((PercentileDataDTO) ns("TRANS_PCT_DATA", new PercentileDataDTO(new double[0], new double[] { 50 }))).getResults());
	}
}
