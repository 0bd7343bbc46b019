package pac1.Bean.custumerReport;

import java.io.Serializable;

/** A request for a customer report's derived data; NDSystemStatusServlet answers it as written. */
public class XLSDerivedDataRequestDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
}
