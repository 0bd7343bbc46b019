package COM.ibm.db2.jdbc.app;

/**
 * Stand-in for the retired DB2 "app" JDBC driver class, which no registry serves: loading it
 * registers the "net" stand-in, which hands every call on to IBM's served com.ibm.db2.jcc.DB2Driver
 * (a "jdbc:db2:<database>" URL is jcc's type 2, local connection).
 */
public class DB2Driver extends COM.ibm.db2.jdbc.net.DB2Driver
{
}
