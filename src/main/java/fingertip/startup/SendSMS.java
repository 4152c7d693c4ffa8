/*
 * Command-line client that reads the RMI registry port and service name from the engine
 * configuration. It then asks every registry entry whose name starts with that service name to
 * queue a test SMS. If either property is missing, it prints a message and does no lookup.
 */
package fingertip.startup;

import fingertip.config.GSMEngineConfig;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class SendSMS {

	/**
	 * Constructor for SendSMS.
	 */
	public SendSMS() {
		try {
			String rmiPort = GSMEngineConfig.getInstance().getProperty( "RMIServerPort" );
			String rmiServiceName = GSMEngineConfig.getInstance().getProperty( "RMIServiceName" );

			// getRegistry with only a port refers to a registry on the local host.
			if ( ( rmiPort != null ) && ( rmiServiceName != null ) ) {
				// Look up the registry and send a test SMS through each matching service.
				Registry registry = LocateRegistry.getRegistry( Integer.parseInt( rmiPort ) );
				// list returns all bound names. Prefix matching lets several services that share
				// the base name each receive the message.
				String[] registryStr = registry.list();
				for ( int i = 0; i < registryStr.length; i++ ) {
					String regName = registryStr[i];
					System.out.println( "Registry List Name " + regName );

					if ( regName.startsWith( rmiServiceName ) ) {
						Admin admin;
						try {
							admin = ( Admin ) registry.lookup( regName );
							// The boolean result is not checked; only thrown exceptions are
							// reported.
							admin.sendSMS( "910000000000", "Test Msg from GSM Engine" );
						}
						catch ( Exception e ) {
							// A failure for one entry is printed, and the loop goes on to the next
							// entry.
							e.printStackTrace();
						}
					}
				}
			}
			else {
				System.out.println(
					"GSMEngine SMS Sending Failed. Please Specify RMIServerPort and RMIServiceName properties" +
				" in the GSMEngine.properties" );
			}

		}

		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * @param args
	 */
	public static void main( String[] args ) {
		try {
			new SendSMS();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

}
