/*
 * Sends one SMS through remote Admin objects found in the RMI registry on the given host at fixed
 * port 13345. sendSMS lists the registry, looks up each matching name and calls its sendSMS in
 * turn; main is a command-line wrapper around it.
 */
package fingertip.utils;

import fingertip.startup.Admin;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class SendSMS {
	
	public  String _strHost;
	public  SendSMS(String strHost) {
		this._strHost = strHost;
	}

/**
  Sends the message to every GSMEngine bound in the RMI registry of the host
  whose name starts with "GSMEngine".
  <p><b>Only the first 160 characters of the message are sent.</b></p>
*/
public boolean sendSMS(String strMobileno, String strMessage) {
	boolean _booSMSSend=false;
	try {
		Registry registry = null;
		
		String objString = null;
		String strRegistryPort = "13345";
		String strServiceName = "GSMEngine";
		
		if(strRegistryPort != null && strServiceName != null) {
			int port = Integer.parseInt(strRegistryPort);
			
	  			// getRegistry makes no network call; the first remote call is list(), and if it
	  			// fails the outer catch prints the error and false is returned.
	  			registry = LocateRegistry.getRegistry(_strHost, port);
					String objectNames[] = registry.list();
		
					int cnt = 0;
					while(cnt<objectNames.length) {
						objString = objectNames[cnt];
						
						if(objString.startsWith(strServiceName)) {
							try {
								Admin admin = (Admin)registry.lookup(objString);
								// A null message is passed on as is; trimming reassigns
								// strMessage, so later engines get the already trimmed text.
								if(strMessage!=null)
									if(strMessage.length()>160)
										strMessage = strMessage.substring(0,  160);
								admin.sendSMS(strMobileno, strMessage);
								// true once any engine accepts the call; a failing engine is only
								// printed and the loop goes on.
								_booSMSSend= true;
							} catch (Exception excep) { excep.printStackTrace(); }
						}
						cnt++ ;
					}
		}
	} catch (Exception ex) {
		ex.printStackTrace();
	System.out.println("Error in ConnectingGSM Engine ..");
	}
	return _booSMSSend;
}

    public static void main(String[] args) {

		// Expects host, mobile number and message; any extra arguments are ignored.
		if (args.length >=3 ) {
			if (new SendSMS(args[0]).sendSMS(args[1], args[2]))
			System.out.println("SMS Sent to "+args[1]);
			else
			System.out.println("Message Not Sent");
		} 
		else
		System.out.println("Usage SendSMS <Host> <MobileNo> <Msg>.\r\n"+
							"\r\nNote only 160 character of message"+
							" will be sent as SMS" );
    }
}
