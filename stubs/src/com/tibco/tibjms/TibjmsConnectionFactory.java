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

  // Milliseconds between connection attempts; this stand-in makes one attempt, so it is only kept.
  public void setConnAttemptDelay(int delay)
  {
    this.connAttemptDelay = delay;
  }

  // Milliseconds an attempt may take; kept only: ActiveMQ's own connect timeout applies, as a
  // timeout of a few milliseconds would refuse even a broker on loopback.
  public void setConnAttemptTimeout(int timeout)
  {
    this.connAttemptTimeout = timeout;
  }

  public Connection createConnection(String userName, String password) throws JMSException
  {
    return new ActiveMQConnectionFactory("tcp://" + hostPort).createConnection(userName, password);
  }
}
