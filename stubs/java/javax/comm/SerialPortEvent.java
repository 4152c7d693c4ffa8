/*
 * Stand-in for the serial port event of Sun's Java Communications API (javax.comm), which no
 * registry serves here; only what the engine calls.
 */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {

	public static final int DATA_AVAILABLE = 1;

	private int eventType;

	/**
	 * Unlike javax.comm's constructor, this one takes no old and new values.
	 */
	public SerialPortEvent(SerialPort source, int eventType) {
		super(source);
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
