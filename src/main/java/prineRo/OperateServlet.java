package prineRo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletInputStream;
import javax.swing.tree.DefaultMutableTreeNode;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ScriptFlowUtils;

/**
 * The work behind NetstormServlet's requests, on the plain text files of the work directory W
 * (Config.getWorkPath()). A method that cannot do its work logs and returns null or false.
 */
public class OperateServlet
{
	private static final String className = "OperateServlet";

	/*---------------------------------------- shared helpers ----------------------------------------*/

	private interface Job<T> { T run() throws Exception; }

	// Runs job; on any exception logs it and answers onFail.
	private static <T> T call(String method, T onFail, Job<T> job)
	{
		try
		{
			Log.debugLog(className, method, "", "", "Method called");
			return job.run();
		}
		catch (Exception ex)
		{
			Log.stackTraceLog(className, method, "", "", "Exception - ", ex);
			return onFail;
		}
	}

	private static String arg(Vector v, int i)
	{
		return v.get(i).toString();
	}

	static File wFile(String relPath)
	{
		return new File(Config.getWorkPath(), relPath);
	}

	static File trDir(Object testRun)
	{
		return wFile("logs/TR" + testRun);
	}

	static Vector<String> readLines(File file) throws Exception
	{
		return new Vector<String>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
	}

	static String readText(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	// Lines of the file, an empty list when it does not exist yet.
	static Vector<String> readLinesIfAny(File file) throws Exception
	{
		return file.exists() ? readLines(file) : new Vector<String>();
	}

	static Boolean writeLines(File file, Collection<?> lines, boolean append) throws Exception
	{
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		StringBuilder sb = new StringBuilder();
		if (append && file.length() > 0)
			try (RandomAccessFile raf = new RandomAccessFile(file, "r"))
			{
				raf.seek(file.length() - 1);
				if (raf.read() != '\n')
					sb.append('\n');
			}
		for (Object line : lines)
			sb.append(line).append('\n');
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8), append
				? new StandardOpenOption[] { StandardOpenOption.CREATE, StandardOpenOption.APPEND }
				: new StandardOpenOption[] { StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE });
		return Boolean.TRUE;
	}

	// Names in dir, sorted: kind 'f' files, 'd' folders, 'a' both; suffix filters and is cut off when cut.
	static Vector<String> list(File dir, char kind, String suffix, boolean cut) throws Exception
	{
		if (!dir.isDirectory())
			throw new IllegalArgumentException("Not a directory - " + dir);
		Vector<String> names = new Vector<String>();
		for (File f : dir.listFiles())
		{
			if ((kind == 'f' && f.isDirectory()) || (kind == 'd' && !f.isDirectory()))
				continue;
			if (suffix != null && !f.getName().endsWith(suffix))
				continue;
			names.add(cut && suffix != null ? f.getName().substring(0, f.getName().length() - suffix.length()) : f.getName());
		}
		names.sort(null);
		return names;
	}

	static Vector<String> runCommand(File dir, String cmdName, String... args)
	{
		return new CmdExec().getResultByCommand(cmdName, Arrays.asList(args), dir);
	}

	// Values of the lines "KEYWORD value..." whose keyword is the given one.
	static Vector<String> keywordValues(List<String> lines, String keyword)
	{
		Vector<String> values = new Vector<String>();
		for (String line : lines)
		{
			String[] parts = line.trim().split("\\s+", 2);
			if (parts[0].equals(keyword))
				values.add(parts.length > 1 ? parts[1] : "");
		}
		return values;
	}

	// Replaces or adds "key = value" lines, keeping the others.
	static Boolean updateKeyValues(File file, Map<?, ?> keyValues) throws Exception
	{
		Vector<String> lines = readLinesIfAny(file);
		Map<Object, Object> pending = new LinkedHashMap<Object, Object>(keyValues);
		for (int i = 0; i < lines.size(); i++)
		{
			int eq = lines.get(i).indexOf('=');
			String key = eq == -1 ? null : lines.get(i).substring(0, eq).trim();
			if (key != null && pending.containsKey(key))
				lines.set(i, key + " = " + pending.remove(key));
		}
		for (Map.Entry<Object, Object> e : pending.entrySet())
			lines.add(e.getKey() + " = " + e.getValue());
		return writeLines(file, lines, false);
	}

	static HashMap<String, String> readKeyValues(File file, String separator) throws Exception
	{
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		for (String line : readLines(file))
		{
			int i = line.indexOf(separator);
			if (i > 0 && !line.startsWith("#"))
				map.put(line.substring(0, i).trim(), line.substring(i + separator.length()).trim());
		}
		return map;
	}

	static Boolean delete(File file) throws Exception
	{
		if (!file.exists())
			return Boolean.FALSE;
		if (file.isDirectory())
			try (Stream<Path> walk = Files.walk(file.toPath()))
			{
				for (Path p : walk.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList()))
					Files.delete(p);
			}
		else
			Files.delete(file.toPath());
		return Boolean.TRUE;
	}

	static Boolean copy(File src, File dest, boolean recursive) throws Exception
	{
		if (!src.exists())
			return Boolean.FALSE;
		if (!src.isDirectory())
		{
			dest.getParentFile().mkdirs();
			Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return Boolean.TRUE;
		}
		dest.mkdirs();
		for (File f : src.listFiles())
			if (recursive || !f.isDirectory())
				copy(f, new File(dest, f.getName()), recursive);
		return Boolean.TRUE;
	}

	static void copyStream(InputStream in, File dest) throws Exception
	{
		dest.getAbsoluteFile().getParentFile().mkdirs();
		Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	// Every path below dir, relative to it, folders included.
	static Vector<String> walk(File dir) throws Exception
	{
		try (Stream<Path> walk = Files.walk(dir.toPath()))
		{
			return walk.filter(p -> !p.equals(dir.toPath())).map(p -> dir.toPath().relativize(p).toString()).sorted()
					.collect(Collectors.toCollection(Vector::new));
		}
	}

	/*---------------------------------------- files and folders ----------------------------------------*/

	public static Long getUserNoteTime()
	{
		return System.currentTimeMillis();
	}

	public static byte[] getFileDataFromFile(Vector v)
	{
		return call("getFileDataFromFile", null, () -> Files.readAllBytes(new File(arg(v, 1)).toPath()));
	}

	public static Object convertStringTimeToMiliseconds(Vector v)
	{
		return call("convertStringTimeToMiliseconds", null, () -> {
			if (!(v.get(1) instanceof Collection))
				return timeToMs(arg(v, 1));
			Vector<Long> result = new Vector<Long>();
			for (Object time : (Collection) v.get(1))
				result.add(timeToMs(time.toString()));
			return result;
		});
	}

	private static Long timeToMs(String time)
	{
		String[] f = time.trim().split(":");
		if (f.length != 3)
			throw new IllegalArgumentException("Time is not HH:MM:SS - " + time);
		return ((Long.parseLong(f[0]) * 60 + Long.parseLong(f[1])) * 60 + Long.parseLong(f[2])) * 1000;
	}

	// v1 path, v2 "offset" (v3 a byte offset) or "line" (v3 a line number from 1), v4 how many lines.
	public static Vector<String> readFileContentByOffsetOrLineNum(Vector v)
	{
		return call("readFileContentByOffsetOrLineNum", null, () -> {
			long start = Long.parseLong(arg(v, 3));
			int count = Integer.parseInt(arg(v, 4));
			Vector<String> lines = new Vector<String>();
			try (RandomAccessFile raf = new RandomAccessFile(arg(v, 1), "r"))
			{
				if (arg(v, 2).equals("offset"))
					raf.seek(start);
				else if (arg(v, 2).equals("line"))
					for (long i = 1; i < start && raf.readLine() != null; i++);
				else
					throw new IllegalArgumentException("Unknown mode - " + arg(v, 2));
				String line;
				while (lines.size() < count && (line = raf.readLine()) != null)
					lines.add(new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
			return lines;
		});
	}

	public static Vector<Object> getFileInfo(Vector v)
	{
		return call("getFileInfo", null, () -> {
			File f = new File(arg(v, 1));
			return new Vector<Object>(Arrays.asList(f.exists(), f.length(), f.lastModified(), f.isDirectory()));
		});
	}

	public static String getTimeZone(Vector v)
	{
		return TimeZone.getDefault().getID();
	}

	public static Boolean copyDirAndFiles(Vector v)
	{
		return call("copyDirAndFiles", Boolean.FALSE, () -> copy(new File(arg(v, 1)), new File(arg(v, 2)), v.size() < 4 || Boolean.parseBoolean(arg(v, 3))));
	}

	public static Boolean renameFileOnServer(Vector v)
	{
		return call("renameFileOnServer", Boolean.FALSE, () -> new File(arg(v, 1)).renameTo(new File(arg(v, 2))));
	}

	public static Boolean isFileAvailOnServer(Vector v)
	{
		return call("isFileAvailOnServer", Boolean.FALSE, () -> new File(arg(v, 1)).exists());
	}

	public static Long getFileSize(Vector v)
	{
		return call("getFileSize", null, () -> Files.size(new File(arg(v, 1)).toPath()));
	}

	public static Vector<String> getListOfDir(Vector v)
	{
		return call("getListOfDir", null, () -> list(new File(arg(v, 1)), 'a', null, false));
	}

	public static Vector<String> getListOfFiles(Vector v)
	{
		return call("getListOfFiles", null, () -> list(new File(arg(v, 1)), 'a', arg(v, 2), false));
	}

	public static Boolean isDir(Vector v)
	{
		return call("isDir", Boolean.FALSE, () -> new File(arg(v, 1)).isDirectory());
	}

	public static Boolean deleteFile(String path)
	{
		return call("deleteFile", Boolean.FALSE, () -> new File(path).isFile() && delete(new File(path)));
	}

	public static Boolean deleteMultipleFiles(String paths)
	{
		return call("deleteMultipleFiles", Boolean.FALSE, () -> {
			boolean all = true;
			for (String path : paths.split(","))
				all = deleteFile(path.trim()) && all;
			return all;
		});
	}

	public static Vector<String> getFileDataWithLock(Vector v)
	{
		return call("getFileDataWithLock", null, () -> {
			try (FileChannel channel = FileChannel.open(new File(arg(v, 1)).toPath(), StandardOpenOption.READ);
					FileLock lock = channel.lock(0, Long.MAX_VALUE, true))
			{
				return readLines(new File(arg(v, 1)));
			}
		});
	}

	public static Boolean deleteDirectory(String path)
	{
		return call("deleteDirectory", Boolean.FALSE, () -> new File(path).isDirectory() && delete(new File(path)));
	}

	public static Vector<String> readFile(String path)
	{
		return call("readFile", null, () -> readLines(new File(path)));
	}

	public static Vector<String> readCompressedFile(Vector v)
	{
		return call("readCompressedFile", null, () -> readGz(new File(arg(v, 1))));
	}

	private static Vector<String> readGz(File file) throws Exception
	{
		try (InputStream in = new GZIPInputStream(new FileInputStream(file)))
		{
			return new Vector<String>(Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")));
		}
	}

	public static Vector<String> readFileAndGzFile(String path)
	{
		return call("readFileAndGzFile", null, () -> new File(path).exists() ? readLines(new File(path)) : readGz(new File(path + ".gz")));
	}

	public static Boolean createDirs(Vector v)
	{
		return call("createDirs", Boolean.FALSE, () -> {
			boolean all = v.size() > 1;
			for (int i = 1; i < v.size(); i++)
				all = (new File(arg(v, i)).mkdirs() || new File(arg(v, i)).isDirectory()) && all;
			return all;
		});
	}

	public static Date getServerDate()
	{
		return new Date();
	}

	public static Vector<String> getKeywordValues(Vector v)
	{
		return call("getKeywordValues", null, () -> keywordValues(readLines(new File(arg(v, 1))), arg(v, 2)));
	}

	public static HashMap<String, Vector<String>> getKeywordValuesForMoreThanOneExist(Vector v)
	{
		return call("getKeywordValuesForMoreThanOneExist", null, () -> {
			Vector<String> lines = readLines(new File(arg(v, 1)));
			HashMap<String, Vector<String>> map = new HashMap<String, Vector<String>>();
			for (Object keyword : (Collection) v.get(2))
				map.put(keyword.toString(), keywordValues(lines, keyword.toString()));
			return map;
		});
	}

	public static Object getCopiedObject(Vector v)
	{
		return call("getCopiedObject", null, () -> {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(arg(v, 1))))
			{
				return in.readObject();
			}
		});
	}

	/**
	 * Reads from offset the lines holding searchText (all lines when it is empty): the first
	 * maxLines of them, or with fromEnd 1 the last maxLines up to the end of the file. Answers
	 * [offset after the last line read, lines].
	 */
	public static Vector<Object> readLogFile(String path, long offset, int maxLines, int fromEnd, int caseSensitive, String searchText)
	{
		return call("readLogFile", null, () -> {
			String search = searchText == null ? "" : (caseSensitive == 1 ? searchText : searchText.toLowerCase());
			Vector<String> lines = new Vector<String>();
			long newOffset;
			try (RandomAccessFile raf = new RandomAccessFile(path, "r"))
			{
				raf.seek(offset);
				String line;
				while ((fromEnd == 1 || lines.size() < maxLines) && (line = raf.readLine()) != null)
				{
					line = new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
					if ((caseSensitive == 1 ? line : line.toLowerCase()).contains(search))
						lines.add(line);
					if (fromEnd == 1 && lines.size() > maxLines)
						lines.remove(0);
				}
				newOffset = raf.getFilePointer();
			}
			return new Vector<Object>(Arrays.asList(newOffset, lines));
		});
	}

	public static Vector<Object> readSyncPointFile(String path, long offset, int maxLines, String searchText, int fromEnd)
	{
		return readLogFile(path, offset, maxLines, fromEnd, 1, searchText);
	}

	public static Boolean updatePropFiles(Vector v)
	{
		return call("updatePropFiles", Boolean.FALSE, () -> updateKeyValues(new File(arg(v, 1)), (Map) v.get(2)));
	}

	public static Vector<String> getListOfDirs(Vector v)
	{
		return call("getListOfDirs", null, () -> list(new File(arg(v, 1)), 'd', null, false));
	}

	public static Vector<String> getListOfFileAndDirOfGivenPath(Vector v)
	{
		return call("getListOfFileAndDirOfGivenPath", null, () -> {
			Vector<String> names = list(new File(arg(v, 1)), 'a', null, false);
			names.replaceAll(name -> new File(arg(v, 1), name).isDirectory() ? name + "/" : name);
			return names;
		});
	}

	public static Vector<String> getListOfFileAndDirFromServer(Vector v)
	{
		return call("getListOfFileAndDirFromServer", null, () -> walk(new File(arg(v, 1))));
	}

	public static String getConfigWorkPath()
	{
		return Config.getWorkPath();
	}

	public static Boolean createFileAndUpdateContents(Vector v)
	{
		return call("createFileAndUpdateContents", Boolean.FALSE, () -> v.get(2) instanceof Collection
				? writeLines(new File(arg(v, 1)), (Collection) v.get(2), false)
				: writeLines(new File(arg(v, 1)), Arrays.asList(arg(v, 2)), false));
	}

	public static String getKeyWordValue(Vector v)
	{
		return call("getKeyWordValue", null, () -> {
			Vector<String> values = keywordValues(readLines(new File(arg(v, 1))), arg(v, 2));
			return values.isEmpty() ? null : values.get(0);
		});
	}

	public static String getServerDateTime()
	{
		return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
	}

	public static Object getNameEscapeValue(Vector v)
	{
		return call("getNameEscapeValue", null, () -> {
			if (!(v.get(1) instanceof Collection))
				return URLEncoder.encode(arg(v, 1), "UTF-8");
			Vector<String> result = new Vector<String>();
			for (Object name : (Collection) v.get(1))
				result.add(URLEncoder.encode(name.toString(), "UTF-8"));
			return result;
		});
	}

	public static Boolean getEncodeFileForActionMenu(Vector v)
	{
		return call("getEncodeFileForActionMenu", Boolean.FALSE, () -> {
			Vector<String> lines = new Vector<String>();
			for (Object line : (Collection) v.get(2))
			{
				String[] nameValue = line.toString().split("=", 2);
				lines.add(nameValue[0] + "=" + (nameValue.length > 1 ? URLEncoder.encode(nameValue[1], "UTF-8") : ""));
			}
			return writeLines(new File(arg(v, 1)), lines, false);
		});
	}

	public static Boolean isColDelimiterAvailable(Vector v)
	{
		return call("isColDelimiterAvailable", Boolean.FALSE, () -> readLines(new File(arg(v, 1))).stream()
				.filter(line -> line.trim().length() > 0).allMatch(line -> line.contains(arg(v, 2))));
	}

	/*---------------------------------------- upload, zip and tar ----------------------------------------*/

	// The upload's bytes follow the serialized Vector on the request stream. The servlet's
	// ObjectInputStream reads no further than the Vector (it leaves block-data mode without
	// reading ahead), so what is left of sin is the whole upload.
	public static Boolean fileUpload(ServletInputStream sin, Vector v)
	{
		return call("fileUpload", Boolean.FALSE, () -> {
			copyStream(sin, new File(arg(v, 1)));
			return Boolean.TRUE;
		});
	}

	public static Boolean fileUploadAndUnzip(ServletInputStream sin, Vector v)
	{
		return call("fileUploadAndUnzip", Boolean.FALSE, () -> {
			copyStream(sin, new File(arg(v, 1)));
			return unzip(new File(arg(v, 1)), new File(arg(v, 2)), true, false);
		});
	}

	public static Boolean createZipFileAndUpload(ServletInputStream sin, Vector v)
	{
		return call("createZipFileAndUpload", Boolean.FALSE, () -> {
			new File(arg(v, 2)).getAbsoluteFile().getParentFile().mkdirs();
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(arg(v, 2))))
			{
				zip.putNextEntry(new ZipEntry(arg(v, 1)));
				sin.transferTo(zip);
				zip.closeEntry();
			}
			return Boolean.TRUE;
		});
	}

	public static Boolean uploadTarFile(ServletInputStream sin, Vector v)
	{
		return call("uploadTarFile", Boolean.FALSE, () -> uploadAndExtractTar(sin, new File(arg(v, 1))));
	}

	public static Boolean uploadTarFileForProjSubProj(ServletInputStream sin, Vector v)
	{
		return call("uploadTarFileForProjSubProj", Boolean.FALSE, () -> uploadAndExtractTar(sin, wFile("scripts/" + arg(v, 1) + "/" + arg(v, 2))));
	}

	// The tar is kept as upload.tar in destDir and extracted there.
	private static Boolean uploadAndExtractTar(InputStream sin, File destDir) throws Exception
	{
		File tar = new File(destDir, "upload.tar");
		copyStream(sin, tar);
		Vector<String> out = runCommand(destDir, "tar", "-xvf", tar.getName());
		return out != null && !out.isEmpty();
	}

	public static Vector<String> readTarFile(ServletInputStream sin, Vector v)
	{
		return call("readTarFile", null, () -> {
			File tar = File.createTempFile("upload", ".tar");
			try
			{
				copyStream(sin, tar);
				return runCommand(null, "tar", "-tf", tar.getPath());
			}
			finally
			{
				tar.delete();
			}
		});
	}

	// baseDir/srcDirName.zip holding the given files of baseDir/srcDirName; answers its path.
	public static String createZipFileOnServer(String baseDir, String srcDirName, Vector<String> files)
	{
		return call("createZipFileOnServer", null, () -> zip(new File(baseDir, srcDirName), files));
	}

	public static String createZipFileForMultipleThreadDump(String baseDir, String srcDirName, ArrayList<String> files)
	{
		return createZipFileOnServer(baseDir, srcDirName, new Vector<String>(files));
	}

	public static String createZipDirOnServer(String baseDir, String srcDirName)
	{
		return call("createZipDirOnServer", null, () -> zip(new File(baseDir, srcDirName), walk(new File(baseDir, srcDirName))));
	}

	private static String zip(File srcDir, List<String> files) throws Exception
	{
		if (!srcDir.isDirectory())
			throw new IllegalArgumentException("Not a directory - " + srcDir);
		File zipFile = new File(srcDir.getPath() + ".zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile)))
		{
			for (String name : files)
			{
				File f = new File(srcDir, name);
				zip.putNextEntry(new ZipEntry(srcDir.getName() + "/" + name + (f.isDirectory() ? "/" : "")));
				if (!f.isDirectory())
					Files.copy(f.toPath(), zip);
				zip.closeEntry();
			}
		}
		return zipFile.getPath();
	}

	public static Boolean unzipFile(String srcFileName, String destDirName, String owner, String group, boolean overwrite, boolean unZipJar)
	{
		return call("unzipFile", Boolean.FALSE, () -> {
			if (!unzip(new File(srcFileName), new File(destDirName), overwrite, unZipJar))
				return Boolean.FALSE;
			if (owner != null && owner.length() > 0)
				return runCommand(null, "chown", "-R", owner + (group != null && group.length() > 0 ? ":" + group : ""), destDirName) != null;
			return Boolean.TRUE;
		});
	}

	// Extracts zipFile into destDir; with unZipJar each .jar inside is unpacked into a folder of its name.
	private static Boolean unzip(File zipFile, File destDir, boolean overwrite, boolean unZipJar) throws Exception
	{
		Vector<File> jars = new Vector<File>();
		int entries = 0;
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile)))
		{
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; entries++)
			{
				File out = new File(destDir, entry.getName());
				if (!out.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator))
					throw new IllegalArgumentException("Entry outside the destination - " + entry.getName());
				if (entry.isDirectory())
					out.mkdirs();
				else if (overwrite || !out.exists())
					copyStream(zip, out);
				if (unZipJar && out.getName().endsWith(".jar"))
					jars.add(out);
			}
		}
		if (entries == 0)
			throw new IllegalArgumentException("No zip entries read from " + zipFile);
		for (File jar : jars)
			unzip(jar, new File(jar.getParentFile(), jar.getName().replaceAll("\\.jar$", "")), overwrite, false);
		return Boolean.TRUE;
	}

	/*---------------------------------------- commands, git, thread dumps and memory ----------------------------------------*/

	public static Vector<Object> getControllerTypeAndExternalControllerInfo()
	{
		return call("getControllerTypeAndExternalControllerInfo", null, () -> {
			String external = Config.getValue("netstorm.controller.external");
			Vector<String> names = new Vector<String>();
			if (external != null && external.length() > 0)
				for (String name : external.split(","))
					names.add(name.trim());
			return new Vector<Object>(Arrays.asList(Config.getValue("netstorm.controller.type"), names));
		});
	}

	// v1 command, v2 its argument string.
	public static Vector runCmd(Vector v)
	{
		return call("runCmd", null, () -> new CmdExec().getResultByCommand(arg(v, 1), CmdExec.splitArgs(v.size() > 2 ? arg(v, 2) : ""), null));
	}

	public static Vector getCmdOutput(Vector v)
	{
		return runCmd(v);
	}

	public static Vector runCommandOnServer(Vector v)
	{
		return runCmd(v);
	}

	private static File runCmdListFile()
	{
		return wFile("webapps/sys/runCmdList.dat");
	}

	public static Vector<String> getRunCmdList(Vector v)
	{
		return call("getRunCmdList", null, () -> readLines(runCmdListFile()));
	}

	public static Boolean saveRunCmdList(Vector v)
	{
		return call("saveRunCmdList", Boolean.FALSE, () -> writeLines(runCmdListFile(), (Collection) v.get(1), false));
	}

	// The fields of the runCmdList.dat entry "name|command|args" named v1.
	public static Vector<String> getRunCommandInfo(Vector v)
	{
		return call("getRunCommandInfo", null, () -> findRow(readLines(runCmdListFile()), 0, arg(v, 1)));
	}

	// The '|' fields of the first line whose field column equals value, null when none does.
	static Vector<String> findRow(List<String> lines, int column, String value)
	{
		for (String line : lines)
		{
			String[] fields = line.split("\\|", -1);
			if (fields.length > column && fields[column].equals(value))
				return new Vector<String>(Arrays.asList(fields));
		}
		return null;
	}

	// v1 proj/subproj/script, v2 add|commit|update, v3 commit message: git in that script's folder.
	public static Vector<String> runCmdForCVSScript(Vector v)
	{
		return call("runCmdForCVSScript", null, () -> {
			File dir = wFile("scripts/" + arg(v, 1));
			switch (arg(v, 2))
			{
				case "add": return runCommand(dir, "git", "add", "-A");
				case "commit": return runCommand(dir, "git", "commit", "-m", arg(v, 3));
				case "update": return runCommand(dir, "git", "pull");
				default: throw new IllegalArgumentException("Unknown operation - " + arg(v, 2));
			}
		});
	}

	// v1 the repository folder; the rest as the operation needs.
	public static Vector<String> runCmdForGitOpertation(Vector v, String operation)
	{
		return call("runCmdForGitOpertation", null, () -> {
			File dir = new File(arg(v, 1));
			switch (operation)
			{
				case "GIT Clone": return runCommand(null, "git", "clone", arg(v, 2), dir.getPath());
				case "GIT Refresh": return runCommand(dir, "git", "pull");
				case "GIT Commit":
					runCommand(dir, "git", "add", "-A");
					return runCommand(dir, "git", "commit", "-m", arg(v, 2));
				case "GIT LOG": return runCommand(dir, "git", "log");
				case "GIT DIFF": return v.size() > 2 ? runCommand(dir, "git", "diff", "--", arg(v, 2)) : runCommand(dir, "git", "diff");
				case "GIT FILE": return runCommand(dir, "git", "show", arg(v, 2) + ":" + arg(v, 3));
				case "GIT REVERT": return runCommand(dir, "git", "checkout", "--", arg(v, 2));
				default: throw new IllegalArgumentException("Unknown operation - " + operation);
			}
		});
	}

	public static HashMap<String, String> getGitConfig(Vector v)
	{
		return call("getGitConfig", null, () -> {
			HashMap<String, String> map = new LinkedHashMap<String, String>();
			for (String line : runCommand(new File(arg(v, 1)), "git", "config", "--list"))
				if (line.indexOf('=') > 0)
					map.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			return map;
		});
	}

	// permissions.dat lines "user|proj/subproj|permission"; the git permission is the line "user|git|permission".
	private static HashMap<String, String> getPermissions(String user) throws Exception
	{
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		for (String line : readLines(wFile("webapps/sys/permissions.dat")))
		{
			String[] f = line.split("\\|");
			if (f.length == 3 && f[0].equals(user))
				map.put(f[1], f[2]);
		}
		return map;
	}

	public static String getGitPermission(String scheme, String serverName, int port, String user)
	{
		return call("getGitPermission", null, () -> getPermissions(user).get("git"));
	}

	public static HashMap<String, String> getProjSubProjPermissionMap(String scheme, String serverName, int port, String user)
	{
		return call("getProjSubProjPermissionMap", null, () -> {
			HashMap<String, String> map = getPermissions(user);
			map.remove("git");
			return map;
		});
	}

	// Thread state -> number of threads in that state, from a jstack dump.
	public static HashMap<String, Integer> getThreadDumpSummaryObj(Vector v)
	{
		return call("getThreadDumpSummaryObj", null, () -> {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			for (String line : readLines(new File(arg(v, 1))))
				if (line.trim().startsWith("java.lang.Thread.State:"))
					map.merge(line.trim().split("\\s+")[1], 1, Integer::sum);
			return map;
		});
	}

	// v1 pid, v2 count, v3 interval ms, v4 dest dir: the paths of the dumps taken.
	public static Vector<String> takeMultipleThreadDump(Vector v)
	{
		return call("takeMultipleThreadDump", null, () -> {
			Vector<String> paths = new Vector<String>();
			int count = Integer.parseInt(arg(v, 2));
			for (int i = 0; i < count; i++)
			{
				if (i > 0)
					Thread.sleep(Long.parseLong(arg(v, 3)));
				Vector<String> dump = runCommand(null, "jstack", arg(v, 1));
				if (dump == null || dump.isEmpty())
					throw new IllegalStateException("jstack gave no dump for pid " + arg(v, 1));
				File file = new File(arg(v, 4), "threaddump_" + arg(v, 1) + "_" + (i + 1) + "_" + System.currentTimeMillis() + ".txt");
				writeLines(file, dump, false);
				paths.add(file.getPath());
			}
			return paths;
		});
	}

	// The blank-line separated blocks of a dump that hold text.
	private static Vector<String> dumpBlocks(File dump, String text, String caseSensitive) throws Exception
	{
		boolean cs = Boolean.parseBoolean(caseSensitive) || "1".equals(caseSensitive);
		Vector<String> blocks = new Vector<String>();
		for (String block : readText(dump).split("\n\\s*\n"))
			if ((cs ? block : block.toLowerCase()).contains(cs ? text : text.toLowerCase()))
				blocks.add(block.trim());
		return blocks;
	}

	public static Vector<String> getDumpFileContentsBySearchingTextByDumpPath(String dumpPath, String text, String caseSensitive)
	{
		return call("getDumpFileContentsBySearchingTextByDumpPath", null, () -> dumpBlocks(new File(dumpPath), text, caseSensitive));
	}

	public static Vector<String> getDumpFileContentsBySearchingText(String dir, String file, String text, String caseSensitive)
	{
		return getDumpFileContentsBySearchingTextByDumpPath(new File(dir, file).getPath(), text, caseSensitive);
	}

	public static Vector<String> getDumpFileInfoBySearchingText(String dir, String file, String text, String caseSensitive)
	{
		return call("getDumpFileInfoBySearchingText", null, () -> {
			Vector<String> names = new Vector<String>();
			for (String block : dumpBlocks(new File(dir, file), text, caseSensitive))
				if (block.startsWith("\""))
					names.add(block.substring(1, block.indexOf('"', 1)));
			return names;
		});
	}

	// `jmap -histo` rows as [class, instances, bytes].
	public static Vector<Vector<String>> getMemLeakageData(Vector v)
	{
		return call("getMemLeakageData", null, () -> {
			Vector<Vector<String>> rows = new Vector<Vector<String>>();
			for (String line : runCommand(null, "jmap", "-histo", arg(v, 1)))
			{
				String[] f = line.trim().split("\\s+");
				if (f.length >= 4 && f[0].matches("\\d+:"))
					rows.add(new Vector<String>(Arrays.asList(f[3], f[1], f[2])));
			}
			return rows;
		});
	}

	// `jcmd <pid> VM.system_properties` as a map.
	public static HashMap<String, String> getAutoSensorData(Vector v)
	{
		return call("getAutoSensorData", null, () -> {
			Vector<String> out = runCommand(null, "jcmd", arg(v, 1), "VM.system_properties");
			java.util.Properties props = new java.util.Properties();
			props.load(new java.io.StringReader(String.join("\n", out.subList(1, out.size()))));
			HashMap<String, String> map = new HashMap<String, String>();
			for (String name : props.stringPropertyNames())
				map.put(name, props.getProperty(name));
			if (map.isEmpty())
				throw new IllegalStateException("No system properties from pid " + arg(v, 1) + " - " + out);
			return map;
		});
	}

	/*---------------------------------------- test runs, graphs, transactions and events ----------------------------------------*/

	static HashMap<String, String> summary(Object testRun) throws Exception
	{
		return readKeyValues(new File(trDir(testRun), "summary.top"), "=");
	}

	// The rows of a csv file, header first, each split at commas.
	static Vector<String[]> readCsv(File file) throws Exception
	{
		Vector<String[]> rows = new Vector<String[]>();
		for (String line : readLines(file))
			if (line.trim().length() > 0)
				rows.add(line.split(",", -1));
		return rows;
	}

	static Boolean writeCsv(File file, List<String[]> rows) throws Exception
	{
		return writeLines(file, rows.stream().map(r -> String.join(",", r)).collect(Collectors.toList()), false);
	}

	private static File graphsFile(Object testRun)
	{
		return new File(trDir(testRun), "graphs.csv");
	}

	// Graph name -> its sample values, in the column order of graphs.csv (Time left out).
	static LinkedHashMap<String, Vector<Double>> graphValues(Object testRun) throws Exception
	{
		Vector<String[]> rows = readCsv(graphsFile(testRun));
		LinkedHashMap<String, Vector<Double>> graphs = new LinkedHashMap<String, Vector<Double>>();
		for (int c = 1; c < rows.get(0).length; c++)
		{
			Vector<Double> values = new Vector<Double>();
			for (String[] row : rows.subList(1, rows.size()))
				if (c < row.length && row[c].trim().length() > 0)
					values.add(Double.valueOf(row[c].trim()));
			graphs.put(rows.get(0)[c], values);
		}
		return graphs;
	}

	static double average(List<Double> values)
	{
		return values.stream().mapToDouble(Double::doubleValue).average().orElse(Double.NaN);
	}

	public static Vector<String> getGraphName(Vector v)
	{
		return call("getGraphName", null, () -> new Vector<String>(graphValues(arg(v, 1)).keySet()));
	}

	public static Boolean isTestRunning(Vector v)
	{
		return call("isTestRunning", Boolean.FALSE, () -> runCommand(null, "nsu_show_netstorm").stream().anyMatch(line -> line.trim().equals(arg(v, 1))));
	}

	public static HashMap<String, Double> getBaselineTestRunData(Vector v)
	{
		return call("getBaselineTestRunData", null, () -> {
			HashMap<String, Double> map = new LinkedHashMap<String, Double>();
			graphValues(arg(v, 1)).forEach((graph, values) -> map.put(graph, average(values)));
			return map;
		});
	}

	// graphs.csv rows (without the header) whose Time is from v2 to v3 ms.
	public static Vector<String> getRequestedTimeBasedTestRunData(Vector v)
	{
		return call("getRequestedTimeBasedTestRunData", null, () -> {
			long from = Long.parseLong(arg(v, 2)), to = Long.parseLong(arg(v, 3));
			Vector<String[]> rows = readCsv(graphsFile(arg(v, 1)));
			return rows.subList(1, rows.size()).stream().filter(r -> Long.parseLong(r[0]) >= from && Long.parseLong(r[0]) <= to)
					.map(r -> String.join(",", r)).collect(Collectors.toCollection(Vector::new));
		});
	}

	public static Vector<Double> getAnalysisData(Vector v)
	{
		return call("getAnalysisData", null, () -> {
			Vector<Double> values = graphValues(arg(v, 1)).get(arg(v, 2));
			if (values == null)
				throw new IllegalArgumentException("No graph " + arg(v, 2) + " in TR" + arg(v, 1));
			return values;
		});
	}

	public static Vector<Vector<String>> getTestRunGDFAndPDF(Vector v)
	{
		return call("getTestRunGDFAndPDF", null, () -> {
			Vector<String> graphs = new Vector<String>(graphValues(arg(v, 1)).keySet());
			Vector<String> pct = graphs.stream().filter(g -> g.endsWith("Pct")).collect(Collectors.toCollection(Vector::new));
			return new Vector<Vector<String>>(Arrays.asList(graphs, pct));
		});
	}

	// Appends the rows of the csv file v2 to graphs.csv, column by matching header name; the count appended.
	public static Integer ImportCSVData(Vector v)
	{
		return call("ImportCSVData", null, () -> {
			Vector<String[]> rows = readCsv(graphsFile(arg(v, 1)));
			Vector<String[]> imported = readCsv(new File(arg(v, 2)));
			List<String> importHeader = Arrays.asList(imported.get(0));
			for (String[] in : imported.subList(1, imported.size()))
			{
				String[] row = new String[rows.get(0).length];
				for (int c = 0; c < row.length; c++)
				{
					int i = importHeader.indexOf(rows.get(0)[c]);
					row[c] = i >= 0 && i < in.length ? in[i] : "";
				}
				rows.add(row);
			}
			writeCsv(graphsFile(arg(v, 1)), rows);
			return imported.size() - 1;
		});
	}

	public static HashMap<String, Integer> getGDFData(Vector v)
	{
		return call("getGDFData", null, () -> {
			HashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
			graphValues(arg(v, 1)).forEach((graph, values) -> map.put(graph, values.size()));
			return map;
		});
	}

	// Adds the graphs of v2 that graphs.csv lacks as empty columns.
	public static Boolean createExternalMonitorGDF(Vector v)
	{
		return call("createExternalMonitorGDF", Boolean.FALSE, () -> {
			Vector<String[]> rows = readCsv(graphsFile(arg(v, 1)));
			for (Object graph : (Collection) v.get(2))
				addColumn(rows, graph.toString());
			return writeCsv(graphsFile(arg(v, 1)), rows);
		});
	}

	// The index of column name in the header, added as an empty column when missing.
	private static int addColumn(Vector<String[]> rows, String name)
	{
		int c = Arrays.asList(rows.get(0)).indexOf(name);
		if (c >= 0)
			return c;
		int width = rows.get(0).length + 1;
		for (int r = 0; r < rows.size(); r++)
		{
			String[] row = Arrays.copyOf(rows.get(r), width);
			for (int i = 0; i < row.length; i++)
				row[i] = row[i] == null ? "" : row[i];
			row[row.length - 1] = r == 0 ? name : "";
			rows.set(r, row);
		}
		return rows.get(0).length - 1;
	}

	public static Integer ImportApacheLogData(Vector v)
	{
		return call("ImportApacheLogData", null, () -> importAccessLog(arg(v, 1), new File(arg(v, 2)), Long.parseLong(arg(v, 3))));
	}

	public static Integer ApacheLogProcessOnServer(Vector v)
	{
		return ImportApacheLogData(v);
	}

	/**
	 * Counts the common-log-format lines of the access log into the "Hits/Interval" and
	 * "Bytes/Interval" columns of graphs.csv, one row an interval from the run's StartTime.
	 * Answers the number of lines read.
	 */
	private static Integer importAccessLog(String testRun, File accessLog, long intervalSec) throws Exception
	{
		long start = Long.parseLong(summary(testRun).get("StartTime"));
		SimpleDateFormat clfTime = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss Z", java.util.Locale.ENGLISH);
		java.util.TreeMap<Long, long[]> buckets = new java.util.TreeMap<Long, long[]>();
		int count = 0;
		for (String line : readLines(accessLog))
		{
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\[([^\\]]+)\\] \"[^\"]*\" \\d{3} (\\d+|-)").matcher(line);
			if (!m.find())
				continue;
			long bucket = (clfTime.parse(m.group(1)).getTime() - start) / (intervalSec * 1000) * intervalSec * 1000;
			long[] hitsBytes = buckets.computeIfAbsent(bucket, b -> new long[2]);
			hitsBytes[0]++;
			hitsBytes[1] += m.group(2).equals("-") ? 0 : Long.parseLong(m.group(2));
			count++;
		}
		Vector<String[]> rows = readCsv(graphsFile(testRun));
		int hitsCol = addColumn(rows, "Hits/Interval"), bytesCol = addColumn(rows, "Bytes/Interval");
		for (Map.Entry<Long, long[]> e : buckets.entrySet())
		{
			String[] row = rows.stream().skip(1).filter(r -> Long.parseLong(r[0]) == e.getKey()).findFirst().orElse(null);
			if (row == null)
			{
				row = new String[rows.get(0).length];
				Arrays.fill(row, "");
				row[0] = e.getKey().toString();
				rows.add(row);
			}
			row[hitsCol] = Long.toString(e.getValue()[0]);
			row[bytesCol] = Long.toString(e.getValue()[1]);
		}
		rows.subList(1, rows.size()).sort((a, b) -> Long.compare(Long.parseLong(a[0]), Long.parseLong(b[0])));
		writeCsv(graphsFile(testRun), rows);
		return count;
	}

	public static HashMap<String, String> getTestRunData(Vector v)
	{
		return call("getTestRunData", null, () -> summary(arg(v, 1)));
	}

	public static HashMap<String, String> getRequestedTestRunData(Vector v)
	{
		return getTestRunData(v);
	}

	public static Vector<HashMap<String, String>> getRequestedTestRunDataList(Vector v)
	{
		return call("getRequestedTestRunDataList", null, () -> {
			Vector<HashMap<String, String>> list = new Vector<HashMap<String, String>>();
			for (Object testRun : (Collection) v.get(1))
				list.add(summary(testRun));
			return list;
		});
	}

	public static Vector<String> getAnalysisRawData(Vector v)
	{
		return call("getAnalysisRawData", null, () -> {
			Vector<String> lines = readLines(graphsFile(arg(v, 1)));
			lines.remove(0);
			return lines;
		});
	}

	// Graph -> Pearson coefficient of its samples against the baseline graph v2.
	public static HashMap<String, Double> correlationOfGraphsWithBaselineGraph(Vector v)
	{
		return call("correlationOfGraphsWithBaselineGraph", null, () -> {
			Vector<String[]> rows = readCsv(graphsFile(arg(v, 1)));
			int base = Arrays.asList(rows.get(0)).indexOf(arg(v, 2));
			if (base < 1)
				throw new IllegalArgumentException("No graph " + arg(v, 2) + " in TR" + arg(v, 1));
			HashMap<String, Double> map = new LinkedHashMap<String, Double>();
			for (int c = 1; c < rows.get(0).length; c++)
			{
				if (c == base)
					continue;
				double n = 0, sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0;
				for (String[] row : rows.subList(1, rows.size()))
				{
					if (row[base].isEmpty() || row[c].isEmpty())
						continue;
					double x = Double.parseDouble(row[base]), y = Double.parseDouble(row[c]);
					n++; sx += x; sy += y; sxx += x * x; syy += y * y; sxy += x * y;
				}
				map.put(rows.get(0)[c], (n * sxy - sx * sy) / Math.sqrt((n * sxx - sx * sx) * (n * syy - sy * sy)));
			}
			return map;
		});
	}

	// Lines of a csv file of the run, header left out, whose first field is in names (all when names is null).
	private static Vector<String> csvLines(Object testRun, String fileName, Collection<?> names) throws Exception
	{
		Vector<String> lines = readLines(new File(trDir(testRun), fileName));
		lines.remove(0);
		if (names != null)
			lines.removeIf(line -> !names.contains(line.split(",")[0]));
		return lines;
	}

	public static Vector<String> getTransDataFromServer(Vector v)
	{
		return call("getTransDataFromServer", null, () -> csvLines(arg(v, 1), "transactions.csv", null));
	}

	public static Vector<String> getSpecificTransData(Vector v)
	{
		return call("getSpecificTransData", null, () -> csvLines(arg(v, 1), "transactions.csv", (Collection) v.get(2)));
	}

	// Transaction -> [avg in v1, avg in v2, change %].
	public static HashMap<String, Vector<Double>> getTransactionCompareReport(Vector v)
	{
		return call("getTransactionCompareReport", null, () -> {
			HashMap<String, Double> other = new HashMap<String, Double>();
			for (String line : csvLines(arg(v, 2), "transactions.csv", null))
				other.put(line.split(",")[0], Double.valueOf(line.split(",")[5]));
			HashMap<String, Vector<Double>> map = new LinkedHashMap<String, Vector<Double>>();
			for (String line : csvLines(arg(v, 1), "transactions.csv", null))
			{
				String name = line.split(",")[0];
				double avg1 = Double.parseDouble(line.split(",")[5]);
				Double avg2 = other.get(name);
				if (avg2 != null)
					map.put(name, new Vector<Double>(Arrays.asList(avg1, avg2, (avg2 - avg1) * 100 / avg1)));
			}
			return map;
		});
	}

	public static HashMap<String, Vector<String>> getAllVUserTraceData(Vector v)
	{
		return call("getAllVUserTraceData", null, () -> {
			HashMap<String, Vector<String>> map = new HashMap<String, Vector<String>>();
			File dir = new File(trDir(arg(v, 1)), "vusers");
			for (String vuser : list(dir, 'f', ".trace", true))
				map.put(vuser, readLines(new File(dir, vuser + ".trace")));
			return map;
		});
	}

	public static Boolean checkPDFAssociated(Vector v)
	{
		return call("checkPDFAssociated", Boolean.FALSE, () -> graphValues(arg(v, 1)).keySet().stream().anyMatch(g -> g.endsWith("Pct")));
	}

	// "total" needs one sample of a percentile graph, "interval" two, one an interval.
	public static Boolean validatePercentileReportByModeType(Vector v)
	{
		return call("validatePercentileReportByModeType", Boolean.FALSE, () -> {
			int needed = arg(v, 2).equals("total") ? 1 : arg(v, 2).equals("interval") ? 2 : Integer.MAX_VALUE;
			return graphValues(arg(v, 1)).entrySet().stream().anyMatch(e -> e.getKey().endsWith("Pct") && e.getValue().size() >= needed);
		});
	}

	public static HashMap<String, String> getTestDurations(Vector v)
	{
		return call("getTestDurations", null, () -> {
			HashMap<String, String> map = new LinkedHashMap<String, String>();
			for (Object testRun : (Collection) v.get(1))
				map.put(testRun.toString(), summary(testRun).get("Duration"));
			return map;
		});
	}

	public static Vector<String> getAllTestRuns()
	{
		return call("getAllTestRuns", null, () -> {
			Vector<String> runs = list(wFile("logs"), 'd', null, false).stream().filter(n -> n.matches("TR\\d+"))
					.map(n -> n.substring(2)).collect(Collectors.toCollection(Vector::new));
			runs.sort((a, b) -> Long.compare(Long.parseLong(a), Long.parseLong(b)));
			return runs;
		});
	}

	// The test runs whose summary.top reads the given Status, oldest first.
	static Vector<String> testRunsWithStatus(String status) throws Exception
	{
		Vector<String> runs = new Vector<String>();
		for (String testRun : getAllTestRuns())
			if (new File(trDir(testRun), "summary.top").exists() && status.equals(summary(testRun).get("Status")))
				runs.add(testRun);
		return runs;
	}

	public static Vector<String> getAllFilterTestRuns()
	{
		return call("getAllFilterTestRuns", null, () -> testRunsWithStatus("Stopped"));
	}

	public static Vector<String> getTransactionFailureErrorDataObj(Vector v)
	{
		return call("getTransactionFailureErrorDataObj", null, () -> csvLines(arg(v, 1), "errors.csv", Arrays.asList(arg(v, 2))));
	}

	public static Vector<String> getTransactionList()
	{
		return call("getTransactionList", null, () -> {
			Vector<String> names = new Vector<String>();
			for (String testRun : getAllTestRuns())
				if (new File(trDir(testRun), "transactions.csv").exists())
					for (String line : csvLines(testRun, "transactions.csv", null))
						if (!names.contains(line.split(",")[0]))
							names.add(line.split(",")[0]);
			return names;
		});
	}

	public static Vector<String> getOfflinePhaseData(Vector v)
	{
		return call("getOfflinePhaseData", null, () -> readLines(new File(trDir(arg(v, 1)), "phases.dat")));
	}

	/**
	 * Each active rule of alerts/rules.dat ("name|graph|operator|threshold|severity|active")
	 * checked on each sample of the run: "time|rule|graph|value" where it holds.
	 */
	static Vector<String> events(Object testRun) throws Exception
	{
		Vector<String[]> rows = readCsv(graphsFile(testRun));
		Vector<String> events = new Vector<String>();
		for (String rule : readLinesIfAny(alertFile("rules.dat")))
		{
			String[] f = rule.split("\\|");
			int c = f.length < 6 ? -1 : Arrays.asList(rows.get(0)).indexOf(f[1]);
			if (c < 1 || !Boolean.parseBoolean(f[5]))
				continue;
			for (String[] row : rows.subList(1, rows.size()))
				if (c < row.length && !row[c].isEmpty() && holds(Double.parseDouble(row[c]), f[2], Double.parseDouble(f[3])))
					events.add(row[0] + "|" + f[0] + "|" + f[1] + "|" + row[c]);
		}
		return events;
	}

	static boolean holds(double value, String operator, double threshold)
	{
		switch (operator)
		{
			case ">": return value > threshold;
			case ">=": return value >= threshold;
			case "<": return value < threshold;
			case "<=": return value <= threshold;
			case "=": case "==": return value == threshold;
			case "!=": return value != threshold;
			default: throw new IllegalArgumentException("Unknown operator - " + operator);
		}
	}

	public static Vector<String> generateEvents(Vector v)
	{
		return call("generateEvents", null, () -> events(arg(v, 1)));
	}

	public static HashMap<String, Vector<String>> generateEventsForCompare(Vector v)
	{
		return call("generateEventsForCompare", null, () -> eventsByRun(Arrays.asList(arg(v, 1), arg(v, 2))));
	}

	public static HashMap<String, Vector<String>> generateEventsForAll(Vector v)
	{
		return call("generateEventsForAll", null, () -> eventsByRun(getAllTestRuns()));
	}

	private static HashMap<String, Vector<String>> eventsByRun(List<String> testRuns) throws Exception
	{
		HashMap<String, Vector<String>> map = new LinkedHashMap<String, Vector<String>>();
		for (String testRun : testRuns)
			if (graphsFile(testRun).exists())
				map.put(testRun, events(testRun));
		return map;
	}

	/*---------------------------------------- scenarios, scripts, runlogic and projects ----------------------------------------*/

	// Project -> its sub-projects, the folders two deep under base.
	static HashMap<String, Vector<String>> projects(File base) throws Exception
	{
		HashMap<String, Vector<String>> map = new LinkedHashMap<String, Vector<String>>();
		for (String proj : list(base, 'd', null, false))
			map.put(proj, list(new File(base, proj), 'd', null, false));
		return map;
	}

	public static HashMap<String, Vector<String>> getProjAndSubProj(Vector v)
	{
		return call("getProjAndSubProj", null, () -> projects(wFile("scenarios")));
	}

	private static File scenarioFile(Vector v)
	{
		return wFile("scenarios/" + arg(v, 1) + "/" + arg(v, 2) + "/" + arg(v, 3) + ".conf");
	}

	public static Vector<String> readScenario(Vector v)
	{
		return call("readScenario", null, () -> readLines(scenarioFile(v)));
	}

	public static Boolean saveScenario(Vector v)
	{
		return call("saveScenario", Boolean.FALSE, () -> writeLines(scenarioFile(v), (Collection) v.get(4), false));
	}

	// Lines only in v1's file as "< line", lines only in v2's as "> line".
	public static Vector<String> createSceSSDiff(Vector v)
	{
		return call("createSceSSDiff", null, () -> {
			Vector<String> first = readLines(new File(arg(v, 1))), second = readLines(new File(arg(v, 2)));
			Vector<String> diff = new Vector<String>();
			first.stream().filter(l -> !second.contains(l)).forEach(l -> diff.add("< " + l));
			second.stream().filter(l -> !first.contains(l)).forEach(l -> diff.add("> " + l));
			return diff;
		});
	}

	/**
	 * Writes the keyword lines v2 to logs/TR<n>/runtime_changes.conf and into the run's copy of
	 * its scenario, logs/TR<n>/scenario.conf, where each replaces the line of its keyword and first value (one line per group) where there is one,
	 * else the lines of its keyword.
	 */
	public static Boolean applyRunTimeChanges(Vector v)
	{
		return call("applyRunTimeChanges", Boolean.FALSE, () -> {
			File scenario = new File(trDir(arg(v, 1)), "scenario.conf");
			Vector<String> lines = readLines(scenario);
			Collection<?> changes = (Collection) v.get(2);
			for (Object change : changes)
			{
				String[] key = change.toString().trim().split("\\s+");
				int fields = key.length > 1 && lines.stream().anyMatch(l -> sameFields(l, key, 2)) ? 2 : 1;
				lines.removeIf(l -> sameFields(l, key, fields));
				lines.add(change.toString());
			}
			writeLines(new File(trDir(arg(v, 1)), "runtime_changes.conf"), changes, false);
			return writeLines(scenario, lines, false);
		});
	}

	// Whether the line's first n fields are the key's.
	private static boolean sameFields(String line, String[] key, int n)
	{
		List<String> f = Arrays.asList(line.trim().split("\\s+"));
		return f.size() >= n && f.subList(0, n).equals(Arrays.asList(key).subList(0, n));
	}

	public static Boolean renameScript(Vector v)
	{
		return call("renameScript", Boolean.FALSE, () -> {
			File from = wFile("scripts/" + arg(v, 1) + "/" + arg(v, 2)), to = wFile("scripts/" + arg(v, 1) + "/" + arg(v, 3));
			return from.isDirectory() && !to.exists() && from.renameTo(to);
		});
	}

	public static Boolean deleteScript(Vector v)
	{
		return call("deleteScript", Boolean.FALSE, () -> !arg(v, 2).isEmpty() && delete(wFile("scripts/" + arg(v, 1) + "/" + arg(v, 2))));
	}

	private static Vector<String> usedFlows(String scriptDir) throws Exception
	{
		StringBuffer errMsg = new StringBuffer();
		ScriptFlowUtils flowUtils = new ScriptFlowUtils(scriptDir, false, errMsg);
		if (!flowUtils.initData())
			throw new IllegalArgumentException(errMsg.toString());
		return flowUtils.getScriptFlowData().getUsedFlowNames();
	}

	public static DefaultMutableTreeNode getRunlogicTreeRoot(Vector v)
	{
		return call("getRunlogicTreeRoot", null, () -> {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode("runlogic");
			for (String flow : usedFlows(arg(v, 1)))
				root.add(new DefaultMutableTreeNode(flow));
			return root;
		});
	}

	private static Boolean writeRunlogic(File scriptDir, List<String> flows) throws Exception
	{
		Vector<String> lines = new Vector<String>(Arrays.asList("int runlogic()", "{"));
		for (String flow : flows)
		{
			if (!new File(scriptDir, flow + ".c").exists())
				throw new IllegalArgumentException("No flow file " + flow + ".c in " + scriptDir);
			lines.add("  " + flow + "();");
		}
		lines.addAll(Arrays.asList("  return 0;", "}"));
		return writeLines(new File(scriptDir, "runlogic.c"), lines, false);
	}

	public static Boolean saveRunlogicDataToFile(Vector v)
	{
		return call("saveRunlogicDataToFile", Boolean.FALSE, () -> writeRunlogic(new File(arg(v, 1)), new Vector<String>((Collection) v.get(2))));
	}

	public static Boolean setDefaultRunLogic(Vector v)
	{
		return call("setDefaultRunLogic", Boolean.FALSE, () -> {
			Vector<String> flows = list(new File(arg(v, 1)), 'f', ".c", true);
			flows.remove("runlogic");
			return writeRunlogic(new File(arg(v, 1)), flows);
		});
	}

	// The first string argument of each call of function in the file.
	private static Vector<String> callNames(File file, String function) throws Exception
	{
		Vector<String> names = new Vector<String>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(function + "\\s*\\(\\s*\"([^\"]*)\"")
				.matcher(readText(file));
		while (m.find())
			names.add(m.group(1));
		return names;
	}

	public static Vector<Vector<String>> getPagesAndTransactionsForFlow(Vector v)
	{
		return call("getPagesAndTransactionsForFlow", null, () -> new Vector<Vector<String>>(Arrays.asList(
				callNames(new File(arg(v, 1)), "ns_web_url"), callNames(new File(arg(v, 1)), "ns_start_transaction"))));
	}

	public static Vector<String> getPageslistBasedOnFlow(Vector v)
	{
		return call("getPageslistBasedOnFlow", null, () -> {
			Vector<String> pages = new Vector<String>();
			for (String flow : usedFlows(arg(v, 1)))
				pages.addAll(callNames(new File(arg(v, 1), flow + ".c"), "ns_web_url"));
			return pages;
		});
	}

	public static ScriptFlowUtils getScriptFlowUtils(Vector v)
	{
		return call("getScriptFlowUtils", null, () -> {
			ScriptFlowUtils flowUtils = new ScriptFlowUtils(arg(v, 1), false, new StringBuffer());
			return flowUtils.initData() ? flowUtils : null;
		});
	}

	// The values of keyword v2 in the run's copy of its scenario.
	public static Vector<String> getDataForAutoCorrelationTest(Vector v)
	{
		return call("getDataForAutoCorrelationTest", null, () -> keywordValues(readLines(new File(trDir(arg(v, 1)), "scenario.conf")), arg(v, 2)));
	}

	public static Boolean writeAutoCorrelateFileForRevertOperation(Vector v)
	{
		return call("writeAutoCorrelateFileForRevertOperation", Boolean.FALSE, () -> copy(new File(arg(v, 1)), new File(arg(v, 1) + ".autocorrelate"), false));
	}

	// Puts the kept copy back in place of the flow file and answers its text.
	public static String getAutoCorrelatedString(Vector v)
	{
		return call("getAutoCorrelatedString", null, () -> {
			File kept = new File(arg(v, 1) + ".autocorrelate");
			copy(kept, new File(arg(v, 1)), false);
			return readText(kept);
		});
	}

	public static Boolean saveAllBreakPoints(Vector v)
	{
		return call("saveAllBreakPoints", Boolean.FALSE, () -> writeLines(new File(arg(v, 1), "breakpoints.dat"), (Collection) v.get(2), false));
	}

	// [verified, message]: the password decrypted and the sign-in run as ScriptOktaLogin does.
	public static Vector<Object> getParamArr(String user, String encryptedPassword, String oktaUrl)
	{
		return call("getParamArr", null, () -> {
			Vector<Object> loginData = ScriptOktaLogin.login(user, encryptedPassword, oktaUrl);
			return new Vector<Object>(Arrays.asList(loginData.get(0), loginData.get(2)));
		});
	}

	/*---------------------------------------- profiles, check profiles, templates, reports, alerts and schedules ----------------------------------------*/

	static File profileFile(String name)
	{
		return wFile("profiles/" + name + ".gprof");
	}

	public static HashMap<String, Vector<String>> getAllProfileData()
	{
		return call("getAllProfileData", null, () -> {
			HashMap<String, Vector<String>> map = new LinkedHashMap<String, Vector<String>>();
			for (String name : list(wFile("profiles"), 'f', ".gprof", true))
				map.put(name, readLines(profileFile(name)));
			return map;
		});
	}

	public static Vector<String> readProfile(String name)
	{
		return call("readProfile", null, () -> readLines(profileFile(name)));
	}

	public static Vector<String> getSelectedProfileData(Vector v)
	{
		return readProfile(arg(v, 1));
	}

	public static Boolean createNewProfile(Vector v)
	{
		return call("createNewProfile", Boolean.FALSE, () -> !profileFile(arg(v, 1)).exists() && writeLines(profileFile(arg(v, 1)), (Collection) v.get(2), false));
	}

	public static Boolean copyProfile(Vector v)
	{
		return call("copyProfile", Boolean.FALSE, () -> copy(profileFile(arg(v, 1)), profileFile(arg(v, 2)), false));
	}

	public static Boolean replaceProfile(Vector v)
	{
		return call("replaceProfile", Boolean.FALSE, () -> profileFile(arg(v, 1)).exists() && writeLines(profileFile(arg(v, 1)), (Collection) v.get(2), false));
	}

	// [config netstorm.activeProfile, its graphs].
	public static Vector<Object> getActiveProfile(Vector v)
	{
		return call("getActiveProfile", null, () -> {
			String name = Config.getValue("netstorm.activeProfile");
			return new Vector<Object>(Arrays.asList(name, readLines(profileFile(name))));
		});
	}

	// The active profile's graphs that the newest running test run has.
	public static Vector<String> getRTGProfileDataObj()
	{
		return call("getRTGProfileDataObj", null, () -> {
			Vector<String> runs = testRunsWithStatus("Running");
			if (runs.isEmpty())
				throw new IllegalStateException("No running test run");
			Vector<String> graphs = readLines(profileFile(Config.getValue("netstorm.activeProfile")));
			graphs.retainAll(graphValues(runs.lastElement()).keySet());
			return graphs;
		});
	}

	// The vector parts of the "group>vector" lines of profiles/<v1>.mprof.
	public static Vector<String> getVetorsNameFromMprof(Vector v)
	{
		return call("getVetorsNameFromMprof", null, () -> readLines(wFile("profiles/" + arg(v, 1) + ".mprof")).stream()
				.filter(l -> l.contains(">")).map(l -> l.substring(l.indexOf('>') + 1).trim()).collect(Collectors.toCollection(Vector::new)));
	}

	private static File checkProfileFile(Vector v, int nameIndex)
	{
		return wFile("checkprofile/" + arg(v, 1) + "/" + arg(v, 2) + "/" + arg(v, nameIndex) + ".cprof");
	}

	public static Vector<String> getCheckProfileData(Vector v)
	{
		return call("getCheckProfileData", null, () -> readLines(checkProfileFile(v, 3)));
	}

	public static Boolean saveCheckProfile(Vector v)
	{
		return call("saveCheckProfile", Boolean.FALSE, () -> writeLines(checkProfileFile(v, 3), (Collection) v.get(4), false));
	}

	public static Boolean copyCheckProfile(Vector v)
	{
		return call("copyCheckProfile", Boolean.FALSE, () -> !checkProfileFile(v, 4).exists() && copy(checkProfileFile(v, 3), checkProfileFile(v, 4), false));
	}

	public static Boolean deleteCheckProfile(Vector v)
	{
		return call("deleteCheckProfile", Boolean.FALSE, () -> delete(checkProfileFile(v, 3)));
	}

	public static HashMap<String, Vector<String>> getCheckProfileProjectSubProject(Vector v)
	{
		return call("getCheckProfileProjectSubProject", null, () -> projects(wFile("checkprofile")));
	}

	public static HashMap<String, Vector<String>> getAllCheckProfileProjectSubProjectWithProfiles(Vector v)
	{
		return call("getAllCheckProfileProjectSubProjectWithProfiles", null, () -> {
			HashMap<String, Vector<String>> map = new LinkedHashMap<String, Vector<String>>();
			for (Map.Entry<String, Vector<String>> e : projects(wFile("checkprofile")).entrySet())
				for (String subProj : e.getValue())
					map.put(e.getKey() + "/" + subProj, list(wFile("checkprofile/" + e.getKey() + "/" + subProj), 'f', ".cprof", true));
			return map;
		});
	}

	// Each rule "graph|operator|threshold" of check profile v2 (proj/subproj/name) on run v1, as "rule|average|PASS" or "...|FAIL".
	public static Vector<String> getCheckRulesResultDTO(Vector v)
	{
		return call("getCheckRulesResultDTO", null, () -> {
			LinkedHashMap<String, Vector<Double>> graphs = graphValues(arg(v, 1));
			Vector<String> results = new Vector<String>();
			for (String rule : readLines(wFile("checkprofile/" + arg(v, 2) + ".cprof")))
			{
				String[] f = rule.split("\\|");
				if (f.length < 3)
					continue;
				Vector<Double> values = graphs.get(f[0]);
				double avg = values == null ? Double.NaN : average(values);
				boolean pass = values != null && !values.isEmpty() && holds(avg, f[1], Double.parseDouble(f[2]));
				results.add(rule + "|" + avg + "|" + (pass ? "PASS" : "FAIL"));
			}
			return results;
		});
	}

	static File templateFile(String name)
	{
		return wFile("templates/" + name + ".rtpl");
	}

	public static Vector<String> getAllTemplates()
	{
		return call("getAllTemplates", null, () -> list(wFile("templates"), 'f', ".rtpl", true));
	}

	public static Boolean getTemplate(Vector v)
	{
		return call("getTemplate", Boolean.FALSE, () -> writeLines(templateFile(arg(v, 1)), (Collection) v.get(2), false));
	}

	public static Vector<String> getTemplateLines(Vector v)
	{
		return call("getTemplateLines", null, () -> readLines(templateFile(arg(v, 1))));
	}

	// Report name -> its graphs, for a template's "reportName|graph,graph,..." lines.
	static LinkedHashMap<String, Vector<String>> templateReports(String name) throws Exception
	{
		LinkedHashMap<String, Vector<String>> reports = new LinkedHashMap<String, Vector<String>>();
		for (String line : readLines(templateFile(name)))
			if (line.contains("|"))
				reports.put(line.substring(0, line.indexOf('|')), new Vector<String>(Arrays.asList(line.substring(line.indexOf('|') + 1).split(","))));
		return reports;
	}

	public static Vector<String> getTemplateDetail(Vector v)
	{
		return call("getTemplateDetail", null, () -> new Vector<String>(templateReports(arg(v, 1)).keySet()));
	}

	public static Vector<String> getRptDetailFromTemplate(Vector v)
	{
		return call("getRptDetailFromTemplate", null, () -> templateReports(arg(v, 1)).get(arg(v, 2)));
	}

	public static Boolean addReportToTemplate(String name, String line)
	{
		return call("addReportToTemplate", Boolean.FALSE, () -> templateFile(name).exists() && writeLines(templateFile(name), Arrays.asList(line), true));
	}

	public static Boolean editReportToTemplate(String name, int index, String line)
	{
		return call("editReportToTemplate", Boolean.FALSE, () -> {
			Vector<String> lines = readLines(templateFile(name));
			lines.set(index, line);
			return writeLines(templateFile(name), lines, false);
		});
	}

	public static Boolean deleteTemplate(String name)
	{
		return call("deleteTemplate", Boolean.FALSE, () -> delete(templateFile(name)));
	}

	// Report -> (graph -> [min, max, avg]) of the template's graphs on the run.
	static HashMap<String, HashMap<String, Vector<Double>>> report(Object testRun, String template) throws Exception
	{
		LinkedHashMap<String, Vector<Double>> graphs = graphValues(testRun);
		HashMap<String, HashMap<String, Vector<Double>>> report = new LinkedHashMap<String, HashMap<String, Vector<Double>>>();
		for (Map.Entry<String, Vector<String>> e : templateReports(template).entrySet())
		{
			HashMap<String, Vector<Double>> stats = new LinkedHashMap<String, Vector<Double>>();
			for (String graph : e.getValue())
			{
				Vector<Double> values = graphs.get(graph);
				if (values != null && !values.isEmpty())
					stats.put(graph, new Vector<Double>(Arrays.asList(java.util.Collections.min(values), java.util.Collections.max(values), average(values))));
			}
			report.put(e.getKey(), stats);
		}
		return report;
	}

	public static HashMap<String, HashMap<String, Vector<Double>>> getReport(Vector v)
	{
		return call("getReport", null, () -> report(arg(v, 1), arg(v, 2)));
	}

	public static HashMap<String, HashMap<String, HashMap<String, Vector<Double>>>> genCmpReportData(Vector v)
	{
		return call("genCmpReportData", null, () -> {
			HashMap<String, HashMap<String, HashMap<String, Vector<Double>>>> map = new LinkedHashMap<String, HashMap<String, HashMap<String, Vector<Double>>>>();
			for (Object testRun : (Collection) v.get(1))
				map.put(testRun.toString(), report(testRun, arg(v, 2)));
			return map;
		});
	}

	// The graphs of template v1 that some run of v2 lacks.
	public static Vector<String> verifyTemplatePdfTestRunForCrossCompare(ServletInputStream sin, Vector v)
	{
		return call("verifyTemplatePdfTestRunForCrossCompare", null, () -> {
			Vector<String> missing = new Vector<String>();
			for (Object testRun : (Collection) v.get(2))
			{
				java.util.Set<String> graphs = graphValues(testRun).keySet();
				for (Vector<String> reportGraphs : templateReports(arg(v, 1)).values())
					for (String graph : reportGraphs)
						if (!graphs.contains(graph) && !missing.contains(graph))
							missing.add(graph);
			}
			return missing;
		});
	}

	static File alertFile(String name)
	{
		return wFile("alerts/" + name);
	}

	public static Vector<String> readAlertFile(String testRun)
	{
		return call("readAlertFile", null, () -> readLines(new File(trDir(testRun), "alerts.dat")));
	}

	// Severity -> number of the run's active alerts "time|rule|graph|value|severity".
	public static HashMap<String, Integer> getAlertInfo(Vector v)
	{
		return call("getAlertInfo", null, () -> {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			for (String line : readLines(new File(trDir(arg(v, 1)), "alerts.dat")))
			{
				String[] f = line.split("\\|");
				if (f.length >= 5)
					map.merge(f[4], 1, Integer::sum);
			}
			return map;
		});
	}

	public static Vector<String> getAnalysisAlertList(Vector v)
	{
		return generateEvents(v);
	}

	public static Vector<String> getHistoryIcons(Vector v)
	{
		return call("getHistoryIcons", null, () -> readLines(alertFile("history.dat")));
	}

	public static Vector<String> getAdvisoryRuleData(Vector v)
	{
		return call("getAdvisoryRuleData", null, () -> readLines(alertFile("rules.dat")));
	}

	public static Boolean addRule(Vector v)
	{
		return call("addRule", Boolean.FALSE, () -> {
			Vector<String> rules = readLinesIfAny(alertFile("rules.dat"));
			return findRow(rules, 0, arg(v, 1).split("\\|")[0]) == null && writeLines(alertFile("rules.dat"), Arrays.asList(arg(v, 1)), true);
		});
	}

	// Rewrites the rules: each rule line passed to edit, which answers its new line or null to drop it; false when no rule changed.
	private static Boolean editRules(java.util.function.UnaryOperator<String> edit) throws Exception
	{
		Vector<String> rules = readLines(alertFile("rules.dat"));
		Vector<String> edited = new Vector<String>();
		for (String rule : rules)
		{
			String line = edit.apply(rule);
			if (line != null)
				edited.add(line);
		}
		return !edited.equals(rules) && writeLines(alertFile("rules.dat"), edited, false);
	}

	public static Boolean updateRule(Vector v)
	{
		return call("updateRule", Boolean.FALSE, () -> editRules(rule -> rule.split("\\|")[0].equals(arg(v, 1)) ? arg(v, 2) : rule));
	}

	public static Boolean deleteRules(Vector v)
	{
		return call("deleteRules", Boolean.FALSE, () -> editRules(rule -> ((Collection) v.get(1)).contains(rule.split("\\|")[0]) ? null : rule));
	}

	public static Boolean updateActiveStatus(Vector v)
	{
		return call("updateActiveStatus", Boolean.FALSE, () -> editRules(rule -> {
			String[] f = rule.split("\\|");
			if (!f[0].equals(arg(v, 1)) || f.length < 6)
				return rule;
			f[5] = arg(v, 2);
			return String.join("|", f);
		}));
	}

	public static Boolean deleteActiveAlerts(Vector v)
	{
		return call("deleteActiveAlerts", Boolean.FALSE, () -> new File(trDir(arg(v, 1)), "alerts.dat").exists()
				&& writeLines(new File(trDir(arg(v, 1)), "alerts.dat"), new Vector<String>(), false));
	}

	public static Boolean saveAlertProfileData(Vector v)
	{
		return call("saveAlertProfileData", Boolean.FALSE, () -> writeLines(alertFile("rules.dat"), (Collection) v.get(1), false));
	}

	public static Boolean upadteAlertScheduleInterval(Vector v)
	{
		return call("upadteAlertScheduleInterval", Boolean.FALSE, () -> {
			Long.parseLong(arg(v, 1));
			HashMap<String, String> interval = new HashMap<String, String>();
			interval.put("netstorm.alert.scheduleInterval", arg(v, 1));
			return updateKeyValues(wFile("webapps/sys/config.ini"), interval);
		});
	}

	public static Vector<String> getScheduleProfileObj(String proj, String subProj, String name, String user)
	{
		return call("getScheduleProfileObj", null, () -> readLines(wFile("webapps/sys/schedule/" + proj + "/" + subProj + "/" + name + ".sch")));
	}

	// proj/subproj/name -> the STATUS keyword of every schedule.
	public static HashMap<String, String> getScheduleProfileStatusObj()
	{
		return call("getScheduleProfileStatusObj", null, () -> {
			HashMap<String, String> map = new LinkedHashMap<String, String>();
			File base = wFile("webapps/sys/schedule");
			for (String path : walk(base))
				if (path.endsWith(".sch"))
				{
					Vector<String> status = keywordValues(readLines(new File(base, path)), "STATUS");
					map.put(path.substring(0, path.length() - 4), status.isEmpty() ? null : status.get(0));
				}
			return map;
		});
	}

	// Deletes file of the schedule folder of profile (proj/subproj).
	public static Boolean deleteFileOfSchProfile(String profile, String file)
	{
		return call("deleteFileOfSchProfile", Boolean.FALSE, () -> deleteFile(wFile("webapps/sys/schedule/" + profile + "/" + file).getPath()));
	}

	public static Vector startTestOnController(ServletInputStream sin, Vector v)
	{
		return call("startTestOnController", null, () -> new CmdExec().getResultByCommand("nsu_start_test", Arrays.asList("-n", arg(v, 1)), 0, arg(v, 2), null));
	}

	/*---------------------------------------- topology, instrumentation profiles, collections and the rest ----------------------------------------*/

	// Makes the folder topology/<names...>; shared with TopologyDataConsumer.
	public static Boolean addTopology(String... names)
	{
		return call("addTopology", Boolean.FALSE, () -> {
			for (String name : names)
				if (name == null || name.trim().isEmpty() || name.contains("/") || name.startsWith("."))
					throw new IllegalArgumentException("Invalid topology name - " + name);
			File dir = wFile("topology/" + String.join("/", names));
			return dir.mkdirs() || dir.isDirectory();
		});
	}

	public static Boolean addTierInfo(Vector v)
	{
		return addTopology(arg(v, 1));
	}

	public static Boolean addServerInfo(Vector v)
	{
		return addTopology(arg(v, 1), arg(v, 2));
	}

	public static Boolean addAppInstanceInfo(Vector v)
	{
		return addTopology(arg(v, 1), arg(v, 2), arg(v, 3));
	}

	public static Vector<String> getServerNames()
	{
		return call("getServerNames", null, () -> {
			Vector<String> servers = new Vector<String>();
			for (String tier : list(wFile("topology"), 'd', null, false))
				servers.addAll(list(wFile("topology/" + tier), 'd', null, false));
			return servers;
		});
	}

	public static Boolean writeRenameTierinMappingFile(Vector v)
	{
		return call("writeRenameTierinMappingFile", Boolean.FALSE, () -> trDir(arg(v, 1)).isDirectory()
				&& updateKeyValues(new File(trDir(arg(v, 1)), "rename_tier.properties"), (Map) v.get(2)));
	}

	public static HashMap<String, String> getPropertiesOfRenameTierMappingFile(Vector v)
	{
		return call("getPropertiesOfRenameTierMappingFile", null, () -> readKeyValues(new File(trDir(arg(v, 1)), "rename_tier.properties"), "="));
	}

	private static File ndprof(String relPath)
	{
		return wFile("ndprof/" + relPath);
	}

	public static Vector<String> getListOfXMLFileDiscoverInstrumentationData()
	{
		return call("getListOfXMLFileDiscoverInstrumentationData", null, () -> list(ndprof("discover"), 'f', ".xml", false));
	}

	public static Vector<String> getListOfXMLFileManageInstrumentationProfile()
	{
		return call("getListOfXMLFileManageInstrumentationProfile", null, () -> list(ndprof("manage"), 'f', ".xml", false));
	}

	public static Vector<String> getListOfXMLFileDiployInstrumentationProfile()
	{
		return call("getListOfXMLFileDiployInstrumentationProfile", null, () -> list(ndprof("deploy"), 'f', ".xml", false));
	}

	public static Vector<String> getAddedBrowsePathToTableDiscoverInstrumentationData()
	{
		return call("getAddedBrowsePathToTableDiscoverInstrumentationData", null, () -> readLines(ndprof("discover/browsePaths.dat")));
	}

	public static Vector<String> getreadFileInVector()
	{
		return getAddedBrowsePathToTableDiscoverInstrumentationData();
	}

	public static Boolean addDiscoverInstrumentationProfileToServer(String path)
	{
		return call("addDiscoverInstrumentationProfileToServer", Boolean.FALSE, () -> copy(new File(path), ndprof("discover/" + new File(path).getName()), false));
	}

	// Deletes each named file of the folder; true when all were there.
	private static Boolean deleteAll(File dir, String[] names) throws Exception
	{
		boolean all = names.length > 0;
		for (String name : names)
			all = deleteFile(new File(dir, new File(name).getName()).getPath()) && all;
		return all;
	}

	public static Boolean DeleteDiscoverInstrumentationDataFromServer(String[] names)
	{
		return call("DeleteDiscoverInstrumentationDataFromServer", Boolean.FALSE, () -> deleteAll(ndprof("discover"), names));
	}

	public static Boolean getCreateDefaultProfile(String name)
	{
		return call("getCreateDefaultProfile", Boolean.FALSE, () -> !ndprof("manage/" + name).exists() && copy(ndprof("default.xml"), ndprof("manage/" + name), false));
	}

	public static HashMap<String, String> getInstrumentationprofileData(String[] names)
	{
		return call("getInstrumentationprofileData", null, () -> {
			HashMap<String, String> map = new LinkedHashMap<String, String>();
			for (String name : names)
				map.put(name, readText(ndprof("manage/" + new File(name).getName())));
			return map;
		});
	}

	public static Boolean savemanagedinstrumentationprofiletoServer(Vector v)
	{
		return call("savemanagedinstrumentationprofiletoServer", Boolean.FALSE, () -> {
			copyStream(new java.io.ByteArrayInputStream(arg(v, 2).getBytes(StandardCharsets.UTF_8)), ndprof("manage/" + new File(arg(v, 1)).getName()));
			return Boolean.TRUE;
		});
	}

	public static Boolean saveAsmanagedinstrumentationprofiletoServer(Vector v)
	{
		return call("saveAsmanagedinstrumentationprofiletoServer", Boolean.FALSE, () -> !ndprof("manage/" + arg(v, 2)).exists()
				&& copy(ndprof("manage/" + new File(arg(v, 1)).getName()), ndprof("manage/" + new File(arg(v, 2)).getName()), false));
	}

	public static Boolean deletemanagedinstrumentationprofiletoServer(Vector v)
	{
		return call("deletemanagedinstrumentationprofiletoServer", Boolean.FALSE, () -> deleteAll(ndprof("manage"), new String[] { arg(v, 1) }));
	}

	public static Boolean resetToDefaultManageInstrumentationprofiletoServer(Vector v)
	{
		return call("resetToDefaultManageInstrumentationprofiletoServer", Boolean.FALSE, () -> ndprof("manage/" + arg(v, 1)).exists()
				&& copy(ndprof("default.xml"), ndprof("manage/" + new File(arg(v, 1)).getName()), false));
	}

	public static Vector<String> getAddedServerListManageInstrumentationProfile()
	{
		return call("getAddedServerListManageInstrumentationProfile", null, () -> readLines(ndprof("manage/servers.dat")));
	}

	public static Vector<String> getAddedServerListDiployInstrumentationProfile()
	{
		return call("getAddedServerListDiployInstrumentationProfile", null, () -> readLines(ndprof("deploy/servers.dat")));
	}

	// A line "profile|tier|server|instance" in ndprof/deploy/servers.dat, the profile copied into ndprof/deploy.
	public static Boolean addDeployinstrumentationprofiletoServer(String profile, String tier, String server, String instance)
	{
		return call("addDeployinstrumentationprofiletoServer", Boolean.FALSE, () -> copy(ndprof("manage/" + new File(profile).getName()), ndprof("deploy/" + new File(profile).getName()), false)
				&& writeLines(ndprof("deploy/servers.dat"), Arrays.asList(String.join("|", profile, tier, server, instance)), true));
	}

	// Every deployed profile file refreshed from ndprof/manage; the count refreshed.
	public static Integer updateDeployinstrumentationprofiletoServer()
	{
		return call("updateDeployinstrumentationprofiletoServer", null, () -> {
			int count = 0;
			for (String name : list(ndprof("deploy"), 'f', ".xml", false))
				if (copy(ndprof("manage/" + name), ndprof("deploy/" + name), false))
					count++;
			return count;
		});
	}

	public static Boolean deleteDeployinstrumentationprofiletoServer(Vector v)
	{
		return call("deleteDeployinstrumentationprofiletoServer", Boolean.FALSE, () -> {
			Vector<String> lines = readLines(ndprof("deploy/servers.dat"));
			return lines.remove(arg(v, 1)) && writeLines(ndprof("deploy/servers.dat"), lines, false);
		});
	}

	public static Boolean applyProfileToJVM(String profile, String tier, String server, String instance)
	{
		return call("applyProfileToJVM", Boolean.FALSE, () -> wFile("topology/" + tier + "/" + server + "/" + instance).isDirectory()
				&& copy(ndprof("manage/" + new File(profile).getName()), wFile("topology/" + tier + "/" + server + "/" + instance + "/" + new File(profile).getName()), false));
	}

	private static File functionalGroupFile()
	{
		return ndprof("functionalGroups.dat");
	}

	public static Boolean saveFunctionalGroupToServer(String line)
	{
		return call("saveFunctionalGroupToServer", Boolean.FALSE, () -> writeLines(functionalGroupFile(), Arrays.asList(line), true));
	}

	// Drops the lines "name|..." of the group.
	public static Boolean deleteFunctionalGroupFromServer(String name)
	{
		return call("deleteFunctionalGroupFromServer", Boolean.FALSE, () -> {
			Vector<String> lines = readLines(functionalGroupFile());
			return lines.removeIf(l -> l.split("\\|")[0].equals(name)) && writeLines(functionalGroupFile(), lines, false);
		});
	}

	public static Boolean updateFunctionalGroupInServer(Vector lines)
	{
		return call("updateFunctionalGroupInServer", Boolean.FALSE, () -> writeLines(functionalGroupFile(), lines, false));
	}

	public static Vector<String> getfunctionalGroup()
	{
		return call("getfunctionalGroup", null, () -> readLines(functionalGroupFile()));
	}

	private static File collectionDir(String name)
	{
		return wFile("collections/" + name);
	}

	public static Vector<String> getListOfCollection()
	{
		return call("getListOfCollection", null, () -> list(wFile("collections"), 'd', null, false));
	}

	public static Boolean collectionDataFile(Vector v)
	{
		return call("collectionDataFile", Boolean.FALSE, () -> writeLines(new File(collectionDir(arg(v, 1)), arg(v, 2) + ".csv"), (Collection) v.get(3), true));
	}

	public static Vector<String> getCollectionGraphData(Vector v)
	{
		return call("getCollectionGraphData", null, () -> readLines(new File(collectionDir(arg(v, 1)), arg(v, 2) + ".csv")));
	}

	public static Boolean deleteCollection(String name)
	{
		return call("deleteCollection", Boolean.FALSE, () -> !name.isEmpty() && delete(collectionDir(name)));
	}

	// etc/geomap.dat rows "location|lat|lon" each with the run's hits, the sum of its column "Hits:<location>".
	public static Vector<String> getGeoMapData(String testRun)
	{
		return call("getGeoMapData", null, () -> {
			LinkedHashMap<String, Vector<Double>> graphs = graphValues(testRun);
			Vector<String> rows = new Vector<String>();
			for (String line : readLines(wFile("etc/geomap.dat")))
			{
				Vector<Double> hits = graphs.get("Hits:" + line.split("\\|")[0]);
				rows.add(line + "|" + (hits == null ? 0 : hits.stream().mapToDouble(Double::doubleValue).sum()));
			}
			return rows;
		});
	}

	// Error names of the given type from etc/errorcodes.dat ("type|code|name").
	public static Vector<String> getErrorsCode(int type)
	{
		return call("getErrorsCode", null, () -> readLines(wFile("etc/errorcodes.dat")).stream().map(l -> l.split("\\|"))
				.filter(f -> f.length == 3 && f[0].trim().equals(Integer.toString(type))).map(f -> f[2]).collect(Collectors.toCollection(Vector::new)));
	}
}
