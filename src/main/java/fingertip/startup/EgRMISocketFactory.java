/*
 * Socket factory for RMI that opens plain sockets and binds exported objects to one configured
 * port instead of an anonymous one.
 */
package fingertip.startup;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

public class EgRMISocketFactory extends RMISocketFactory {

	private int rmiCommunicationPort = 13346;

	public void setRMICommunicationPort(int port) {
		rmiCommunicationPort = port;
	}

	/**
	 * @see RMISocketFactory#createSocket(String, int)
	 */
	public Socket createSocket(String host, int port) throws IOException {
		return new Socket(host, port);
	}

	/**
	 * @see RMISocketFactory#createServerSocket
	 */
	public ServerSocket createServerSocket(int port) throws IOException {
		// A request for port 0, meaning any free port, is replaced by the configured port, 13346
		// unless set. If the configured value is itself 0, the socket still binds to any free
		// port.
		if (port == 0) {
			port = rmiCommunicationPort;
		}

		return new ServerSocket(port);
	}
}
