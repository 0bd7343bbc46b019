/*
 * Sends one Java-serialized object to a servlet by HTTP POST and deserializes the object in the
 * reply; any failure gives a null result plus one line in the caller's error buffer.
 */
package prineRoClient;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pac1.Bean.Log;

/** Posts a serialized object to a peer's servlet and reads back the object it answers. */
public class NDSystemStatusHttpClient
{
  private static final String className = "NDSystemStatusHttpClient";
  private int debugLevel;

  public NDSystemStatusHttpClient(int debugLevel)
  {
    this.debugLevel = debugLevel;
  }

  // The peer's answer; null on failure, with the reason appended to errMsg.
  public Object postKPIDataRequest(URL url, String servletPath, Object obj, StringBuffer errMsg)
  {
    HttpURLConnection conn = null;
    try
    {
      // servletPath is joined to the base URL's text as is, so it must carry its own leading slash
      // when the base has no trailing one.
      URL target = new URL(url.toString() + servletPath);
      if (debugLevel > 0)
        Log.debugLogAlways(className, "postKPIDataRequest", "", "", "Posting " + obj.getClass().getName() + " to " + target);
      conn = (HttpURLConnection) target.openConnection();
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      // Ten seconds to connect and thirty to read bound how long a silent peer can hold the
      // caller.
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(30000);
      conn.setRequestProperty("Content-Type", "application/octet-stream");
      try (ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream()))
      {
        out.writeObject(obj);
      }
      // The request body is complete once the output stream is closed; a reply that is not a
      // serialized object fails here and takes the catch path.
      try (ObjectInputStream in = new ObjectInputStream(conn.getInputStream()))
      {
        return in.readObject();
      }
    }
    catch (Exception ex)
    {
      errMsg.append("Error in posting to " + url + servletPath + " - " + ex + "\n");
      Log.stackTraceLog(className, "postKPIDataRequest", "", "", "Exception - ", ex);
      return null;
    }
    finally
    {
      // The disconnect runs on the success path too, after the answer has been read.
      if (conn != null)
        conn.disconnect();
    }
  }
}
