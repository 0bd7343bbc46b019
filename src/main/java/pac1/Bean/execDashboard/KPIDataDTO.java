package pac1.Bean.execDashboard;

import java.io.Serializable;
import java.util.HashMap;

/** A KPI key and its values. */
public class KPIDataDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String key;
  private HashMap<String, Double> values;

  public KPIDataDTO(String key, HashMap<String, Double> values)
  {
    this.key = key;
    this.values = values;
  }

  public String getKey()
  {
    return key;
  }

  public HashMap<String, Double> getValues()
  {
    return values;
  }
}
