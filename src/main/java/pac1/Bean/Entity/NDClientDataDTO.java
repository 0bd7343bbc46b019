package pac1.Bean.Entity;

import java.io.Serializable;

/** The tier, server and instance that a monitoring agent reports. */
public class NDClientDataDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String tierName;
  private String serverName;
  private String instanceName;

  public NDClientDataDTO(String tierName, String serverName, String instanceName)
  {
    this.tierName = tierName;
    this.serverName = serverName;
    this.instanceName = instanceName;
  }

  public String getTierName()
  {
    return tierName;
  }

  public String getServerName()
  {
    return serverName;
  }

  public String getInstanceName()
  {
    return instanceName;
  }
}
