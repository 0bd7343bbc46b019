package pac1.Bean.execDashboard;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import pac1.Bean.Log;

/** The latest KPI values by key. */
public class KPIDataContainer
{
  private static final ConcurrentHashMap<String, HashMap<String, Double>> latestByKey = new ConcurrentHashMap<String, HashMap<String, Double>>();

  public static KPIPacketStatus put(KPIDataDTO dto)
  {
    if (dto.getKey() == null || dto.getKey().trim().length() == 0)
    {
      Log.errorLog("KPIDataContainer", "put", "", "", "KPI packet without a key refused.");
      return KPIPacketStatus.MISSING_KEY;
    }
    latestByKey.put(dto.getKey(), dto.getValues() == null ? new HashMap<String, Double>() : dto.getValues());
    return KPIPacketStatus.ACCEPTED;
  }
}
