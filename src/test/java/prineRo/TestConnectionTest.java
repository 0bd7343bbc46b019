/*
 * Runs TestConnection's main with key=value arguments and compares the last printed line with the
 * success or failure message. Kafka runs as a child JVM in combined broker and controller mode,
 * and ActiveMQ runs inside this JVM without persistence. Both are started once for the class, and
 * the database checks rely on PostgreSQL and MariaDB already running on loopback. Failure cases
 * point at a port that was freed again, so no connection can succeed there.
 */
package prineRo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// PostgreSQL and MariaDB run on loopback with user tester/tester and database testdb (.ci/databases.sh).
public class TestConnectionTest
{
	private static final String OK = "Connection established...", FAIL = "ERROR while establish connection";
	private static Process kafka;
	private static BrokerService activemq;
	private static int kafkaPort, jmsPort;

	/**
	 * Starts a child JVM with this JVM's classpath, working in dir. Its stderr is merged into its
	 * stdout, which goes to dir/out.log.
	 */
	private static Process java(File dir, String... args) throws Exception
	{
		String[] cmd = new String[args.length + 3];
		cmd[0] = "java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		System.arraycopy(args, 0, cmd, 3, args.length);
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
	}

	@BeforeClass
	public static void setUp() throws Exception
	{
		WebAppServer.start();
		kafkaPort = WebAppServer.freePort();
		int controllerPort = WebAppServer.freePort();
		File dir = Files.createTempDirectory("kafka").toFile();
		// Single node, so every replication factor and minimum ISR is 1, and the controller
		// listens on its own free port.
		Files.write(new File(dir, "server.properties").toPath(), String.join("\n", "process.roles=broker,controller", "node.id=1",
				"controller.quorum.voters=1@127.0.0.1:" + controllerPort, "listeners=PLAINTEXT://127.0.0.1:" + kafkaPort + ",CONTROLLER://127.0.0.1:" + controllerPort,
				"controller.listener.names=CONTROLLER", "listener.security.protocol.map=PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT",
				"log.dirs=" + dir + "/data", "offsets.topic.replication.factor=1", "transaction.state.log.replication.factor=1",
				"transaction.state.log.min.isr=1").getBytes());
		// The storage must be formatted with a cluster id before the broker first starts, and
		// waitFor makes sure this has finished.
		java(dir, "kafka.tools.StorageTool", "format", "-t", "Xm7nrk2YQ1eKp0fG3hT6aA", "-c", "server.properties").waitFor();
		kafka = java(dir, "kafka.Kafka", "server.properties");
		jmsPort = WebAppServer.freePort();
		activemq = new BrokerService();
		activemq.setPersistent(false);
		activemq.setUseJmx(false);
		// The queueOrTopic checks in checksMessaging connect to this loopback port.
		activemq.addConnector("tcp://127.0.0.1:" + jmsPort);
		activemq.start();
		// Waiting here, after the broker has started, lets Kafka's startup overlap ActiveMQ's.
		WebAppServer.waitForPort(kafkaPort);
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		kafka.destroy();
		activemq.stop();
	}

	// The last line TestConnection's main prints for these arguments (a driver may print before it).
	private static String run(String... args) throws Exception
	{
		// trim drops the trailing newline, and only the last line counts because a driver may
		// print lines before it.
		String[] lines = WebAppServer.printedBy(() -> TestConnection.main(args)).trim().split("\n");
		return lines[lines.length - 1].trim();
	}

	@Test
	public void checksDatabases() throws Exception
	{
		// A port that was freed again, with nothing listening, so these drivers must fail to
		// connect.
		String closed = "port=" + WebAppServer.freePort();
		assertEquals(OK, run("driverName=Postgre", "hostName=127.0.0.1", "port=5432", "userName=tester", "password=tester", "dbName=testdb"));
		assertEquals(FAIL, run("driverName=Postgre", "hostName=127.0.0.1", "port=5432", "userName=tester", "password=wrong", "dbName=testdb"));
		assertEquals(OK, run("driverName=MYSQL", "hostName=127.0.0.1", "port=3306", "userName=tester", "password=tester", "dbName=testdb"));
		assertEquals(FAIL, run("driverName=MYSQL", "hostName=127.0.0.1", "port=3306", "userName=tester", "password=wrong", "dbName=testdb"));
		for (String driver : new String[] { "Oracle", "DB2 Net", "DB2 App" })
			assertEquals(driver, FAIL, run("driverName=" + driver, "hostName=127.0.0.1", closed, "userName=u", "password=p", "dbName=testdb"));
		// Without driverName or JmsType the check fails.
		assertEquals(FAIL, run("hostName=127.0.0.1", "port=5432"));
	}

	@Test
	public void checksMessaging() throws Exception
	{
		String kafkaAt = "port=" + kafkaPort;
		assertEquals(OK, run("JmsType=Kafka", "prodOrCon=producer", "hostName=127.0.0.1", kafkaAt, "queueName=orders"));
		assertEquals(OK, run("JmsType=Kafka", "prodOrCon=consumer", "hostName=127.0.0.1", kafkaAt, "queueName=orders", "consumerGroup=g1"));
		// The same consumer without consumerGroup must fail.
		assertEquals(FAIL, run("JmsType=Kafka", "prodOrCon=consumer", "hostName=127.0.0.1", kafkaAt, "queueName=orders"));
		// Covers all four combinations of side and queueOrTopic against the embedded broker.
		for (String side : new String[] { "producer", "consumer" })
			for (String topic : new String[] { "true", "false" })
				assertEquals(side + topic, OK, run("JmsType=Tibco", "prodOrCon=" + side, "queueOrTopic=" + topic, "hostName=127.0.0.1", "port=" + jmsPort, "userName=u", "password=p", "queueName=q1"));
		String closed = "port=" + WebAppServer.freePort();
		assertEquals(FAIL, run("JmsType=Tibco", "prodOrCon=producer", "hostName=127.0.0.1", closed, "queueName=q1"));
		assertEquals(FAIL, run("JmsType=IBMMQ", "hostName=127.0.0.1", closed, "channel=DEV.APP.SVRCONN", "queueMngr=QM1", "queueName=Q1"));
		assertEquals(FAIL, run("JmsType=Other", "hostName=127.0.0.1", closed));
	}
}
