/*
 * Starts the engine as an RMI service. It reads the registry port, communication port and service
 * name from configuration, and installs the fixed-port socket factory. It then creates a registry
 * in this JVM, binds an AdminImpl under the service name, and finally starts the GSM engine.
 */
package fingertip.startup;

import fingertip.config.GSMEngineConfig;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;

public class Startup {

	public Startup() {
	}

	public static void main( String[] args ) {
		try {

			String rmiPort = GSMEngineConfig.getInstance().getProperty( "RMIServerPort" );
			String rmiCommunicationPort = GSMEngineConfig.getInstance().getProperty( "RMICommunicationPort" );
			String rmiServiceName = GSMEngineConfig.getInstance().getProperty( "RMIServiceName" );

			if ( ( rmiPort != null ) && ( rmiServiceName != null ) ) {
				int registryPort = Integer.parseInt( rmiPort );
				// Stays 0 when RMICommunicationPort is absent, so the factory falls back to any
				// free port.
				int communicationPort = 0;

				if ( rmiCommunicationPort != null ) {
					communicationPort = Integer.parseInt( rmiCommunicationPort );
				}

				EgRMISocketFactory aFactory = new EgRMISocketFactory();
				aFactory.setRMICommunicationPort( communicationPort );

				// The factory is installed before the registry and the AdminImpl are created, so
				// their server sockets come from it.
				RMISocketFactory.setSocketFactory( aFactory );
				Registry registry = LocateRegistry.createRegistry( registryPort );

				GSMEngineInstance engine = new GSMEngineInstance();
				Admin admin = new AdminImpl( engine );

				registry.bind( rmiServiceName, admin );

				// The engine starts only after binding, so a remote sendSMS that arrives earlier
				// returns false.
				engine.start();
			}
			else {
				System.out.println(
					"GSMEngine Startup Failed. Please Specify RMIServerPort and RMIServiceName properties" +
				" in the GSMEngine.properties" );
			}

		}
		catch ( Exception ex ) {
			// Any failure, such as a malformed port number or a name that is already bound, is
			// only printed.
			ex.printStackTrace();

		}
	}
}
