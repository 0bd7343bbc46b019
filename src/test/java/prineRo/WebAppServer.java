/*
 * Sets up, once per JVM, the server and work directory that the other test classes share. start
 * must run first, because file, path, url, send and ns all read workDir or baseUrl, which only
 * start sets. send and ns post a Java-serialized request to a servlet and deserialize the reply.
 * printedBy, concurrently, freePort and waitForPort are plain helpers for the tests.
 */
package prineRo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * Starts the web application from its web.xml once per test JVM, in an embedded Jetty on a free
 * loopback port, with NS_WDIR a fresh work directory; or, with -Ddashboard.url, uses the one
 * already started there on NS_WDIR.
 */
public class WebAppServer
{
	private static Server server;
	private static String baseUrl;
	public static File workDir;

	/**
	 * Synchronized, and it returns at once when workDir is already set, so test classes in the
	 * same JVM share one server.
	 */
	public static synchronized void start() throws Exception
	{
		if (workDir != null)
			return;
		if (System.getProperty("dashboard.url") != null)
		{
			// An application already started (mvn jetty:run) on the work directory NS_WDIR.
			baseUrl = System.getProperty("dashboard.url");
			workDir = new File(System.getenv("NS_WDIR"));
			// Copies NS_WDIR into a system property so that code in this JVM can read it.
			System.setProperty("NS_WDIR", workDir.getPath());
			return;
		}
		workDir = Files.createTempDirectory("nswdir").toFile();
		System.setProperty("NS_WDIR", workDir.getPath());
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		// Port 0 lets the system choose; the chosen port is read after server.start() to build
		// baseUrl.
		connector.setPort(0);
		server.addConnector(connector);
		WebAppContext context = new WebAppContext("src/main/webapp", "/dashboard");
		// Classes are looked up in the test classpath first, so the web application and the tests
		// use the same loaded classes.
		context.setParentLoaderPriority(true);
		// Adds the compiled target/classes to the jars Jetty scans, so AnnotationConfiguration
		// sees the annotated classes there as well as web.xml.
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/target/classes/?");
		context.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(), new MetaInfConfiguration(),
				new FragmentConfiguration(), new AnnotationConfiguration() });
		server.setHandler(context);
		server.start();
		baseUrl = "http://127.0.0.1:" + connector.getLocalPort() + "/dashboard/";
	}

	public static String url(String path)
	{
		return baseUrl + path;
	}

	public static File file(String relPath, String... lines) throws Exception
	{
		File f = new File(workDir, relPath);
		f.getParentFile().mkdirs();
		// Joins the lines with newlines and ends with one, and zero lines write an empty file. For
		// example, file("a.c", "x", "y") writes "x\ny\n".
		Files.write(f.toPath(), (String.join("\n", lines) + (lines.length > 0 ? "\n" : "")).getBytes(StandardCharsets.UTF_8));
		return f;
	}

	public static String path(String relPath)
	{
		return new File(workDir, relPath).getPath();
	}

	private static HttpURLConnection post(String servlet, Object request, byte[] trailing) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url(servlet)).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		OutputStream raw = conn.getOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(raw);
		out.writeObject(request);
		// Flushing before the raw bytes puts them after the complete serialized object, and
		// closing raw sends the request.
		out.flush();
		if (trailing != null)
			raw.write(trailing);
		raw.close();
		return conn;
	}

	// Posts the serialized request (and raw bytes after it) and answers the object sent back, null when none.
	public static Object send(String servlet, Object request, byte[] trailing) throws Exception
	{
		try (InputStream in = post(servlet, request, trailing).getInputStream())
		{
			byte[] body = in.readAllBytes();
			// The Java serialization stream header alone is four bytes, so a body this short holds
			// no object.
			if (body.length <= 4)
				return null;
			return new ObjectInputStream(new java.io.ByteArrayInputStream(body)).readObject();
		}
	}

	// A NetstormServlet request: the request type and its arguments.
	public static Object ns(Object... items) throws Exception
	{
		// The first item is the request type and the rest are its arguments, all wrapped in one
		// Vector.
		return send("NetstormServlet", new Vector<Object>(Arrays.asList(items)), null);
	}

	public static Vector<String> v(String... items)
	{
		return new Vector<String>(Arrays.asList(items));
	}

	public static int freePort() throws Exception
	{
		// The socket is closed before the port number is returned, so the caller can bind that
		// port.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	public static void waitForPort(int port) throws Exception
	{
		// Tries 600 times, 100 ms apart, about 60 s in all. It then returns without an error even
		// if nothing ever listened.
		for (int i = 0; i < 600; i++)
			try (java.net.Socket s = new java.net.Socket("127.0.0.1", port))
			{
				return;
			}
			catch (Exception ex)
			{
				Thread.sleep(100);
			}
	}

	public interface Action { void run() throws Exception; }

	// Makes the call n times at once; answers what each answered.
	public static <T> List<T> concurrently(int n, Callable<T> call) throws Exception
	{
		ExecutorService pool = Executors.newFixedThreadPool(n);
		List<T> answers = new ArrayList<T>();
		// invokeAll waits for every call to finish. Answers keep the order of the calls, and get
		// rethrows a call's failure wrapped in ExecutionException.
		for (Future<T> answer : pool.invokeAll(Collections.nCopies(n, call)))
			answers.add(answer.get());
		pool.shutdown();
		return answers;
	}

	// What the action prints on System.out.
	public static String printedBy(Action action) throws Exception
	{
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try
		{
			action.run();
		}
		finally
		{
			// Restored in finally, so System.out comes back even when the action throws.
			System.setOut(stdout);
		}
		return printed.toString();
	}

	public static String get(String pathAndQuery) throws Exception
	{
		try (InputStream in = new URL(url(pathAndQuery)).openStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
