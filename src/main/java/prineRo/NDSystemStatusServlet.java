/*
 * Receives Java-serialized data packets from whitelisted hosts, hands each one to the matching
 * store and replies with a serialized status. It then forwards the same object to an optional
 * backup server. doProcess first checks the client address against a comma-separated prefix list
 * from config. It then reads one object through a class filter, dispatches on its runtime type to
 * TopologyDataConsumer or KPIDataContainer, closes the streams and finally calls
 * makeBkpforObjReceived. The debug level, the whitelist and the backup host and port are statics
 * loaded from config and cached. They are shared by all instances and requests, and are read from
 * config again only while still unset.
 */
package prineRo;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pac1.Bean.Config;
import pac1.Bean.Entity.NDClientDataDTO;
import pac1.Bean.Entity.NDSystemStatusCode;
import pac1.Bean.Entity.TopologyDataConsumer;
import pac1.Bean.Log;
import pac1.Bean.custumerReport.XLSDerivedDataRequestDTO;
import pac1.Bean.execDashboard.KPIDataContainer;
import pac1.Bean.execDashboard.KPIDataDTO;
import pac1.Bean.execDashboard.KPIPacketStatus;

import prineRoClient.NDSystemStatusHttpClient;

public class NDSystemStatusServlet extends HttpServlet {

	private static final long serialVersionUID = 5622689581994457340L;
	private String className = "NDSystemStatusServlet";
	
	//-1 means it has not set. Otherwise debug level is set by "netstorm.executivedashboard.ndpublic.debugLevel" attribute in config file.
	private static  int debugLevel = -1;
	
	/**
	 * Cached split of the authorized-IP setting. It stays null while that setting is missing or
	 * empty, so the setting is read again on each request.
	 */
	private static String[] whiteListIP = null;
	/**
	 * Counts rejected clients so that only one rejection in every 1000 is logged.
	 */
	private static int clientIpCheckCount = 0;
	
	/**
	 * Backup host and port are cached once read from config; a port of 0 means it has not been
	 * read successfully yet.
	 */
	private static String ndPublicBkpIp = null;
	private static int ndPublicBkpPort = 0;
	private static String ipPort = null;
	private static String servletPath = "/NDSystemStatusServlet";
	
	//Error Message for backup server. Error during making connection to backup server.	
	private static StringBuffer backupErrMsg = new StringBuffer();
	
	public NDSystemStatusServlet(){
		if(debugLevel > 0){
			Log.debugLogAlways(className, "NDSystemStatusClient", "", "", "Default Constructor called");
		}
	}	
	
	/**
	 * Assigns the static field, so this value applies to all instances.
	 */
	public NDSystemStatusServlet(int debugLevel){
		this.debugLevel = debugLevel;
		if(debugLevel > 0){
			Log.debugLogAlways(className, "NDSystemStatusClient", "", "", "Constructor called. debugLevel = " + debugLevel);
		}
	}
	public void init(){
		if(debugLevel > 0){
			Log.debugLogAlways(className, "init", "", "", "Method called");
		}
	}
	public void destroy(){
		if(debugLevel > 0){
			Log.debugLogAlways(className, "destroy", "", "", "Method called");
		}
		super.destroy();
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doProcess(request, response);
	}

	@Override
	public void  doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doProcess(request, response);		
	}
		
	@SuppressWarnings("unused")
	public void doProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		if(debugLevel == -1){
			setDebugLevel();
		}
		
		// The streams belong to this request; the servlet instance serves all requests at once.
		ObjectInputStream  ois = null;
		ObjectOutputStream oos = null;
		try{
			String remoteAddr = request.getRemoteAddr();			
			
			Log.debugLogAlways(className, "doProcess", "", "", "Method Called. Client host = " + remoteAddr);
			
			// A rejected client gets an empty response: no streams are opened and no backup is
			// made. The counter is checked before it is incremented. The first rejection logs, the
			// count then runs from 1 to 1000, and the 1001st rejection sees 1000, logs and
			// restarts at 0.
			if(checkIfClientIsAuthorized(remoteAddr) == false){
				if(clientIpCheckCount % 1000 == 0){
					Log.debugLogAlways(className, "doProcess", "", "", "ndPublicIP: " + remoteAddr + " is not valid. Hence returning.");
					clientIpCheckCount = 0;
				}
				clientIpCheckCount = clientIpCheckCount + 1;
				return;
			}

			long startTime = System.currentTimeMillis();

			ois = new ObjectInputStream(request.getInputStream());
			// A packet is one of the project's DTOs holding JDK values; any other class is refused.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;pac1.Bean.**;!*"));
			Object reqObj = ois.readObject();					
			
			// Opened after reading and before dispatch. An object of none of the three types gets
			// only the stream header back, yet it is still forwarded to the backup below.
			oos = new ObjectOutputStream(response.getOutputStream());
			// This branch writes no object back, so the client receives only the stream header.
			if (reqObj instanceof XLSDerivedDataRequestDTO) {
				Log.debugLogAlways(className, "doProcess:XLSDerivedDataRequestDTO", "", "", "Request Received for XLSDerivedDataRequestDTO.");
				XLSDerivedDataRequestDTO timeBasedTestRunData = (XLSDerivedDataRequestDTO) reqObj;
				if (oos != null) {
					oos.reset();
					oos.flush();
					Log.debugLogAlways(className, "doProcess:XLSDerivedDataRequestDTO", "", "", "timeBasedTestRunData has written successfully.");
				} else {
					Log.errorLog(className, "doProcess:XLSDerivedDataRequestDTO", "", "", "oos may be null.");
				}
			} else if (reqObj instanceof NDClientDataDTO) {
				try {
					Log.debugLogAlways(className, "doProcess", "", "", "requestReceived for NDClientDataDTO...");
					// The status code returned by TopologyDataConsumer becomes the whole reply. An
					// exception here is caught inside this branch, so the streams are still closed
					// and the backup still runs.
					NDSystemStatusCode retValue = TopologyDataConsumer.addNDClientDataDTO((NDClientDataDTO) reqObj);
					if (oos != null) {
						oos.reset();
						oos.writeObject(retValue);
						oos.flush();
					} else {
						Log.errorLog(className, "doProcess", "", "", "oos may be null.");
					}
				} catch (Exception e) {
					Log.stackTraceLog(className, "doProcess", "", "", "Exception - ", e);
				}				
			} else if(reqObj instanceof KPIDataDTO){
				if (debugLevel > 0) {
					Log.debugLogAlways(className, "doProcess", "", "", "KPIDataDTO is received.");
				}
				// The packet status from KPIDataContainer.put is the reply. Unlike the
				// NDClientDataDTO branch, an exception here goes to the outer catch, which closes
				// the streams and skips the backup.
				KPIPacketStatus packetStatus = KPIDataContainer.put((KPIDataDTO)reqObj);
				oos.reset();
				oos.writeObject(packetStatus);
				Log.debugLog(className, "doProcess", "", "", "Request type = KPIDataDTO");
				oos.flush();
			}
			
			if(debugLevel > 0){
				long endTime = System.currentTimeMillis();
				long diffTime = (endTime - startTime)/1000;			
				Log.debugLogAlways(className, "doProcess", "", "", "Total Time Taken in process = " + diffTime + " seconds");				
			}
			
			// Streams are closed before the backup post, so the client's reply is complete and
			// does not wait on the backup server.
			closeConnection(oos, ois);
			
			// A non-null result is logged as a backup made. makeBkpforObjReceived itself returns
			// null for a null object, for an unset backup host or port, and on any exception.
			Object errMsg = makeBkpforObjReceived(reqObj);			
			if(errMsg != null){
				if(debugLevel > 0){
					Log.debugLogAlways(className, "doProcess", "", "", "Backup of the received object has been made.");
				}
			} else {
				if(debugLevel > 0){					
					Log.debugLogAlways(className, "doProcess", "", "", "Backup details are not provided. Hence no backup of the current object.");
				}
			}
		}catch(Exception e){
			closeConnection(oos, ois);
			Log.stackTraceLog(className, "doProcess", "", "", "Exception - ", e);
		}		
	}

	private void closeConnection(ObjectOutputStream oos, ObjectInputStream ois){
		try{
			if(oos != null){
				oos.close();
				oos = null;
			}

			if(ois != null){
				ois.close();
				ois = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private boolean checkIfClientIsAuthorized(String remoteAddr) {
		if(debugLevel > 0){
			Log.debugLogAlways(className, "checkIfClientIsAuthorized", "", "", "Method called. Remote Host: " + remoteAddr);
		}
		if(whiteListIP == null){
		        String ndPublicIP = Config.getValue("netstorm.executivedashboard.ndpublic.authorizedIP");
		        if(ndPublicIP == null || ndPublicIP.length() == 0){
		        	if(debugLevel > 0){
						Log.debugLogAlways(className, "checkIfClientIsAuthorized", "", "", "ndPublicIP " + remoteAddr + " is not valid.");
					}
		        	
		            return false;
		        }
		        
		        whiteListIP = ndPublicIP.split(",");
		}
		boolean flag = false;
        for(int i = 0; i < whiteListIP.length; i++){
            if(remoteAddr.startsWith(whiteListIP[i]) == false){
            	if(debugLevel > 0){
					Log.debugLogAlways(className, "checkIfClientIsAuthorized", "", "", "ndPublicIP: " + whiteListIP[i] + " is not valid.");
				}
                continue;
            }
            flag = true;
            if(debugLevel > 0){
				Log.debugLogAlways(className, "checkIfClientIsAuthorized", "", "", "ndPublicIP: " + whiteListIP[i] + " is valid.");
			}
            break;
        }
        return flag;
    }
	
	@SuppressWarnings("deprecation")
	private Object makeBkpforObjReceived(Object reqObj){
		if(debugLevel > 0){
			Log.debugLogAlways(className, "makeBkpforObjReceived", "", "", "Method called.");
		}
		try{
			if(reqObj == null){				
				return null;
			}
			
			if(ndPublicBkpIp == null){
				ndPublicBkpIp = Config.getValue("netstorm.executivedashboard.ndpublic.ndPublicBkpHost");
				if(ndPublicBkpIp == null || ndPublicBkpIp.length() == 0){
					return null;
				}
				
				if(debugLevel > 0){
					Log.debugLogAlways(className, "makeBkpforObjReceived", "", "", "ndPublicBkpIp = " + ndPublicBkpIp);
				}
			}
			
			if(ndPublicBkpPort == 0){
				String strPort = Config.getValue("netstorm.executivedashboard.ndpublic.ndPublicBkpPort");
				if(strPort == null || strPort.length() == 0){
					return null;
				}	
				
				ndPublicBkpPort = Integer.parseInt(strPort);
				
				if(debugLevel > 0){
					Log.debugLogAlways(className, "makeBkpforObjReceived", "", "", "ndPublicBkpPort = " + ndPublicBkpPort);
				}
			}
			
			//Creating for making connection to the backup server.
			ipPort = "http://" + ndPublicBkpIp + ":" + ndPublicBkpPort + "/dashboard";
			URL url = new URL(ipPort);
			
			NDSystemStatusHttpClient ndSysStatusCli = new NDSystemStatusHttpClient(debugLevel);
			return ndSysStatusCli.postKPIDataRequest(url, servletPath, reqObj, backupErrMsg);
		}catch(Exception e){
			Log.errorLog(className, "makeBkpforObjReceived", "", "", "Error in making connection to backup server. Host/port are invalid in configuration.");
			return null;
		}
	}
	
	/**
	 * Loads the level from netstorm.executivedashboard.ndpublic.debugLevel. A missing, empty or
	 * non-numeric value leaves the level at -1, so doProcess tries again on each request.
	 */
	private void setDebugLevel(){
		String debug = null;

		try {
			debug = Config.getValue("netstorm.executivedashboard.ndpublic.debugLevel");
			if ((debug != null) && (!debug.equals(""))) {
				debugLevel = Integer.parseInt(debug);
			}

			Log.debugLogAlways(className, "setDebugLevel", "", "", "debugLevel in config.ini = " + debugLevel);
		} catch (Exception e) {
			Log.stackTraceLog(className, "setDebugLevel", "", "", "Exception in parsing debug level = " + debug + " - ", e);
		}
	}
}
