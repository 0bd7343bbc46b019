package pac1.Bean.Percentile;

import java.io.Serializable;

/** Sample values and the percentiles asked of them; PercentileDataProcessor fills in the results. */
public class PercentileDataDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
  private double[] samples;
  private double[] percentiles;
  private double[] results;

  public PercentileDataDTO(double[] samples, double[] percentiles)
  {
    this.samples = samples;
    this.percentiles = percentiles;
  }

  public double[] getSamples()
  {
    return samples;
  }

  public double[] getPercentiles()
  {
    return percentiles;
  }

  public double[] getResults()
  {
    return results;
  }

  public void setResults(double[] results)
  {
    this.results = results;
  }
}
