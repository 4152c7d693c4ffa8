/*
 * Stand-in for the port identifier of Sun's Java Communications API (javax.comm), which no
 * registry serves here; only what the engine calls. The machine has one port, COM1, with the
 * GSM modem stand-in on it.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {

	private String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	/**
	 * Lists the ports of the machine
	 */
	public static Enumeration getPortIdentifiers() {
		Vector ports = new Vector();
		ports.add(new CommPortIdentifier("COM1"));
		return ports.elements();
	}

	public String getName() {
		return name;
	}

	/**
	 * Opens the port for the owner; the timeout is not needed by the stand-in
	 */
	public SerialPort open(String owner, int timeout) {
		// Unlike javax.comm, the timeout is ignored, a port already owned never throws
		// PortInUseException, and each call opens a fresh port.
		return new SerialPort(new GsmModem());
	}
}
