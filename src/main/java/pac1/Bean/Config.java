package pac1.Bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Work directory and settings: NS_WDIR (system property first, then the environment) and
 * W/webapps/sys/config.ini, "key = value" lines.
 */
public class Config
{
  private static Properties configProps = null;
  private static long configStamp = -1;

  public static String getWorkPath()
  {
    String workPath = System.getProperty("NS_WDIR");
    if (workPath == null)
      workPath = System.getenv("NS_WDIR");
    return workPath;
  }

  // Returns the value of key in config.ini, null when the key or the file is absent.
  public static synchronized String getValue(String key)
  {
    File file = new File(getWorkPath() + "/webapps/sys/config.ini");
    if (!file.exists())
      return null;
    if (configProps == null || file.lastModified() != configStamp)
    {
      Properties props = new Properties();
      try (InputStream in = new FileInputStream(file))
      {
        props.load(in);
      }
      catch (Exception ex)
      {
        return null;
      }
      configProps = props;
      configStamp = file.lastModified();
    }
    String value = configProps.getProperty(key);
    return value == null ? null : value.trim();
  }
}
