package pac1.Bean.Entity;

import pac1.Bean.Log;
import prineRo.OperateServlet;

/** Records the instances that agents report as folders W/topology/<tier>/<server>/<instance>. */
public class TopologyDataConsumer
{
  public static NDSystemStatusCode addNDClientDataDTO(NDClientDataDTO dto)
  {
    NDSystemStatusCode code = isEmpty(dto.getTierName()) ? NDSystemStatusCode.MISSING_TIER_NAME
        : isEmpty(dto.getServerName()) ? NDSystemStatusCode.MISSING_SERVER_NAME
        : isEmpty(dto.getInstanceName()) ? NDSystemStatusCode.MISSING_INSTANCE_NAME
        : OperateServlet.addTopology(dto.getTierName(), dto.getServerName(), dto.getInstanceName()) ? NDSystemStatusCode.ACCEPTED
        : NDSystemStatusCode.NOT_SAVED;
    Log.debugLog("TopologyDataConsumer", "addNDClientDataDTO", "", "", "tier = " + dto.getTierName() + ", server = "
        + dto.getServerName() + ", instance = " + dto.getInstanceName() + ", status = " + code);
    return code;
  }

  private static boolean isEmpty(String name)
  {
    return name == null || name.trim().length() == 0;
  }
}
