package com.tibco.tibjms;

import javax.jms.Connection;
import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Stand-in for the Tibco EMS connection factory, which no registry serves: only the members
 * TestConnection calls, handing on to ActiveMQ's javax.jms client at tcp://host:port.
 */
public class TibjmsConnectionFactory
{
  private final String hostPort;
  private int connAttemptDelay;
  private int connAttemptTimeout;

  public TibjmsConnectionFactory(String hostPort)
  {
    this.hostPort = hostPort;
  }

  // Milliseconds between connection attempts.
  public void setConnAttemptDelay(int delay)
  {
    this.connAttemptDelay = delay;
  }

  // Milliseconds one connection attempt may take.
  public void setConnAttemptTimeout(int timeout)
  {
    this.connAttemptTimeout = timeout;
  }

  public Connection createConnection(String userName, String password) throws JMSException
  {
    // One attempt with no failover, so the delay between attempts never comes into play.
    return new ActiveMQConnectionFactory("tcp://" + hostPort + "?connectionTimeout=" + connAttemptTimeout).createConnection(userName, password);
  }
}
