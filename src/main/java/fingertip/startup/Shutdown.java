/*
 * Command-line client that stops running engine services. It takes a base directory as its first
 * argument and loads the configuration from there. It then looks up every local registry entry
 * whose name starts with the configured service name, calls stopService on it and unbinds it.
 */
package fingertip.startup;

import fingertip.config.GSMEngineConfig;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class Shutdown {

	public Shutdown(String[] args) {
		try {
			if (args != null) {
				// With a null or empty argument array, the program prints a message and exits with
				// status 0.
				if (args.length >= 1) {
					String baseDir = args[0];

					String rmiPort = GSMEngineConfig.getInstance(baseDir).getProperty("RMIServerPort");
					String rmiServiceName = GSMEngineConfig.getInstance().getProperty("RMIServiceName");
					if ((rmiPort != null) && (rmiServiceName != null)) {
						// Look up the registry, stop and unbind each matching service.
						Registry registry = LocateRegistry.getRegistry(Integer.parseInt(rmiPort));
						String registryStr[] = registry.list();
						for (int i = 0; i < registryStr.length; i++) {
							String regName = registryStr[i];
							System.out.println("Registry List Name " + regName);
							// Prefix matching means every service whose name begins with the
							// configured name is stopped, not only an exact match.
							if (regName.startsWith(rmiServiceName)) {

								Admin admin;
								try {
									admin = (Admin) registry.lookup(regName);
									// The server's stopService returns once its stop thread has
									// started; the engine stops and the server JVM exits about one
									// second later.
									admin.stopService();
									// Unbinding removes the name, so a later lookup does not
									// return the stopped service.
									registry.unbind(regName);
								}
								catch (Exception e) {
									// If lookup, stop or unbind fails for one entry, the error is
									// printed and the remaining entries are still tried. A failed
									// stop also skips that entry's unbind.
									e.printStackTrace();
								}

							}
						}
					}
					else {
						System.out
							.println(
								"GSMEngine Shutdown "
									+ "Failed. Please Specify RMIServerPort and "
									+ "RMIServiceName properties in the GSMEngine.properties");
					}
				}
				else {
					System.out.println("BaseDir Not Specified");
					System.exit(0);
				}
			}
			else {
				System.out.println("BaseDir Not Specified");
				System.exit(0);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			new Shutdown(args);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
