/*
 * Drives the status servlet with serialized packets and checks its replies, its copies of accepted
 * packets to a backup peer, and its client allow-list. A local HttpServer plays the backup peer
 * and queues whatever it deserializes. config.ini is rewritten to point the servlet at that peer's
 * port. A hand-written request from a second loopback address then checks that an unlisted client
 * gets an empty reply.
 */
package prineRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prineRo.WebAppServer.file;
import static prineRo.WebAppServer.path;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import pac1.Bean.Entity.NDClientDataDTO;
import pac1.Bean.Entity.NDSystemStatusCode;
import pac1.Bean.execDashboard.KPIDataDTO;
import pac1.Bean.execDashboard.KPIPacketStatus;

public class NDSystemStatusServletTest
{
	private static Object send(Object packet) throws Exception
	{
		return WebAppServer.send("NDSystemStatusServlet", packet, null);
	}

	// The servlet keeps its allow-list and backup peer once read, so one test walks them in order.
	@Test
	public void answersPacketsCopiesThemToThePeerAndChecksTheClient() throws Exception
	{
		WebAppServer.start();
		LinkedBlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		// Port 0 lets the system choose a free port, which is read back below for config.ini.
		HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		peer.createContext("/dashboard/NDSystemStatusServlet", exchange -> {
			try
			{
				received.add(new ObjectInputStream(exchange.getRequestBody()).readObject());
				exchange.sendResponseHeaders(200, 0);
				new ObjectOutputStream(exchange.getResponseBody()).writeObject(KPIPacketStatus.ACCEPTED);
			}
			catch (Exception ex)
			{
				// A failure is queued as well, so the poll that takes it fails on a cast instead
				// of waiting out its timeout.
				received.add(ex);
			}
			exchange.close();
		});
		peer.start();
		try
		{
			String bkpHost = "netstorm.executivedashboard.ndpublic.ndPublicBkpHost = 127.0.0.1";
			String bkpPort = "netstorm.executivedashboard.ndpublic.ndPublicBkpPort = " + peer.getAddress().getPort();
			file("webapps/sys/config.ini", bkpHost, bkpPort);
			HashMap<String, Double> values = new HashMap<String, Double>();
			values.put("cpu", 42.0);
			// With no authorizedIP key in config.ini, even a valid packet gets a null answer.
			assertNull(send(new KPIDataDTO("host1", values)));
			file("webapps/sys/config.ini", "netstorm.executivedashboard.ndpublic.authorizedIP = 10.9.,127.0.0.1", bkpHost, bkpPort);
			// A File is not a packet type the servlet answers.
			assertNull(send(new File("x")));
			assertEquals(KPIPacketStatus.ACCEPTED, send(new KPIDataDTO("host1", values)));
			// The copy is awaited for up to 20 seconds rather than assumed present as soon as the
			// reply arrives.
			KPIDataDTO copied = (KPIDataDTO) received.poll(20, TimeUnit.SECONDS);
			assertEquals("host1", copied.getKey());
			assertEquals(values, copied.getValues());
			assertEquals(KPIPacketStatus.MISSING_KEY, send(new KPIDataDTO("", values)));
			assertEquals(NDSystemStatusCode.ACCEPTED, send(new NDClientDataDTO("web", "host1", "jvm1")));
			assertTrue(new File(path("topology/web/host1/jvm1")).isDirectory());
			assertEquals(NDSystemStatusCode.MISSING_INSTANCE_NAME, send(new NDClientDataDTO("web", "host1", " ")));
			// After that, the peer gets one more KPIDataDTO and then the accepted client record,
			// in that order.
			assertTrue(received.poll(20, TimeUnit.SECONDS) instanceof KPIDataDTO);
			assertEquals("web", ((NDClientDataDTO) received.poll(20, TimeUnit.SECONDS)).getTierName());

			// A client the list does not name gets no answer.
			URL url = new URL(WebAppServer.url("NDSystemStatusServlet"));
			try (Socket client = new Socket(url.getHost(), url.getPort(), InetAddress.getByName("127.0.0.2"), 0))
			{
				ByteArrayOutputStream packet = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(packet);
				out.writeObject(new KPIDataDTO("host1", values));
				out.flush();
				client.getOutputStream().write(("POST " + url.getPath() + " HTTP/1.0\r\nContent-Length: " + packet.size() + "\r\n\r\n").getBytes());
				packet.writeTo(client.getOutputStream());
				// HTTP/1.0 closes the connection after the reply, so readAllBytes returns; a reply
				// that ends with the blank line after the headers carries no body.
				assertTrue(new String(client.getInputStream().readAllBytes()).endsWith("\r\n\r\n"));
			}
		}
		finally
		{
			peer.stop(0);
		}
	}
}
