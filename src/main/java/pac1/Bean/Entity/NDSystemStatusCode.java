package pac1.Bean.Entity;

/** Whether an NDClientDataDTO was taken into the topology, or why it was refused. */
public enum NDSystemStatusCode
{
  ACCEPTED, MISSING_TIER_NAME, MISSING_SERVER_NAME, MISSING_INSTANCE_NAME, NOT_SAVED
}
