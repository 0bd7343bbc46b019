/*
 * Command-line connectivity check that turns key=value arguments into fields, then tries one
 * connection to a database over JDBC or to a messaging system (IBM MQ, Kafka or Tibco) and prints
 * whether it worked. main calls parseOption first, which fills the shared fields, and then
 * checkConnection, which reads them and dispatches to at most one probe method. Each probe builds
 * its client objects, turns a thrown exception into a false result, and releases its connections
 * in a finally block so cleanup runs on both paths. Errors during cleanup are logged and do not
 * change the result already chosen.
 */
package prineRo;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.tibco.tibjms.TibjmsConnectionFactory;

import java.sql.DriverManager;
import java.time.Duration;
import java.util.Collections;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.ListTopicsOptions;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;

import pac1.Bean.Log;

/**
 * This class is used to check connection to IBM MQ, kafka, tibco, db2, oracle,
 * postgresql, mysql. Input argument while using this class execute
 * like java prineRo.TestConnection driverName=Oracle hostName=127.0.0.1
 * port=23527 userName=test password=test1234 dbName=test, or for JMS
 * JmsType=IBMMQ queueMngr= channel= queueName=
 */

public class TestConnection {

	/**
	 * Simple class name passed as the source label to every Log call.
	 */
	private String className = TestConnection.class.getSimpleName();
	private String hostName;
	private String port;
	private String driverName;
	/**
	 * Start non-null, unlike the other string fields, so the probes receive a value even when the
	 * argument is absent.
	 */
	private String userName = "";
	private String password = "";
	private String dbName;
	private String jmsType;
	private String channel;
	private String queueManager;
	private String queueName;
	/**
	 * Set from queueOrTopic=...; true makes the Tibco probes create a topic, while false, the
	 * default, or any text other than true (ignoring case) makes them create a queue.
	 */
	private boolean queueOrTopic;
	/**
	 * Expected to be exactly "producer" or "consumer"; checkConnection reads it only for Kafka and
	 * Tibco.
	 */
	private String prodOrCon;
	private String consumerGroup;
	/**
	 * Turned on only by debugFlag=on in any case, and it gates all debug-level logging; arguments
	 * parsed before it are handled with the flag still off.
	 */
	private boolean debugFlag = false;

	/**
	 * connection to IBM MQ and also configure all properties
	 */

	public boolean IBMMqconnection(String hostname, String port, String userID, String password, String channel,
			String queueManagerName, String queueName) {
		// Proves reachability by connecting to the queue manager and opening the named queue; true
		// only if both steps succeed. The password is masked in the debug line.
		if (debugFlag)
			Log.debugLog(className, "IBMMqconnection", "", "", "method start with argument" + " hostname= " + hostname
					+ "port= " + port + " userID= " + userID + " password= ****" + " channel= " + channel
					+ " queueManager= " + queueManagerName + " queueName= " + queueName);
		MQQueue queue = null;
		MQQueueManager queueManager = null;
		int queueAccess;
		// Parsed before the try, so a null or non-numeric port throws NumberFormatException out of
		// this method; checkConnection's catch then logs it and prints neither status line.
		int portNumber = Integer.parseInt(port);

		try {
			// MQEnvironment fields are static and shared by the whole JVM; a null argument leaves
			// the previous value in place instead of clearing it, so a later call in the same
			// process can inherit earlier settings.
			if (userID != null)
				MQEnvironment.userID = userID;
			if (password != null)
				MQEnvironment.password = password;
			if (hostname != null)
				MQEnvironment.hostname = hostname;

			MQEnvironment.port = portNumber;

			if (channel != null)
				MQEnvironment.channel = channel;
			// combined open options for accessing the queue
			queueAccess = MQConstants.MQOO_INPUT_AS_Q_DEF | MQConstants.MQOO_BROWSE | MQConstants.MQOO_OUTPUT
					| MQConstants.MQOO_INQUIRE | MQConstants.MQOO_RESOLVE_LOCAL_Q;
			// Connects using the MQEnvironment values set above, so those assignments must come
			// first.
			queueManager = new MQQueueManager(queueManagerName);
			// Throws if the queue cannot be opened with these options, which makes the result
			// false.
			queue = queueManager.accessQueue(queueName, queueAccess);

		} catch (Throwable ex) {

			// Catches Throwable, so errors such as a missing MQ class on the classpath also become
			// false instead of escaping.
			Log.stackTraceLog(className, "configureMq", "", "", "Exception in IBMMqconnection is = ", ex);
			return false;
		} finally {
			// The queue is closed before the manager disconnects because it was opened through
			// that manager; a failure here is logged and does not change the returned value.
			try {
				if (queue != null)
					queue.close();
				if (queueManager != null) {
					queueManager.disconnect();
					queueManager.close();
				}
			} catch (Exception e) {
				Log.stackTraceLog(className, "IBMMqconnection", "", "", "Exception while doing closing connection = ",
						e);
			}
		}
		return true;
	}

	/**
	 * It is a producer for Kafka
	 */

	public boolean kAfkaConnectionProducer(String hostname, String port, String userID, String password,
			String queueName) {

		// Builds a producer for host:port, then asks an admin client for the topic list; the check
		// succeeds if that listing returns in time. userID, password and queueName appear only in
		// the debug line and do not configure the clients.
		if (debugFlag)
			Log.debugLog(className, "kAfkaConnectionProducer", "", "",
					"method start with argument" + " hostname= " + hostname + " port= " + port + " userID= " + userID
							+ " password= ****" + " queueName= " + queueName);
		AdminClient admin = null;
		KafkaProducer<String, String> producer = null;

		int portNumber = Integer.parseInt(port);
		try {
			Properties config = new Properties();
			config.put("bootstrap.servers", hostname + ":" + portNumber);
			config.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
			config.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
			config.put("retries", 0);
			config.put("ssl.endpoint.identification.algorithm", "");
			config.put("client.id", "Producer ");
			producer = new KafkaProducer<String, String>(config);
			// Built from the same properties, so the admin client targets the same bootstrap
			// server as the producer.
			admin = AdminClient.create(config);

			// get() blocks until the listing finishes; an unreachable broker makes it fail after
			// the 5000 ms timeout with an exception, which the catch turns into false.
			if (admin != null)
				admin.listTopics(new ListTopicsOptions().timeoutMs(5000)).listings().get();

		} catch (Throwable exception) {

			Log.stackTraceLog(className, "configureKafka Producer", "", "", "Exception while doing configureKafka "
					+ "Producer", exception);
			return false;
		} finally {
			// The admin client closes first, then the producer is flushed and closed with a 50 ms
			// bound, so cleanup waits only briefly.
			if (admin != null) {
				admin.close();
				admin = null;
			}
			if (producer != null) {
				try {
					producer.flush();
					producer.close(Duration.ofMillis(50));
				} catch (Exception e) {

					Log.stackTraceLog(className, "KAfkaConnectionProducer", "", "",
							"Exception while doing closeConnection", e);
				}
			}
		}
		return true;
	}

	/**
	 * It is a consumer for Kafka
	 */
	public boolean kAfkaConnectionConsumer(String hostname, String port, String userID, String password,
			String consumerGroup, String queueName) {

		// Same reachability test as the producer probe, but with a consumer configured for the
		// given group.
		if (debugFlag)
			Log.debugLog(className, "kAfkaConnectionProducer", "", "",
					"method start with argument" + " hostname= " + hostname + " port= " + port + " userID= " + userID
							+ " password= ****" + " queueName= " + queueName + " consumerGroup= "
							+ consumerGroup);
		AdminClient admin = null;
		KafkaConsumer<String, String> consumer = null;

		int portNumber = Integer.parseInt(port);
		try {
			Properties properties = new Properties();
			properties.put("bootstrap.servers", hostname + ":" + portNumber);
			// A null consumerGroup makes Properties.put throw NullPointerException, which the
			// catch below reports as failure.
			properties.put("group.id", consumerGroup);
			properties.put("enable.auto.commit", "true");
			properties.put("auto.commit.interval.ms", "1000");
			properties.put("session.timeout.ms", "30000");
			properties.put("key.deserializer", "org.apache.kafka.common.serialization.IntegerDeserializer");
			properties.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
			properties.put("max.poll.records", 1);
			properties.put("ssl.endpoint.identification.algorithm", "");
			properties.put("client.id", "Consumer ");
			consumer = new KafkaConsumer<String, String>(properties);
			admin = AdminClient.create(properties);
			// This listing is the step that must reach a broker; it blocks up to the 5000 ms
			// timeout.
			admin.listTopics(new ListTopicsOptions().timeoutMs(5000)).listings().get();
			// Runs only after the listing succeeded; subscribe records the topic locally and does
			// not itself fetch from the broker.
			consumer.subscribe(Collections.singletonList(queueName));

		} catch (Throwable exception) {
			Log.stackTraceLog(className, "closeConnection Producer", "", "", "Exception while doing closeConnection",
					exception);
			return false;
		} finally {
			try {
				// The admin client closes first, then the subscription is dropped and the consumer
				// closed within 50 ms; errors here are only logged.
				if (admin != null) {
					admin.close();
					admin = null;
				}
				if (consumer != null) {
					consumer.unsubscribe();
					consumer.close(Duration.ofMillis(50));
				}
			} catch (Exception e) {
				Log.stackTraceLog(className, "KAfkaConnectionConsumer", "", "", "Exception while doing closeConnection",
						e);
			}
		}
		return true;

	}

	/**
	 * It is a producer for Tibco
	 */
	public boolean tibcoConnectionProducer(String hostname, String port, String userID, String password,
			boolean useTopicQueue, String queueName, boolean skipConnect) {

		// Opens a connection and session to the server at host:port and creates a destination and
		// a producer; with skipConnect true none of this runs and the method returns true.
		if (debugFlag)
			Log.debugLog(className, "tibcoConnectionProducer", "", "",
					"method start with argument" + " hostname= " + hostname + " port= " + port + " userID= " + userID
							+ " password= ****" + " queueName= " + queueName + " useTopicQueue= "
							+ useTopicQueue);

		Connection connection = null;
		Session session = null;

		int portNumber = Integer.parseInt(port);

		try {
			if (!skipConnect) {
				TibjmsConnectionFactory factory = new TibjmsConnectionFactory(hostname + ":" + portNumber);
				factory.setConnAttemptDelay(5000);
				factory.setConnAttemptTimeout(1);
				connection = factory.createConnection(userID, password);
				session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

				Destination destination = null;
				if (useTopicQueue == true) {
					destination = session.createTopic(queueName);
				} else {
					destination = session.createQueue(queueName);
				}

				// Creating the producer is the last step of the probe; any exception up to here
				// yields false.
				MessageProducer producer = session.createProducer(null);
			}

		} catch (Throwable exception) {
			Log.stackTraceLog(className, "TibcoConnectionProducer", "", "",
					"Exception in tibco connection is = ", exception);
			return false;
		} finally {
			try {
				// Closing the connection also closes the session and producer created from it, as
				// JMS defines.
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
				Log.stackTraceLog(className, "TibcoConnectionProducer", "", "",
						"Exception in Tibco closeConnection is = ", e);
			}
		}
		return true;
	}

	/**
	 * It is a consumer for Tibco
	 */
	public boolean tibcoConnectionConsumer(String hostname, String port, String userID, String password,
			boolean useTopicQueue, String queueName, boolean skipConnect) {

		// Like the producer probe, but creates a consumer on the destination and starts the
		// connection, then closes it in the finally block.
		if (debugFlag)
			Log.debugLog(className, "tibcoConnectionConsumer", "", "",
					"method start with argument" + " hostname= " + hostname + " port= " + port + " userID= " + userID
							+ " password= ****" + " queueName= " + queueName + " useTopicQueue= "
							+ useTopicQueue);

		Connection connection = null;
		Session session = null;
		Destination destination = null;

		int portNumber = Integer.parseInt(port);
		try {
			if (!skipConnect) {
				TibjmsConnectionFactory factory = new TibjmsConnectionFactory(hostname + ":" + portNumber);
				factory.setConnAttemptDelay(5000);
				factory.setConnAttemptTimeout(1);
				connection = factory.createConnection(userID, password);
				session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

				if (useTopicQueue == true) {
					destination = session.createTopic(queueName);
				} else {
					destination = session.createQueue(queueName);
				}

				MessageConsumer consumer = session.createConsumer(destination);
				// start() comes after the consumer exists; the connection is closed right
				// afterwards, so no message is read.
				connection.start();
			}
		} catch (Throwable exception) {

			Log.stackTraceLog(className, "TibcoConnectionConsumer", "", "", " Exception in tibco connection is = ",
					exception);
			return false;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
				Log.stackTraceLog(className, "TibcoConnectionConsumer", "", "",
						"Exception in Tibco closeConnection is = ", e);
			}
		}
		return true;
	}

	/**
	 * check only the connection to an Oracle database
	 */
	public boolean oracleConnection(String hostname, String port, String userID, String password, String dbName) {

		// Loads the driver and opens a JDBC connection; port is inserted as text and never parsed,
		// so a bad port fails at connect time instead of with NumberFormatException. The finally
		// block closes the connection before the true result reaches the caller.
		if (debugFlag)
			Log.debugLog(className, "oracleConnection", "", "",
					"method start with argument" + " hostname= " + hostname + " port= " + port + " userID= " + userID
							+ " password= ****" + " dbName=" + dbName);
		java.sql.Connection connection = null;
		try {
			String url = "jdbc:oracle:thin:@" + hostname + ":" + port + ":" + dbName;
			// Loading the class registers the driver with DriverManager; a missing driver jar
			// throws ClassNotFoundException and the method returns false.
			Class.forName("oracle.jdbc.driver.OracleDriver");
			connection = DriverManager.getConnection(url, userID, password);
			if (connection != null) {
				return true;
			}
		} catch (Exception exception) {
			Log.stackTraceLog(className, "oracleConnection", "", "", " Exception in oracleDb connection is = ",
					exception);
			return false;
		} finally {
			try {
				connection.close();
			} catch (Exception e) {
				Log.stackTraceLog(className, "oracleConnection", "", "", "Exception in oracleDb closeConnection is = ",
						e);
			}
		}
		// Reached only if getConnection returned null without throwing.
		return false;
	}

	public boolean postgresConnection(String hostname, String port, String userID, String password, String dbName) {
		// Same pattern as oracleConnection with the PostgreSQL driver.
		if (debugFlag)
			Log.debugLog(className, "postgresConnection", "", "",
					"method start with argument" + " hostname= " + hostname + " port= " + port + " userID= " + userID
							+ " password= ****" + " dbName=" + dbName);
		java.sql.Connection connection = null;
		try {
			String url = "jdbc:postgresql://" + hostname + ":" + port + "/" + dbName;
			Class.forName("org.postgresql.Driver");
			connection = DriverManager.getConnection(url, userID, password);
			if (connection != null) {
				return true;
			}
		} catch (Exception exception) {
			Log.stackTraceLog(className, "postgresConnection", "", "", " Exception in postgresDb connection is = ",
					exception);
			return false;
		} finally {
			try {
				connection.close();
			} catch (Exception e) {
				Log.stackTraceLog(className, "postgresConnection", "", "",
						"Exception in postgresDb closeConnection is = ", e);
			}
		}
		return false;
	}

	public boolean db2AppConnection(String hostname, String port, String userID, String password, String dbName) {
		// Same pattern as oracleConnection, but the URL names only the database: hostname and port
		// are logged and otherwise not used.
		if (debugFlag)
			Log.debugLog(className, "db2AppConnection", "", "",
					"method start with argument" + " hostname= " + hostname + " port= " + port + " userID= " + userID
							+ " password= ****" + " dbName=" + dbName);
		java.sql.Connection connection = null;
		try {
			// Example: dbName SAMPLE gives jdbc:db2:SAMPLE.
			String url = "jdbc:db2:" + dbName;
			Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
			connection = DriverManager.getConnection(url, userID, password);
			if (connection != null) {
				return true;
			}
		} catch (Exception exception) {
			Log.stackTraceLog(className, "db2AppConnection", "", "", " Exception in db2AppDb connection is = ",
					exception);
			return false;
		} finally {
			try {
				connection.close();
			} catch (Exception e) {
				Log.stackTraceLog(className, "db2AppConnection", "", "", "Exception in db2AppDb closeConnection is = ",
						e);
			}
		}
		return false;
	}

	public boolean db2NetConnection(String hostname, String port, String userID, String password, String dbName) {
		// Same pattern using the network driver class, which takes host and port in the URL.
		if (debugFlag)
			Log.debugLog(className, "db2NetConnection", "", "",
					"method start with argument" + " hostname= " + hostname + " port= " + port + " userID= " + userID
							+ " password= ****" + " dbName=" + dbName);
		java.sql.Connection connection = null;
		try {
			String url = "jdbc:db2://" + hostname + ":" + port + "/" + dbName;
			Class.forName("COM.ibm.db2.jdbc.net.DB2Driver");
			connection = DriverManager.getConnection(url, userID, password);
			if (connection != null) {
				return true;
			}
		} catch (Exception exception) {
			Log.stackTraceLog(className, "db2NetConnection", "", "", " Exception in db2NetDb connection is = ",
					exception);
			return false;
		} finally {
			try {
				connection.close();
			} catch (Exception e) {
				Log.stackTraceLog(className, "db2NetConnection", "", "", "Exception in db2NetDb closeConnection is = ",
						e);
			}
		}
		return false;
	}

	public boolean mySqlConnection(String hostname, String port, String userID, String password, String dbName) {
		// Same pattern with the MySQL driver class.
		if (debugFlag)
			Log.debugLog(className, "mySqlConnection", "", "",
					"method start with argument" + " hostname= " + hostname + " port= " + port + " userID= " + userID
							+ " password= ****" + " dbName=" + dbName);
		java.sql.Connection connection = null;
		try {
			String url = "jdbc:mysql://" + hostname + ":" + port + "/" + dbName;
			Class.forName("com.mysql.jdbc.Driver");
			connection = DriverManager.getConnection(url, userID, password);
			if (connection != null) {
				return true;
			}
		} catch (Exception exception) {
			Log.stackTraceLog(className, "mySqlConnection", "", "", " Exception in MySql connection is = ", exception);
			return false;
		} finally {
			try {
				connection.close();
			} catch (Exception e) {
				Log.stackTraceLog(className, "mySqlConnection", "", "", "Exception in MySql closeConnection is = ", e);
			}
		}
		return false;
	}

	/**
	 * parseOption is used to read data from main command line at the time of
	 * invocation of this class
	 * 
	 * @param args
	 */
	public void parseOption(String[] args) {
		// Arguments are handled left to right and a later duplicate key overwrites an earlier one;
		// keys are case-sensitive, so hostname=x falls to the default branch.
		for (int i = 0; i < args.length; i++) {
			int sign = args[i].indexOf("=");
			// An argument with no '=' is skipped, and logged only if debugFlag is already on.
			if (sign == -1) {
				if (debugFlag)
					Log.debugLog(className, "parseOption", "", "", "Invalid argument error in parsing argument"
							+ args[i]);
			} else {
				// split cuts at every '=' and drops trailing empty strings: "port=" gives one
				// element and is skipped, while "password=a=b" gives three, of which only "a" is
				// kept.
				String[] array = args[i].split("=");
				if (array.length < 2) {
					if (debugFlag)
						Log.debugLog(className, "parseOption", "", "", "error in parsing argument" + args[i]);
				} else {
					switch (array[0]) {

					case "hostName":
						hostName = array[1];
						break;
					case "port":
						port = array[1];
						break;
					case "userName":
						userName = array[1];
						break;
					case "password":
						password = array[1];
						break;
					case "dbName":
						dbName = array[1];
						break;
					case "driverName":
						driverName = array[1];
						break;
					case "JmsType":
						jmsType = array[1];
						break;
					case "queueMngr":
						queueManager = array[1];
						break;
					case "channel":
						channel = array[1];
						break;
					case "queueName":
						queueName = array[1];
						break;
					case "prodOrCon":
						prodOrCon = array[1];
						break;
					case "queueOrTopic":
						queueOrTopic = Boolean.parseBoolean(array[1]);
						break;
					case "consumerGroup":
						consumerGroup = array[1];
						break;
					case "debugFlag":
						// Any value other than on leaves the flag unchanged, so it cannot be
						// turned off once set.
						if (array[1].equalsIgnoreCase("on")) {
							debugFlag = true;
						}
						break;
					default:
						// Unknown keys, including the empty key from an argument such as =x, are
						// logged at error level whatever debugFlag is.
						Log.errorLog(className, "parseOption", "", "", "error in parsing argument" + args[i]);
						break;
					}
				}
			}
		}
	}

	/**
	 * It is used to validate which type is (Database or JMS) and than call
	 * particular method that is valid through switch case
	 */

	private void checkConnection() {
		// Holds the probe result for both database and messaging checks; it stays false when no
		// branch runs a probe, which prints the error line.
		boolean dbStatus = false;
		try {
			// driverName wins over JmsType: when both are given only the database probe runs.
			// Names match exactly, so "DB2 App" and "DB2 Net" must reach the program as one
			// argument each, with the space inside.
			if (driverName != null) {
				switch (driverName) {

				case "Oracle":
					dbStatus = oracleConnection(hostName, port, userName, password, dbName);
					break;
				case "Postgre":
					dbStatus = postgresConnection(hostName, port, userName, password, dbName);
					break;
				case "MYSQL":
					dbStatus = mySqlConnection(hostName, port, userName, password, dbName);
					break;
				case "DB2 App":
					dbStatus = db2AppConnection(hostName, port, userName, password, dbName);
					break;
				case "DB2 Net":
					dbStatus = db2NetConnection(hostName, port, userName, password, dbName);
					break;
				default:
					if (debugFlag)
						Log.debugLog(className, "checkConnection", "", "", "Driver type is incorrect");
				}
			} else if (jmsType != null) {
				switch (jmsType) {
				case "IBMMQ":
					dbStatus = IBMMqconnection(hostName, port, userName, password, channel, queueManager, queueName);
					break;
				case "Kafka":
					// Kafka needs prodOrCon exactly "producer" or "consumer"; if it is absent,
					// equals throws NullPointerException, the outer catch logs it and neither
					// status line prints.
					if (prodOrCon.equals("producer"))
						dbStatus = kAfkaConnectionProducer(hostName, port, userName, password, queueName);
					else if (prodOrCon.equals("consumer"))
						dbStatus = kAfkaConnectionConsumer(hostName, port, userName, password, consumerGroup, queueName);
					else if (debugFlag)
						Log.debugLog(className, "checkConnection", "", "", "Jms type is incorrect");
					break;
				case "Tibco":
					// The Tibco probes are always called with skipConnect false, so they really
					// connect; queueOrTopic picks topic or queue.
					if (prodOrCon.equals("producer"))
						dbStatus = tibcoConnectionProducer(hostName, port, userName, password, queueOrTopic, queueName,
								false);
					else if (prodOrCon.equals("consumer"))
						dbStatus = tibcoConnectionConsumer(hostName, port, userName, password, queueOrTopic, queueName,
								false);
					else if (debugFlag)
						Log.debugLog(className, "checkConnection", "", "", "Jms type is incorrect");
					break;
				default:
					if (debugFlag)
						Log.debugLog(className, "checkConnection", "", "", "Jms type is incorrect");
				}
			} else if (debugFlag)
				Log.debugLog(className, "checkConnection", "", "", "connection type is undefined db/jms");

			// Prints one status line to standard output, based only on dbStatus.
			if (!dbStatus)
				System.out.println("ERROR while establish connection");
			else
				System.out.println("Connection established...");
		} catch (Exception e) {
			// Catches what the probes let escape, such as a bad port in the MQ, Kafka and Tibco
			// probes, which parse it before their try blocks.
			Log.stackTraceLog(className, "checkConnection", "", "", " Exception while calling method = ", e);
		}
	}

	public static void main(String[] args) {
		// parseOption must run before checkConnection, since the check reads only the fields it
		// fills.
		TestConnection db = new TestConnection();
		db.parseOption(args);
		db.checkConnection();
	}

}
