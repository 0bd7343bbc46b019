/*
 * Drives topology, instrumentation-profile, functional-group, collection and reference-data
 * operations through ns, mostly checking the boolean replies and the directories and files they
 * leave. setUp seeds run TR9301 with one Hits column per location and copies the error-code and
 * geomap reference files from work/etc. It also lays out a default instrumentation profile and the
 * discovered browse paths. Profiles move from discover to manage to deploy and are then applied to
 * a JVM directory under topology. Because of that chain, the order of calls inside
 * managesInstrumentationProfiles matters.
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class OperateTopologyTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
		file("logs/TR9301/summary.top", "Status=Stopped");
		// Columns are named Hits:location; Mumbai has an empty cell at 10000.
		file("logs/TR9301/graphs.csv", "Time,Hits:London,Hits:Mumbai", "0,3,1", "10000,4,");
		// Reads each reference file from work/etc, relative to the working directory, and writes
		// it under the served tree line by line.
		for (String name : new String[] { "errorcodes.dat", "geomap.dat" })
			file("etc/" + name, new String(Files.readAllBytes(Paths.get("work/etc/" + name))).split("\n"));
		file("ndprof/default.xml", "<profile default='true'/>");
		file("ndprof/discover/browsePaths.dat", "/opt/app/lib", "/opt/app/classes");
	}

	@Test
	public void buildsTopology() throws Exception
	{
		assertEquals(true, ns("ADD_TIER_INFO", "web"));
		assertEquals(true, ns("ADD_SERVER_INFO", "web", "host1"));
		// Adding an app instance also creates its server, host2, and path, as the directory check
		// shows; db is a new tier.
		assertEquals(true, ns("ADD_APP_INSTANCE_INFO", "web", "host2", "jvm1"));
		assertEquals(true, ns("ADD_APP_INSTANCE_INFO", "db", "host3", "pg"));
		assertTrue(new File(path("topology/web/host2/jvm1")).isDirectory());
		assertTrue(((Vector) ns("get_Server_Names")).containsAll(v("host1", "host2", "host3")));
		// A server name that leads out of the tier directory is refused.
		assertEquals(false, ns("ADD_SERVER_INFO", "web", "../escape"));
		HashMap<String, String> rename = new HashMap<String, String>();
		rename.put("web", "frontend");
		// The rename map is stored against TR9301 and reads back equal; the unknown run TR9399 is
		// refused.
		assertEquals(true, ns("WRITE_RENAME_TIER", "9301", rename));
		assertEquals(rename, ns("READ_RENAME_TIER", "9301"));
		assertEquals(false, ns("WRITE_RENAME_TIER", "9399", rename));
	}

	@Test
	public void managesInstrumentationProfiles() throws Exception
	{
		String upload = file("incoming/found.xml", "<discovered/>").getPath();
		// The uploaded file joins the discovered profiles and keeps its name, found.xml.
		assertEquals(true, ns("Add_Discover_Instrumentation_Profile_To_server", upload));
		file("ndprof/discover/old.xml", "<old/>");
		// XML files are listed in name order, and browsePaths.dat is left out.
		assertEquals(v("found.xml", "old.xml"), ns("get_List_Of_XML_File_Discover_Instrumentation_Data"));
		assertEquals(true, ns("Delete_Discover_Instrumentation_From_Server", new String[] { "old.xml" }));
		// Deleting a file that is already gone returns false, and so does an empty name.
		assertEquals(false, ns("Delete_Discover_Instrumentation_From_Server", new String[] { "old.xml" }));
		assertEquals(false, ns("Delete_Discover_Instrumentation_From_Server", new String[] { "" }));
		// Both calls return the lines of browsePaths.dat in file order.
		assertEquals(v("/opt/app/lib", "/opt/app/classes"), ns("get_Added_BrowsePath_To_Table_Discover_Instrumentation_Data"));
		assertEquals(v("/opt/app/lib", "/opt/app/classes"), ns("get_Vallues_In_Vector_By_readin_File"));

		assertEquals(true, ns("Create_Default_Profile", "app.xml"));
		// A second default profile with the same name is refused.
		assertEquals(false, ns("Create_Default_Profile", "app.xml"));
		assertEquals(true, ns("Save_Managed_Instrumentation_Profile_To_Server", "app.xml", "<profile custom='1'/>"));
		// Save As copies app.xml's current content into copy.xml.
		assertEquals(true, ns("Save_As_Managed_Instrumentation_Profile_To_Server", "app.xml", "copy.xml"));
		assertEquals("<profile custom='1'/>", ((HashMap) ns("get_data_For_Provided_Manage_Instrumentation_Profile", new String[] { "copy.xml" })).get("copy.xml"));
		assertEquals(true, ns("Reset_To_Default_Manage_Instrumentation", "copy.xml"));
		assertEquals(v("app.xml", "copy.xml"), ns("get_List_Of_XML_File_Manage_Instrumentation_Profile"));
		assertEquals(true, ns("delete_Managed_Instrumentation_Profile_To_Server", "copy.xml"));
		assertNull(ns("get_data_For_Provided_Manage_Instrumentation_Profile", new String[] { "copy.xml" }));
		// Written directly as one profile|tier|server|instance line.
		file("ndprof/manage/servers.dat", "app.xml|web|host1|jvm1");
		assertEquals(v("app.xml|web|host1|jvm1"), ns("get_Added_Server_List_Manage_Instrumentation_Profile"));

		assertEquals(true, ns("Add_Deploy_Instrumentation_Profile_To_Server", "app.xml", "web", "host1", "jvm1"));
		assertEquals(v("app.xml"), ns("get_List_Of_XML_File_Diploy_Instrumentation_Profile"));
		assertEquals(v("app.xml|web|host1|jvm1"), ns("get_Added_Server_List_Diploy_Instrumentation_Profile"));
		assertEquals(true, ns("Save_Managed_Instrumentation_Profile_To_Server", "app.xml", "<profile v='2'/>"));
		// Returns 1, the count of deployed profiles refreshed from manage; deploy/app.xml then
		// holds the v='2' content.
		assertEquals(1, ns("Update_Deploy_Instrumentation_Profile_To_Server"));
		assertEquals(v("<profile v='2'/>"), ns("READ_FILE", path("ndprof/deploy/app.xml")));
		assertEquals(true, ns("Delete_Deploy_Instrumentation_Profile_To_Server", "app.xml|web|host1|jvm1"));
		// Removing the same deployment again returns false.
		assertEquals(false, ns("Delete_Deploy_Instrumentation_Profile_To_Server", "app.xml|web|host1|jvm1"));
		// Creates host1/jvm1 under web before the apply; jvm9, which is never created, is refused
		// below.
		ns("ADD_APP_INSTANCE_INFO", "web", "host1", "jvm1");
		// Applying copies the profile into the instance directory.
		assertEquals(true, ns("Apply_Profile_To_JVM", "app.xml", "web", "host1", "jvm1"));
		assertTrue(new File(path("topology/web/host1/jvm1/app.xml")).exists());
		assertEquals(false, ns("Apply_Profile_To_JVM", "app.xml", "web", "host1", "jvm9"));
	}

	@Test
	public void keepsFunctionalGroups() throws Exception
	{
		// Groups are name|pattern lines, and delete matches by name.
		assertEquals(true, ns("save_FunctionalGroup_To_Server", "orders|com.shop.Order*"));
		assertEquals(true, ns("save_FunctionalGroup_To_Server", "users|com.shop.User*"));
		assertEquals(true, ns("delete_FunctionalGroup_From_Server", "orders"));
		assertEquals(false, ns("delete_FunctionalGroup_From_Server", "orders"));
		assertEquals(v("users|com.shop.User*"), ns("get_data_For_Functional_group"));
		// Update replaces the whole list with the lines given.
		assertEquals(true, ns("update_FunctionalGroup_From_Server", v("all|com.shop.*")));
		assertEquals(v("all|com.shop.*"), ns("get_data_For_Functional_group"));
	}

	@Test
	public void keepsCollections() throws Exception
	{
		assertEquals(true, ns("COLLECTION_DATA_FILE", "nightly", "Hits", v("1", "2")));
		// Writing to an existing collection graph appends, so Hits holds 1, 2 and 3.
		assertEquals(true, ns("COLLECTION_DATA_FILE", "nightly", "Hits", v("3")));
		assertEquals(true, ns("COLLECTION_DATA_FILE", "weekly", "Resp", v("9")));
		assertEquals(v("1", "2", "3"), ns("COLLECTION_GRAPH_DATA", "nightly", "Hits"));
		assertEquals(v("nightly", "weekly"), ns("COLLECTION_LIST"));
		// This operation name contains a space.
		assertEquals(true, ns("Delete Collection", "weekly"));
		assertEquals(false, ns("Delete Collection", "weekly"));
		// Delete removes the collection directory, so reading from it afterwards yields null.
		assertFalse(new File(path("collections/weekly")).exists());
		assertNull(ns("COLLECTION_GRAPH_DATA", "weekly", "Resp"));
	}

	@Test
	public void readsReferenceData() throws Exception
	{
		// Each line is name|latitude|longitude|sum of that location's Hits. London is 3 + 4 = 7.0.
		// Mumbai is 1 plus an empty cell, 1.0. NewYork has no column and gets 0.0.
		assertEquals(v("NewYork|40.71|-74.01|0.0", "London|51.51|-0.13|7.0", "Mumbai|19.08|72.88|1.0"), ns("GeoMap_Data", "9301"));
		assertEquals(v("Connection Timed Out", "Connection Refused"), ns("GET_ERROR_CODE", "2"));
		// An unknown code gives an empty vector rather than null, while the unknown run TR9399
		// gives null.
		assertEquals(v(), ns("GET_ERROR_CODE", "7"));
		assertNull(ns("GeoMap_Data", "9399"));
	}
}
