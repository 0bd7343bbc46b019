package pac1.Bean.Percentile;

import java.util.Arrays;

import pac1.Bean.Log;

/** Fills each DTO's results with its percentiles by the nearest-rank method. */
public class PercentileDataProcessor
{
  public PercentileDataProcessor(PercentileDataDTO[] dtos)
  {
    for (PercentileDataDTO dto : dtos)
    {
      try
      {
        double[] sorted = dto.getSamples().clone();
        Arrays.sort(sorted);
        double[] results = new double[dto.getPercentiles().length];
        for (int i = 0; i < results.length; i++)
        {
          double p = dto.getPercentiles()[i];
          if (p <= 0 || p > 100 || sorted.length == 0)
            throw new IllegalArgumentException("Percentile " + p + " of " + sorted.length + " samples");
          results[i] = sorted[(int) Math.ceil(p * sorted.length / 100) - 1];
        }
        dto.setResults(results);
      }
      catch (Exception ex)
      {
        Log.stackTraceLog("PercentileDataProcessor", "PercentileDataProcessor", "", "", "Exception - ", ex);
      }
    }
  }
}
