/*
 * Checks the file operations reached through WebAppServer.ns against files made with
 * WebAppServer.file. The tests cover reads in several forms, listings, writes, copies and deletes,
 * property and keyword files, time and name conversion, and the null or false answers for missing
 * files. Each test works in its own folder under files/, and the server is started once for the
 * class.
 */
package prineRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prineRo.WebAppServer.file;
import static prineRo.WebAppServer.ns;
import static prineRo.WebAppServer.path;
import static prineRo.WebAppServer.v;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class OperateFilesTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
	}

	@Test
	public void reads() throws Exception
	{
		String f = file("files/read/a.txt", "one", "two", "three", "four").getPath();
		assertEquals(v("one", "two", "three", "four"), ns("READ_FILE", f));
		assertEquals(v("one", "two", "three", "four"), ns("GETDATAFORFILEWITHLOCK", f));
		// The raw bytes show each line stored with a trailing newline: 3+1+3+1+5+1+4+1 = 19 bytes,
		// the size expected below.
		assertArrayEquals("one\ntwo\nthree\nfour\n".getBytes(), (byte[]) ns("GET_FILEDATA_FROM_FILE", f));
		assertEquals(v("two", "three"), ns("READ_FILE_CONTENT_BY_OFFSET_LINENUM", f, "line", "2", "2"));
		// In offset mode 8 is a byte position: "one\n" and "two\n" take bytes 0 to 7, so reading
		// starts at "three".
		assertEquals(v("three"), ns("READ_FILE_CONTENT_BY_OFFSET_LINENUM", f, "offset", "8", "1"));
		try (GZIPOutputStream gz = new GZIPOutputStream(new FileOutputStream(path("files/read/b.txt.gz"))))
		{
			gz.write("zipped\nlines".getBytes());
		}
		assertEquals(v("zipped", "lines"), ns("READ_COMPRESSED_FILE", path("files/read/b.txt.gz")));
		// Given a name without .gz, this finds the compressed file; given a plain file, it reads
		// that file as is.
		assertEquals(v("zipped", "lines"), ns("READ_FILE_GZ", path("files/read/b.txt")));
		assertEquals(v("one", "two", "three", "four"), ns("READ_FILE_GZ", f));
		assertEquals(Arrays.asList(true, 19L, new File(f).lastModified(), false), ns("GET_FILE_INFO", f));
		assertEquals(19L, ns("GET_FILE_SIZE", f));
		// An extra File argument makes the size call answer null.
		assertNull(ns("GET_FILE_SIZE", f, new File(f)));
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path("files/read/obj.ser"))))
		{
			out.writeObject(v("kept"));
		}
		assertEquals(v("kept"), ns("GET_FILE_OBJ_COPY", path("files/read/obj.ser")));
	}

	@Test
	public void readsLogFromOffset() throws Exception
	{
		String f = file("files/log/run.log", "INFO start", "ERROR one", "info two", "ERROR three", "INFO end").getPath();
		Vector<Object> first = (Vector<Object>) ns("READ_LOG_FILE", f, "0", "1", "0", "1", "ERROR");
		// The first element is a byte offset: "INFO start" and "ERROR one" with their newlines
		// take 11+10 = 21 bytes, so it ends just after the returned line.
		assertEquals(Arrays.asList(21L, v("ERROR one")), first);
		// Passing 21 back resumes there; "info two" and "ERROR three" add 9+12 bytes to reach 42.
		assertEquals(Arrays.asList(42L, v("ERROR three")), ns("READ_LOG_FILE", f, "21", "1", "0", "1", "ERROR"));
		// 51 is the whole file: 42 plus the 9 bytes of "INFO end".
		assertEquals(Arrays.asList(51L, v("info two", "INFO end")), ns("READ_LOG_FILE", f, "0", "2", "1", "0", "info"));
		assertEquals(Arrays.asList(51L, v("INFO end")), ns("READ_SYNCPOINT_SUMMARY_FILE", f, "0", "5", "INFO end"));
	}

	@Test
	public void lists() throws Exception
	{
		file("files/list/a.log");
		file("files/list/b.txt");
		file("files/list/sub/c.txt");
		String dir = path("files/list");
		// The expected order is by name, and only the top level is listed.
		assertEquals(v("a.log", "b.txt", "sub"), ns("GET_LIST", dir));
		assertEquals(v("b.txt"), ns("GET_SPECIFIC_FILE_LIST", dir, ".txt"));
		assertEquals(v("sub"), ns("GET_LIST_OF_DIRS", dir));
		// Here folders are marked with a trailing slash, while the next form also walks into them.
		assertEquals(v("a.log", "b.txt", "sub/"), ns("GET_LIST_OF_FILE_AND_DIR", dir));
		assertEquals(v("a.log", "b.txt", "sub", "sub/c.txt"), ns("GET_LIST_OF_FILE_AND_DIR_FROM_SERVER", dir));
		assertEquals(true, ns("IS_DIR", dir));
		assertEquals(false, ns("IS_DIR", path("files/list/a.log")));
		assertEquals(true, ns("IS_FILE_AVAL", path("files/list/a.log")));
		assertEquals(WebAppServer.workDir.getPath(), ns("get_Config_Work_Path"));
	}

	@Test
	public void writesCopiesAndDeletes() throws Exception
	{
		assertEquals(true, ns("CREATE_DIRS", path("files/w/x"), path("files/w/y")));
		assertEquals(true, ns("CREATE_FILE_AND_CONTENTS", path("files/w/x/f.txt"), v("l1", "l2")));
		assertEquals(true, ns("CREATE_FILE_AND_CONTENTS", path("files/w/x/g.txt"), "single"));
		assertEquals(v("single"), ns("READ_FILE", path("files/w/x/g.txt")));
		assertEquals(true, ns("COPY_DIR_FILES", path("files/w/x"), path("files/w/copy"), "true"));
		assertEquals(v("l1", "l2"), ns("READ_FILE", path("files/w/copy/f.txt")));
		assertEquals(true, ns("RENAME_FILE_ON_SERVER", path("files/w/copy/f.txt"), path("files/w/copy/h.txt")));
		assertEquals(true, ns("DELETE_FILE", path("files/w/copy/h.txt")));
		assertEquals(true, ns("DELETE_MULTIPLE_FILES", path("files/w/x/f.txt") + "," + path("files/w/x/g.txt")));
		assertEquals(true, ns("DELETE_DIRECTORY", path("files/w")));
		assertFalse(new File(path("files/w")).exists());
		file("files/p/app.properties", "# comment", "a = 1", "b=2");
		HashMap<String, String> change = new HashMap<String, String>();
		change.put("b", "3");
		change.put("c", "4");
		assertEquals(true, ns("UPDATE_PROPERTY_FILES", path("files/p/app.properties"), change));
		// The changed key is rewritten as "b = 3" and the new key is appended; the comment and the
		// untouched line stay as they were.
		assertEquals(v("# comment", "a = 1", "b = 3", "c = 4"), ns("READ_FILE", path("files/p/app.properties")));
		assertEquals(true, ns("CREATE ENCODE FILE", path("files/p/menu.txt"), v("name=a b&c", "other=x")));
		// Only the part after '=' is encoded: the space becomes '+' and '&' becomes %26.
		assertEquals(v("name=a+b%26c", "other=x"), ns("READ_FILE", path("files/p/menu.txt")));
	}

	@Test
	public void keywords() throws Exception
	{
		String f = file("files/k/s.conf", "NUM_USERS 10", "SGROUP g1 script1", "SGROUP g2 script2", "", "NO_VALUE").getPath();
		assertEquals("10", ns("GET_KEYWORD_VALUE", f, "NUM_USERS"));
		assertEquals(v("g1 script1", "g2 script2"), ns("GET_KEYWORD_VALUES", f, "SGROUP"));
		HashMap<String, Vector<String>> both = (HashMap<String, Vector<String>>) ns("GET_KEYWORD_VALUES_FOR_MORE_THAN_ONE", f, v("NUM_USERS", "MISSING"));
		assertEquals(v("10"), both.get("NUM_USERS"));
		// An absent keyword maps to an empty vector, not to null.
		assertEquals(v(), both.get("MISSING"));
		assertEquals(true, ns("CHECK COL_DELIMITER", file("files/k/c.csv", "a,b", "", "c,d").getPath(), ","));
		// The blank line in c.csv does not count against it, while the line "c", which has no
		// comma, makes d.csv fail.
		assertEquals(false, ns("CHECK COL_DELIMITER", file("files/k/d.csv", "a,b", "c").getPath(), ","));
	}

	@Test
	public void timesAndNames() throws Exception
	{
		// 1 h, 2 min and 3 s give 3600000 + 120000 + 3000 = 3723000 ms; a time without seconds
		// gives null.
		assertEquals(3723000L, ns("CONVERT_STRING_TIME_TO_MS", "01:02:03"));
		assertEquals(Arrays.asList(1000L, 60000L), ns("CONVERT_STRING_TIME_TO_MS", v("00:00:01", "00:01:00")));
		assertNull(ns("CONVERT_STRING_TIME_TO_MS", "12:00"));
		long now = System.currentTimeMillis();
		assertTrue(Math.abs((Long) ns("USER_NOTE_TIME") - now) < 60000);
		assertTrue(Math.abs(((Date) ns("DATE_FROM_SERVER")).getTime() - now) < 60000);
		assertTrue(((String) ns("SERVER_DATE_TIME")).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(java.util.TimeZone.getDefault().getID(), ns("TIME_ZONE"));
		assertEquals("a+b%2Fc", ns("GET ESCAPE NAME VALUE", "a b/c"));
		// Here the whole string is encoded, '=' included, unlike the file written by CREATE ENCODE
		// FILE.
		assertEquals(v("x%3Dy", "z"), ns("GET ESCAPE NAME VALUE", v("x=y", "z")));
	}

	@Test
	public void missingFilesAnswerNullOrFalse() throws Exception
	{
		String missing = path("files/none/missing.txt");
		assertNull(ns("READ_FILE", missing));
		assertNull(ns("READ_FILE_GZ", missing));
		assertNull(ns("GET_FILE_SIZE", missing));
		assertNull(ns("GET_LIST", missing));
		assertNull(ns("GET_KEYWORD_VALUE", missing, "X"));
		assertNull(ns("READ_LOG_FILE", missing, "0", "1", "0", "1", ""));
		assertEquals(Arrays.asList(false, 0L, 0L, false), ns("GET_FILE_INFO", missing));
		assertEquals(false, ns("IS_FILE_AVAL", missing));
		assertEquals(false, ns("DELETE_FILE", missing));
		assertEquals(false, ns("DELETE_DIRECTORY", missing));
		assertEquals(false, ns("COPY_DIR_FILES", missing, path("files/none/to"), "true"));
		assertEquals(false, ns("RENAME_FILE_ON_SERVER", missing, path("files/none/to")));
		// A mode other than line or offset answers null, even for a file that exists.
		assertNull(ns("READ_FILE_CONTENT_BY_OFFSET_LINENUM", file("files/none/x.txt", "a").getPath(), "word", "1", "1"));
	}
}
