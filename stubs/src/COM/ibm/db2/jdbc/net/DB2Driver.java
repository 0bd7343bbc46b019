package COM.ibm.db2.jdbc.net;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the retired DB2 "net" (and, through its subclass, "app") JDBC driver classes, which
 * no registry serves: it registers itself when loaded and hands every call on to IBM's served
 * com.ibm.db2.jcc.DB2Driver.
 */
public class DB2Driver implements Driver
{
  private final Driver jcc = new com.ibm.db2.jcc.DB2Driver();

  static
  {
    try
    {
      DriverManager.registerDriver(new DB2Driver());
    }
    catch (SQLException ex)
    {
      throw new ExceptionInInitializerError(ex);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException
  {
    return jcc.connect(url, info);
  }

  public boolean acceptsURL(String url) throws SQLException
  {
    return jcc.acceptsURL(url);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
  {
    return jcc.getPropertyInfo(url, info);
  }

  public int getMajorVersion()
  {
    return jcc.getMajorVersion();
  }

  public int getMinorVersion()
  {
    return jcc.getMinorVersion();
  }

  public boolean jdbcCompliant()
  {
    return jcc.jdbcCompliant();
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    return jcc.getParentLogger();
  }
}
