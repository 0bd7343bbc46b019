/*
 * Sends upload bytes to NetstormServlet through WebAppServer.send and checks what lands on disk,
 * covering raw files, zips, tars and zips built on the server. Helpers build the request vector,
 * read files back, build zip archives in memory and build tar archives with the system tar
 * command. Round trips compare bytes exactly. Malformed, truncated or escaping archives are
 * expected to be refused without writing outside the target.
 */
package prineRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prineRo.WebAppServer.file;
import static prineRo.WebAppServer.ns;
import static prineRo.WebAppServer.path;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class OperateUploadTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
	}

	/**
	 * The items become the command vector, with the operation name first and its arguments after
	 * it; bytes travel with the request as its payload.
	 */
	private static Object upload(byte[] bytes, Object... items) throws Exception
	{
		return WebAppServer.send("NetstormServlet", new Vector<Object>(Arrays.asList(items)), bytes);
	}

	private static byte[] read(String relPath) throws Exception
	{
		return Files.readAllBytes(new File(path(relPath)).toPath());
	}

	/**
	 * Arguments alternate entry name and content. A byte[] content is stored as is, and anything
	 * else as the bytes of its toString. An odd count fails on the missing content.
	 */
	private static byte[] zipOf(Object... namesAndContents) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream at the end of the try finishes the archive, writing its central
		// directory, before toByteArray reads the bytes.
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			for (int i = 0; i < namesAndContents.length; i += 2)
			{
				zip.putNextEntry(new ZipEntry(namesAndContents[i].toString()));
				zip.write(namesAndContents[i + 1] instanceof byte[] ? (byte[]) namesAndContents[i + 1] : namesAndContents[i + 1].toString().getBytes());
			}
		}
		return bytes.toByteArray();
	}

	private static byte[] tarOf(String dir, String... names) throws Exception
	{
		for (String name : names)
			file("up/tarsrc/" + dir + "/" + name, "text of " + name);
		File tar = new File(path("up/" + dir + ".tar"));
		// -C makes each entry start at dir, so names read like s1/flow.c; this needs a tar program
		// on the PATH.
		new ProcessBuilder("tar", "-cf", tar.getPath(), "-C", path("up/tarsrc"), dir).start().waitFor();
		return Files.readAllBytes(tar.toPath());
	}

	@Test
	public void uploadsEveryByte() throws Exception
	{
		// A fixed seed gives the same arbitrary binary content on every run, and that content must
		// arrive unchanged.
		byte[] data = new byte[70000];
		new Random(7).nextBytes(data);
		assertEquals(true, upload(data, "FILE_UPLOAD", path("up/file/data.bin")));
		assertArrayEquals(data, read("up/file/data.bin"));
		// The same bytes are stored as the entry inside.bin of a new zip.
		assertEquals(true, upload(data, "CREATE_ZIP_AND_UPLOAD", "inside.bin", path("up/file/packed.zip")));
		try (ZipFile zip = new ZipFile(path("up/file/packed.zip")))
		{
			assertArrayEquals(data, zip.getInputStream(zip.getEntry("inside.bin")).readAllBytes());
		}
	}

	@Test
	public void uploadsAndUnpacksZips() throws Exception
	{
		byte[] zip = zipOf("a.txt", "A", "dir/b.txt", "B");
		assertEquals(true, upload(zip, "FILE_UPLOAD_AND_UNZIP", path("up/z/in.zip"), path("up/z/out")));
		assertEquals("B", new String(read("up/z/out/dir/b.txt")));
		file("up/z2/out/a.txt", "old");
		// The pack holds a nested jar and a newer a.txt. After unzipping, a.txt is replaced and
		// the jar's x.class appears under lib.
		Files.write(new File(path("up/z2/pack.zip")).toPath(), zipOf("lib.jar", zipOf("x.class", "X"), "a.txt", "new"));
		assertEquals(true, ns("UNZIP_DIR_AND_FILES", path("up/z2/pack.zip"), path("up/z2/out"), true, "", ""));
		assertEquals("new", new String(read("up/z2/out/a.txt")));
		assertTrue(new File(path("up/z2/out/lib/x.class")).exists());
		assertEquals(false, ns("UNZIP_DIR_AND_FILES", path("up/z2/missing.zip"), path("up/z2/out"), false, "", ""));
		// An unknown user name makes the unzip fail.
		assertEquals(false, ns("UNZIP_DIR_AND_FILES", path("up/z2/pack.zip"), path("up/z2/out"), true, "nosuchuser", ""));
		assertEquals(false, upload("a text file that is not a zip archive".getBytes(), "FILE_UPLOAD_AND_UNZIP", path("up/z4/in.zip"), path("up/z4/out")));
		// An entry named ../escape.txt is refused, and nothing is written beside out.
		assertEquals(false, upload(zipOf("../escape.txt", "E"), "FILE_UPLOAD_AND_UNZIP", path("up/z3/in.zip"), path("up/z3/out")));
		assertTrue(!new File(path("up/z3/escape.txt")).exists());
	}

	@Test
	public void uploadsAndReadsTars() throws Exception
	{
		byte[] tar = tarOf("s1", "runlogic.c", "flow.c");
		// Entry order from the tar is not fixed, so the names are sorted before comparing; the
		// directory itself appears as s1/.
		assertEquals(Arrays.asList("s1/", "s1/flow.c", "s1/runlogic.c"), new ArrayList<Object>((Vector) upload(tar, "READ_TAR_FILE")) {{ sort(null); }});
		assertEquals(true, upload(tar, "UPLOAD_TAR_FILE_FROM_LOCAL", path("up/t/dest")));
		assertEquals("text of flow.c\n", new String(read("up/t/dest/s1/flow.c")));
		assertEquals(true, upload(tar, "TAR_FILE_UPLOAD_PROJ_SUBPROJ", "p", "sp"));
		assertTrue(new File(path("scripts/p/sp/s1/runlogic.c")).exists());
		assertEquals(false, upload("not a tar".getBytes(), "UPLOAD_TAR_FILE_FROM_LOCAL", path("up/t/bad")));
		assertNull(upload("not a tar".getBytes(), "READ_TAR_FILE"));
		// An archive cut to its first 1100 bytes is refused both when read and when unpacked.
		assertNull(upload(Arrays.copyOf(tar, 1100), "READ_TAR_FILE"));
		assertEquals(false, upload(Arrays.copyOf(tar, 1100), "UPLOAD_TAR_FILE_FROM_LOCAL", path("up/t/cut")));
	}

	@Test
	public void zipsOnServer() throws Exception
	{
		file("up/zs/dumps/one.txt", "1");
		file("up/zs/dumps/two.txt", "2");
		file("up/zs/dumps/sub/three.txt", "3");
		// CREATE_ZIP_FILE_ON_SERVER and the JMX variant take a path relative to workDir with a
		// leading slash, while the thread-dump variant takes the absolute path.
		String rel = WebAppServer.workDir.toPath().relativize(new File(path("up/zs")).toPath()).toString();
		String zipped = (String) ns("CREATE_ZIP_FILE_ON_SERVER", "/" + rel, "dumps", new Vector<String>(Arrays.asList("one.txt", "two.txt")));
		// The archive is named after the directory and placed beside it.
		assertEquals(path("up/zs/dumps.zip"), zipped);
		assertEquals(2, new ZipFile(zipped).size());
		// Zipping again rewrites dumps.zip, which then holds only two.txt.
		assertEquals(zipped, ns("CREATE_ZIP_FILE_ON_SERVER_FOR_MULTIPLE_THREADDUMPS", path("up/zs"), "dumps", new ArrayList<String>(Arrays.asList("two.txt"))));
		assertEquals(1, new ZipFile(zipped).size());
		// The whole directory is zipped recursively, with entries prefixed by dumps/.
		assertEquals(zipped, ns("CREATE_JMX_ZIP_FILE_ON_SERVER", "/" + rel, "dumps"));
		try (ZipFile zip = new ZipFile(zipped))
		{
			assertEquals("3\n", new String(zip.getInputStream(zip.getEntry("dumps/sub/three.txt")).readAllBytes()));
		}
		// A missing directory yields null, and so does a listed file that does not exist.
		assertNull(ns("CREATE_JMX_ZIP_FILE_ON_SERVER", "/" + rel, "missing"));
		assertNull(ns("CREATE_ZIP_FILE_ON_SERVER", "/" + rel, "dumps", new Vector<String>(Arrays.asList("none.txt"))));
	}
}
