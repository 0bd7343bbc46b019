package pac1.Bean.execDashboard;

/** Whether a KPIDataDTO was taken, or refused for want of a key. */
public enum KPIPacketStatus
{
  ACCEPTED, MISSING_KEY
}
